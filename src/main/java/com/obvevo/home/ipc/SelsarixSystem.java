/*
 * Reads a version string from a file in the vendor directory under the system root and parses it
 * into integer parts. getVersionString returns the file's first line on each call, while
 * getSelsarixVersion parses that line once into a SelsarixVersion kept in cachedVersion. Both
 * methods are static synchronized, so they share the class lock and never read the file at the
 * same time. A missing file, read errors and most parse errors all surface as the same
 * missing-file exception.
 */
package com.obvevo.home.ipc;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class SelsarixSystem {
    public static class DeviceModeMidType extends JObject {

        public String skymid = "";

        public String skymodel = "";

        public String skytype = "";

        /**
         * The constructor replaces the empty-string defaults with the three values it is given.
         */
        public DeviceModeMidType(String skymid, String skymodel, String skytype) {
            this.skymid = skymid;
            this.skymodel =skymodel;
            this.skytype = skytype;
        }

    }

    public static class SelsarixVersion extends JObject {

        /**
         * A value of -1 marks a part that was not read from the file.
         */
        public int major = -1;

        public int minor = -1;

        public int rev = -1;

        @Override
        public String toString() {

            return "SelsarixVersion @ major=" + major + ", minor=" + minor + ", rev=" + rev;
        }

    }

    /**
     * Holds the first result; it is reset to null on failure so the next call reads the file
     * again.
     */
    public static SelsarixVersion cachedVersion = null;

    public static synchronized String getVersionString() throws Exception {
        String info = "";
        try {
            String path = Environment.getRootDirectory() + "/vendor/ElraroVersion";
            if (!new File(path).exists()) {
                throw new Exception("There has no /vendor/ElraroVersion");
            }


            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new FileReader(new File(path)));
            // Only the first line is read; an empty file leaves info null, and that null is
            // returned as is.
            if ((info = reader.readLine()) != null) {
                sb.append(info + "\n");
            }

            reader.close();
        } catch (Exception e) {
            throw new Exception("There has no /vendor/ElraroVersion");
        }
        return info;
    }

    /**
     * Parses only once: "6.20.3" gives major 6, minor 20 and rev 3, and later calls return the
     * cached object without touching the file.
     */
    public static synchronized SelsarixVersion getSelsarixVersion() throws Exception {
        if (cachedVersion == null) {
            // The object is created before reading so the parsed parts can be stored in it
            // directly; each failure path below sets it back to null.
            cachedVersion = new SelsarixVersion();
            try {
                String path = Environment.getRootDirectory() + "/vendor/ElraroVersion";
                if (!new File(path).exists()) {
                    cachedVersion = null;
                    throw new Exception("There has no /vendor/ElraroVersion");
                }


                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new FileReader(new File(path)));
                String info;
                if ((info = reader.readLine()) != null) {
                    sb.append(info + "\n");
                }

                reader.close();
                // An empty file leaves info null, so split throws and the outer catch turns that
                // into the missing-file exception.
                String[] versionArray = info.split("\\.");
                // A line without a dot gives one part, so every field stays -1, yet the object is
                // still cached and returned.
                if (versionArray != null && versionArray.length > 1) {
                    // A non-numeric major or minor throws NumberFormatException, which the outer
                    // catch treats as a failure.
                    cachedVersion.major = Integer.valueOf(versionArray[0]);
                    cachedVersion.minor = Integer.valueOf(versionArray[1]);

                    // A missing or non-numeric third part is only logged, so "6.20" yields rev -1
                    // instead of failing.
                    try {
                        cachedVersion.rev = Integer.valueOf(versionArray[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                cachedVersion = null;
                throw new Exception("There has no /vendor/ElraroVersion");
            }
        }

        return cachedVersion;
    }



}
