/*
 * Serializable pair of a theme icon set and its MD5 string; compareTo returns 0 only when this MD5
 * is non-empty and equals the other's.
 */
package com.obvevo.home.navigate.icon;

import android.text.TextUtils;

import com.galbera.theme.ThemeIconData;

import java.io.Serializable;

public class NavigateIconData implements Comparable<NavigateIconData>, Serializable {

    public String md5Str;
    public ThemeIconData array;

    public ThemeIconData getArray() {
        return array;
    }

    public String getMd5Str() {
        return md5Str;
    }

    public void setArray(ThemeIconData array) {
        this.array = array;
    }

    public void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    @Override
    public int compareTo(NavigateIconData o) {
        // Never returns a positive value, only 0 for a match or -1.
        if (TextUtils.isEmpty(md5Str) || o == null) return -1;

        return md5Str.equals(o.md5Str) ? 0 : -1;
    }
}
