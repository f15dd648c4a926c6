// Stand-in for the TV system's boot-path detector (app.boot.core.path.BootPathDetector); the boot-path service is a system app that is not here.
package app.boot.core.path;

public class BootPathDetector {
    /** A device without the TV system's boot-path service never runs on the boot path. */
    public static boolean isBootPath() {
        return false;
    }
}
