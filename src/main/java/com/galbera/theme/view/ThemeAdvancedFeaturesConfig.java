/*
 * Global theme switches read statically: navigation font change, loading colour and a fixed
 * portrait flag.
 */
package com.galbera.theme.view;

public class ThemeAdvancedFeaturesConfig {

    //是否需要切换导航字体
    public static boolean needChangeNaviFont = false;
    //loading view颜色
    public static int loadingColor = 0;

    public static final boolean isVertical = false;//是否是竖屏
}
