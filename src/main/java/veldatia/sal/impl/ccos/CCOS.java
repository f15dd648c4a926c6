/*
 * Lazily parses a dotted version string into a Version and keeps it in the static field, so later
 * calls skip the file. getVersion is synchronized on the class, so concurrent callers wait for the
 * first parse and then share its result. readFile supplies the text by joining the file's lines.
 */
package veldatia.sal.impl.ccos;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import veldatia.sal.platform.systeminfo.Version;

/**
 * Reads the system version from the ElraroVersion file under the system root and caches it in a
 * static field.
 */
public class CCOS {

    public static Version version;

    public synchronized static Version getVersion() {
        if (version == null) {
            int majorVersion = -1;
            int minorVersion = -1;
            int revision = -1;
            try {
                String path= Environment.getRootDirectory()+"/vendor/ElraroVersion";
                File file = new File(path);
                if(!file.exists()){
                    Log.e("systeminfo", "/system/vendor/ElraroVersion not exists!!");
                }else {
                    String Elraro = readFile("/system/vendor/ElraroVersion").trim();
                    String[] ElraroArray = Elraro.split("\\.");
                    // The version code is the digits with the dots removed: 5.50.1 gives 5501,
                    // while the split below gives major 5, minor 50 and revision 1. Any
                    // non-numeric part throws NumberFormatException, which is caught below and
                    // leaves nothing cached.
                    long vc = Long.parseLong(Elraro.replace(".", ""));

                    // A single component such as 6 leaves major and minor at -1 but still caches a
                    // version with code 6.
                    if (ElraroArray != null && ElraroArray.length > 1) {
                        majorVersion = Integer.parseInt(ElraroArray[0]);
                        minorVersion = Integer.parseInt(ElraroArray[1]);
                        if (ElraroArray.length > 2) {
                            revision = Integer.parseInt(ElraroArray[2]);
                        }
                    }

                    version = new SelsarixVersion(majorVersion, minorVersion, revision, vc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached when the file is missing or parsing failed; the fresh Version carries -1 for
            // every part not parsed before the failure.
            if (version == null) {
                // 不缓存,下次调用重新读取
                return new Version(majorVersion, minorVersion, revision);
            }
        }
        return version;
    }

    public static class SelsarixVersion extends Version {
        public long vc;

        public SelsarixVersion(int majorVersion, int minorVersion, int revision, long vc) {
            super(majorVersion, minorVersion, revision);
            this.vc = vc;
        }

        @Override
        public long getVersionCode() {
            return vc;
        }
    }


    /**
     * Returns an empty string for a missing or empty file. Lines are joined with no separator and
     * each one is echoed to standard output. On an IOException, the text read so far is returned.
     */
    public static String readFile(String fileName) {
        String str = "";
        File file = new File(fileName);
        if (!file.exists()) {
            return str;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            int line = 1;
            while ((tempString = reader.readLine()) != null) {
                str += tempString;
                System.out.println("line " + line + ": " + tempString);
                line++;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return str;
    }
}
