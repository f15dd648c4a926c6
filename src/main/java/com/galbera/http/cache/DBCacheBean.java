package com.galbera.http.cache;

import net.tsz.afinal2.annotation.sqlite.Id;

/**
 * One row of the "cache" database: the request key and the stored payload text.
 */
public class DBCacheBean {

    @Id(column = "key")
    private String key;

    private String data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
