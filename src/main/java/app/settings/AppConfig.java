/*
 * Holds two mutable static settings: an enabled flag, off by default, and a 0.9 scale ratio.
 */
package app.settings;

public class AppConfig {
    public static boolean enabled = false;
    public static float scaleRatio = 0.9f;
}
