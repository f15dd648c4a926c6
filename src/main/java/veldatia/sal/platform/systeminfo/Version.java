package veldatia.sal.platform.systeminfo;

/**
 * System version as major.minor.revision.
 */
public class Version {
    private final int major;
    private final int minor;
    private final int revision;

    public Version(int major, int minor, int revision) {
        this.major = major;
        this.minor = minor;
        this.revision = revision;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRev() {
        return revision;
    }

    /**
     * The dotted name with its dots removed, as CCOS counts version codes; -1 when unknown.
     */
    public long getVersionCode() {
        if (major < 0) {
            return -1;
        }
        try {
            return Long.parseLong(getVersionName().replace(".", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getVersionName() {
        return major + "." + minor + "." + revision;
    }
}
