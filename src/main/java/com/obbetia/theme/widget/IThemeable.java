/*
 * Callback a view implements to reapply theme colors after a theme change.
 */
package com.obbetia.theme.widget;

public interface IThemeable {
    /*
     * 刷新主题资源
     */
    void refreshOnThemeChanged();
}
