/*
 * Wraps a HomeThemeLoader created at construction and returns its theme, which is the built-in
 * default whenever the theme package cannot be loaded.
 */
package app.home.plugin;

import android.content.Context;

import com.galbera.theme.IHomePageTheme;

/**
 * 主页皮肤的加载类
 */
public class HomeThemeProvider {
    public HomeThemeLoader themeLoader;

    public HomeThemeProvider() {
        themeLoader = new HomeThemeLoader();
    }

    /**
     * 获取首页皮肤，加载失败时使用默认皮肤
     */
    public IHomePageTheme getTheme(Context context) {
        return themeLoader.getOrCreateTheme(context);
    }
}
