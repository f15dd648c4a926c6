/*
 * Parses and checks a server address config from JSON. parse reads the top-level fields as strings
 * and recomputes the digest of the version joined with the raw address text. It returns null if
 * that digest differs from md5, and only after a match is the address text parsed into an ordered
 * map of names to address lists. The source JSON is kept in json but is left out when the object
 * is serialized back to JSON.
 */
package com.obvevo.movie.conf.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.Feature;
import util.digest.Md5Utils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerConfig implements Serializable {

    public long version;
    public String md5;
    public Map<String, List<String>> address;
    @JSONField(serialize = false)
    public String json;

    /**
     * Digest input is the version digits followed directly by the address text, so version 7 with
     * address "{}" hashes "7{}".
     */
    public static final String generatrMD5(long version, String addresses) {
        return Md5Utils.md5(version + addresses);
    }

    public static ServerConfig parse(String json) {
        Map<String, String> map = JSON.parseObject(json,
                new TypeReference<LinkedHashMap<String, String>>() {
                }, Feature.OrderedField);
        String addresses = map.get("address");
        long version = Long.valueOf(map.get("version"));
        String md5 = map.get("md5");
        String genmd5 = ServerConfig.generatrMD5(version, addresses);
        if (!md5.equals(genmd5)) {
            return null;
        }
        ServerConfig config = new ServerConfig();
        config.version = version;
        config.md5 = md5;
        try {
            config.address = JSON.parseObject(addresses,
                    new TypeReference<LinkedHashMap<String, List<String>>>() {
                    }, Feature.OrderedField);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        config.json = json;
        return config;
    }
}
