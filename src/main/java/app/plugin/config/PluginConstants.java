/*
 * Static plugin settings: a flag read once from the image loader at class load, plus two error
 * codes.
 */
package app.plugin.config;

import app.imageloader.ImageLoaderManager;

public class PluginConstants {
    /**
     * Evaluated once when the class is first loaded, so a later change in the image loader is not
     * seen unless this field is reassigned.
     */
    public static boolean enabled = ImageLoaderManager.isRoundCornerEnabled();

    public static int retryErrorCode = -102;
    public static int fatalErrorCode = -103;
}
