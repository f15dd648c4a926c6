/*
 * Hands out one shared theme engine created when the class loads; the field is public and not
 * final, so getInstance returns whatever was last assigned.
 */
package com.obbetia.theme;

import com.obbetia.theme.core.Ccos7ThemeEngineImpl;
import com.obbetia.theme.core.ThemeEngineInterface;

/**
 * 主题引擎入口，提供主题引擎实例
 */
public final class SkyThemeEngine {

    public static ThemeEngineInterface engine = new Ccos7ThemeEngineImpl();

    public static ThemeEngineInterface getInstance() {
        return engine;
    }
}
