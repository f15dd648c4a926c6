package com.obbetia.ui.tab.bean;

/**
 * One tab of an IndicatorLayout: the text it shows.
 */
public class IndicatorBean {
    public String title;

    public String getTitle() {
        return title;
    }
}
