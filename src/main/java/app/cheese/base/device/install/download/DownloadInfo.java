/*
 * Holds a package name, a display name and a download URL as public mutable fields.
 */
package app.cheese.base.device.install.download;

public class DownloadInfo {

    public String packageName;
    public String name;
    public String url;


    // always throws a NullPointerException
    @Override
    public String toString() {
        throw null;
    }
}
