// Stand-in for the TV-system virtual input check (shared.tv.system.util.VirtualInputChecker).
package shared.tv.system.util;

import java.io.File;

public class VirtualInputChecker {
    /** Virtual input needs a writable uinput device. */
    public static boolean isVirtualInputSupported() {
        return new File("/dev/uinput").canWrite();
    }
}
