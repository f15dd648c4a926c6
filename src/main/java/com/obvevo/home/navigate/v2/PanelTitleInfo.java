/*
 * Serializable panel title: a flag for whether to show it, plus title and subtitle text.
 */
package com.obvevo.home.navigate.v2;

import java.io.Serializable;

public class PanelTitleInfo implements Serializable {
    public boolean show_title;
    public String title;
    public String subtitle;
}
