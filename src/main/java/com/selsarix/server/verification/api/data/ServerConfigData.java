/*
 * Holds a map from a host or address key to a list of strings, filled from JSON. parse reads the
 * JSON into an insertion-ordered map, drops entries whose list is null, then replaces the current
 * contents; unparseable input is only logged and keeps the old contents. getAddress looks up one
 * key, and isEmpty treats a null or empty map as empty. main parses a built-in sample string and
 * prints the result.
 */
package com.selsarix.server.verification.api.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerConfigData implements Serializable {

    /**
     * ConcurrentHashMap rejects null keys and values, so parse drops a JSON entry whose list is
     * null.
     */
    public Map<String, List<String>> address = new ConcurrentHashMap<>();

    /**
     * Exceptions from clearing are logged, not thrown.
     */
    public void clear(){
        try{
            if(address != null)
                address.clear();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an unknown host; ConcurrentHashMap also rejects a null key with
     * NullPointerException.
     */
    public List<String> getAddress(String host){
        return address.get(host);
    }

    public boolean isEmpty(){
        return address == null || address.isEmpty();
    }


    public void parse(String json){
        try {
            // LinkedHashMap keeps the JSON key order during parsing, but the ConcurrentHashMap it
            // is copied into does not keep that order.
            Map<String, List<String>> config = JSON.parseObject(json, new TypeReference<LinkedHashMap<String, List<String>>>(){});
            if(config != null) {
                // Removes each whole entry whose list is null, so {"a":null,"b":["x"]} keeps only
                // b.
                config.values().removeAll(Collections.singleton(null));
                // Clearing happens only after a successful non-null parse, so bad input leaves the
                // previous contents; another thread may briefly see the map empty between clear
                // and putAll.
                address.clear();
                address.putAll(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toString(){
        return address.toString();
    }

    /**
     * Parses the embedded sample string and prints whatever ends up in the map.
     */
    public static void main(String[] args){
        ServerConfigData d = new ServerConfigData();
        String content = "{\\n\" +\n                \"        \\\"service-a.example\\\": [\\n\" +\n                \"            \\\"http://mirror-a.example\\\",\\n\" +\n                \"            \\\"https://mirror-a.example\\\",\\n\" +\n                \"            \\\"203.0.113.10\\\"\\n\" +\n                \"        ],\\n\" +\n                \"        \\\"service-b.example\\\": [\\n\" +\n                \"            \\\"http://mirror-b.example\\\",\\n\" +\n                \"            \\\"https://mirror-b.example\\\",\\n\" +\n                \"            \\\"203.0.113.11\\\"\\n\" +\n                \"        ],\\n\" +\n                \"        \\\"service-c.example\\\": [\\n\" +\n                \"            \\\"http://service-c.example\\\",\\n\" +\n                \"            \\\"https://service-c.example\\\",\\n\" +\n                \"            \\\"203.0.113.12\\\"\\n\" +\n                \"        ],\\n\" +\n                \"        \\\"https://web.example/v7/trans/index4.html\\\": [\\n\" +\n                \"            \\\"https://web.example/v7/trans/index3.html\\\",\\n\" +\n                \"            \\\"https://web.example/v7/trans/index4.html\\\",\\n\" +\n                \"            \\\"https://web.example/v7/trans/index3.html\\\"\\n\" +\n                \"        ],\\n\" +\n                \"        \\\"qr.example/qrcode/getTmpQrcode.do\\\": [\\n\" +\n                \"            \\\"https://qr.example/qrcode/getTmpQrcode.do\\\",\\n\" +\n                \"            \\\"https://qr.example/qrcode/getTmpQrcode.do\\\",\\n\" +\n                \"            \\\"https://qr.example/qrcode/getTmpQrcode.do\\\"\\n\" +\n                \"        ],\\n\" +\n                \"        \\\"一张图片\\\": [\\n\" +\n                \"            \\\"一张图片\\\"\\n\" +\n                \"        ]\\n\" +\n                \"    }";
        d.parse(content);
        System.out.println(d);

    }

}
