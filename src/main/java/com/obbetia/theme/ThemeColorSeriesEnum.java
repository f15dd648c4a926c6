package com.obbetia.theme;

/**
 * 主题颜色系列定义
 * 浅色和深色系列
 * @deprecated use {@link ThemeColorSeriesValue}
 */
@Deprecated
public enum ThemeColorSeriesEnum {
    /**
     * Replaced by the int constants LIGHT = 1 and DARK = 2 in ThemeColorSeriesValue.
     */
    E_THEME_COLOR_SERIES_LIGHT,//浅色系列
    E_THEME_COLOR_SERIES_DARK, //深色系列
    ;
}
