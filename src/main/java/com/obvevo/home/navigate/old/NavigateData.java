/*
 * Navigation payload that is parsed from JSON and cached: an md5 naming the version, homepage id
 * and version, and the ordered tab list. Other code judges sameness by md5 alone (compareTo) or by
 * md5 plus tab count (the loader). clone gives the shallow copy that PreNaviDataLoader keeps.
 */
package com.obvevo.home.navigate.old;

import android.text.TextUtils;

import com.obvevo.home.navigate.v2.TabItemData;

import java.io.Serializable;
import java.util.List;

/**
 * 导航数据结构: md5, homepage_id, homepage_version 与 tab 列表
 */
public class NavigateData implements Comparable<NavigateData>, Serializable, Cloneable {
    public String md5;
    public String homepage_id;
    public String homepage_version;
    public List<TabItemData> tabs;

    /**
     * True for the built-in fallback payload, whose md5 is the literal "default".
     */
    public boolean isDefaultData(){
        return "default".equals(md5);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(NavigateData.class.getSimpleName()).append("@");
        builder.append("md5=").append(md5).append(", ");
        builder.append("homepage_id=").append(homepage_id).append(", ");
        builder.append("tabs={");
        // Null tabs print as empty braces instead of failing.
        int tabSize = tabs == null ? 0 : tabs.size();
        for (int i = 0; i < tabSize; i++) {
            builder.append("\nitem@: ").append(tabs.get(i).toString());
        }
        builder.append("}");
        return builder.toString();
    }

    @Override
    public NavigateData clone() {
        try {
            // Object.clone is shallow, so the copy shares the tabs list and its items with this
            // object.
            return (NavigateData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
    }

    @Override
    public int compareTo(NavigateData another) {
        // Returns 0 only when this md5 is non-empty and equals another's md5. Every other case,
        // including a null argument, gives -1, never a positive value.
        if (!TextUtils.isEmpty(md5) && another != null && md5.equals(another.md5)) {
            return 0;
        }

        return -1;
    }
}
