package app.filesystem;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class FileChmodHelper {

    /**
     * Makes an existing file world-readable and world-executable, then gives world execute to each
     * parent up to the first whose path ends with the package name. A missing path returns
     * unchanged, and exceptions are only logged.
     */
    public static void makeAccessible(String path, Context context) {
        try {
            Log.i("FII", "chmod: " + path);

            String packageName = context.getPackageName();
            File directory = null;
            if (new File(path).exists()) {
                new File(path).setReadable(true, false);
                new File(path).setExecutable(true, false);
                directory = new File(path).getParentFile();
            } else {
                return;
            }
            // Walk up the parent directories until the root or the app's package directory
            while (directory != null && directory.exists()) {
                Log.d("FII", directory.getAbsolutePath());
                // The root directory is never modified.
                if (directory.getAbsolutePath().equals(File.separator))
                    break;
                // This is set before the package-name check, so the package directory itself also
                // gets execute.
                directory.setExecutable(true, false);

                if (directory.getAbsolutePath().endsWith(packageName) ||
                        (directory.getAbsolutePath().endsWith(File.separator) && directory.getAbsolutePath().endsWith(packageName + File.separator))) {
                    Log.d("FII", "path end of: " + packageName);
                    break;
                }
                directory = directory.getParentFile();
            }
        } catch (Exception e) {
            Log.i("FII", e.toString());
        }
    }
}
