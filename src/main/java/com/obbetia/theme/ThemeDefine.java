/*
 * Constants shared by theme code: the theme-changed broadcast action and the resource names of
 * colors, drawables and mipmaps.
 */
package com.obbetia.theme;

/**
 * 参数定义
 */
public class ThemeDefine {


    /**
     * Senders and receivers of the theme-changed broadcast must use this exact string for an
     * intent filter to match.
     */
    public static final String ACTION_THEME_CHANGED = "com.obbetia.broadcast.vast.theme.changed";


    /**
     * 自定义色彩的名称
     * 列表目前只包含主题作用的颜色
     */
    public static final String[] NAME_COLOR_ARRAY = new String[]{
            "c_0", "c_1", "c_2", "c_3", "c_4", "c_5", //控件颜色编号
            "d_home_title_2_color",                   //首页标题颜色
            "circlular_default_running_color",        //运行中的默认颜色
    };

    /**
     * 自定义drawable的名称
     * 列表目前只包含主题作用的图片！
     */
    public static final String[] NAME_DRAWABLE_ARRAY = new String[]{
            "ui_sdk_main_page_bg_theme_2", //首页的背景
            "ui_sdk_other_page_bg_theme_2" //其他页面的背景图
    };

    /**
     * 自定义mipmap(多分辨率图片）的名称
     * 列表目前只包含主题作用的图片！
     */
    public static final String[] NAME_MIPMAP_ARRAY = new String[]{
            "home_block_focus",            //首页控件的焦点框
    };
}
