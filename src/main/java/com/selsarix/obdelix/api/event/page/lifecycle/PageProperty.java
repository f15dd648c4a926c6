/*
 * Describes a page by name, resource and extra key-value pairs, built through chained with methods
 * and serialized into a flat map. Equality and hash code use only the name, so two pages with the
 * same name but different res or extras compare equal. LifeCycleHandler relies on this when it
 * removes and looks up pages on its stack.
 */
package com.selsarix.obdelix.api.event.page.lifecycle;

import com.selsarix.obdelix.api.event.SkyLogDataSerializable;

import java.util.HashMap;
import java.util.Map;

public class PageProperty implements SkyLogDataSerializable {
    public final static String PAGE_NAME = "page_name";
    public final static String PAGE_RES = "page_res";

    public String res;
    public String name;
    public Map<String, String> extra = new HashMap<>();

    public PageProperty(String name) {
        withName(name);
    }

    public PageProperty() {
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
        // Extra writes lock on the map so that concurrent with calls do not interleave inside the
        // HashMap.
        synchronized (extra) {
            extra.put(key, value);
        }
        return this;
    }

    public PageProperty withExtras(Map<String, String> extra) {
        // A null map is ignored here, while withExtra passes null keys or values straight into the
        // HashMap, which accepts them.
        if (extra != null) {
            synchronized (this.extra) {
                this.extra.putAll(extra);
            }
        }
        return this;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> dataMaps = new HashMap<>();
        dataMaps.put(PAGE_NAME, name);
        dataMaps.put(PAGE_RES, res);
        // Extras are added after page_name and page_res, so an extra with either key overrides
        // that field.
        dataMaps.putAll(extra);
        return dataMaps;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This requires an exact class match rather than instanceof, so a subclass instance never
        // equals a PageProperty.
        if (o == null || PageProperty.class != o.getClass()) return false;

        PageProperty that = (PageProperty) o;

        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, consistent with equals treating two null names as equal.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PageProperty{" +
                "name='" + name + '\'' +
                '}';
    }
}
