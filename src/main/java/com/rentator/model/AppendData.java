/*
 * Serializable holder of panel title info; toString reports only its title colour, or null when
 * absent.
 */
package com.rentator.model;

import java.io.Serializable;

public class AppendData implements Serializable{

    @Deprecated
    public Object mBlockTitleColor;
    public Panel.PanelTitleInfo mPanelTitle = null;

    @Override
    public String toString() {
        return "Panel_title_color=" + (mPanelTitle == null ? null : mPanelTitle.title_color);
    }
}
