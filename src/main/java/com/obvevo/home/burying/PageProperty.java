/*
 * Describes a page for logging as a name, a resource and free string extras, built up with chained
 * with* setters that return the same object. toMap flattens all three into one map, and equality
 * and hashing look only at the name.
 */
package com.obvevo.home.burying;

import java.util.HashMap;
import java.util.Map;

public class PageProperty implements SkyLogDataSerializable {

    public String name;
    public String res;
    public Map<String, String> extra;

    public PageProperty() {
        extra = new HashMap<>();
    }

    public PageProperty(String name) {
        extra = new HashMap<>();
        withName(name);
    }

    /**
     * Two properties with the same name are equal even when their res or extras differ; two null
     * names also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || PageProperty.class != o.getClass())
            return false;

        PageProperty pageProperty = (PageProperty) o;
        return name != null ? name.equals(pageProperty.name) : pageProperty.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    /**
     * Name and res are put first and extras after, so an extra keyed "page_name" or "page_res"
     * replaces the field value. A null name or res is stored as a null value.
     */
    @Override
    public Map<String, String> toMap() {
        Map<String, String> data = new HashMap<>();

        data.put(PAGE_NAME, name);
        data.put(PAGE_RES, res);

        data.putAll(extra);

        return data;
    }

    @Override
    public String toString() {
        return "PageProperty{" +
            "name='" + name + '\'' +
            '}';
    }

    public PageProperty withName(String name) {
        this.name = name;
        return this;
    }

    public PageProperty withRes(String res) {
        this.res = res;
        return this;
    }

    public PageProperty withExtra(String key, String value) {
        synchronized (extra) {
            extra.put(key, value);
        }

        return this;
    }

    /**
     * A null map is ignored rather than cleared or rejected.
     */
    public PageProperty withExtras(Map<String, String> extras) {
        if (extras != null) {
            synchronized (extra) {
                extra.putAll(extras);
            }
        }

        return this;
    }

    public static final String PAGE_NAME = "page_name";

    public static final String PAGE_RES = "page_res";
}
