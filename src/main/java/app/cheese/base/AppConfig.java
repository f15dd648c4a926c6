/*
 * Process-wide static settings and flags with their defaults; the volatile ones make a write on
 * one thread visible to reads on others, while the rest carry no such guarantee.
 */
package app.cheese.base;

public class AppConfig
{
    public static final boolean isDebug = false;

    public static boolean enabled = true;
    public static volatile boolean pending = false;
    public static volatile boolean ready = true;

    public static String pendingTag = "";
    public static float scaleFactor = 1.0f;
    public static volatile int pollInterval = 1;
    public static int lastIndex = -1;
    public static int currentIndex = -1;

    public static String focusTagKey = "focus_tag_id";
}
