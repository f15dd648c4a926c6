/*
 * Global switches for scrolling and focus, stored as static flags that default to false.
 */
package app.settings2;

public class AppSettings {
    public static boolean enableScroll;
    public static boolean enableFocus;
}
