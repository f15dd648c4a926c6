/*
 * Two static boolean flags, false by default, read and written without synchronization.
 */
package app.cheese.base;

public class FeatureFlags {
    public static boolean isReady = false;
    public static boolean isBusy = false;
}
