/*
 * Integer codes for the light (1) and dark (2) color series, offered in place of the deprecated
 * enum.
 */
package com.obbetia.theme;

public class ThemeColorSeriesValue {

    public static final int LIGHT = 1;//浅色系列
    public static final int DARK = 2; //深色系列
}
