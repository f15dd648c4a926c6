/*
 * Top-level page payload: an md5, a count, a top blank size, a background and the list of raw
 * panels.
 */
package com.obvevo.home.navigate.v2;

import java.util.List;

public class RawMainData {
    public String md5;
    public int count;
    public int top_blank_size;
    public List<RawPanelData> panels;
    public String bg;
}
