package upgrade.log;

import android.content.Context;

import java.util.Map;

/**
 * Subclasses need a public no-argument constructor, since UpgradeEventLogger creates them by
 * reflection. submitLog is invoked from BackgroundExecutor.
 */
public abstract class UpgradeLogSubmitter {
    /**
     * Event names passed as the event argument of submitLog. UpgradeEventLogger sends the three
     * dialog events.
     */
    public static String EVENT_DIALOG_SHOW = "upgrade_dialog_show";
    public static String EVENT_DIALOG_DISMISS = "upgrade_dialog_dismiss";
    public static String EVENT_DIALOG_BUTTON_ONCLICK = "upgrade_dialog_button_onclick";
    public static String EVENT_GET_NEW_INFO = "upgrade_get_new_info";
    public static String EVENT_DOWNLOAD_SUCCESS = "upgrade_download_success";
    public static String EVENT_DOWNLOAD_FAILED = "upgrade_download_failed";
    public static String EVENT_INSTALL_SUCCESS = "upgrade_install_success";
    public static String EVENT_INSTALL_FAILED = "upgrade_install_failed";
    public static String EVENT_MASK_CURRENT_UPGRADE_VERSION = "upgrade_mask_current_version";
    public abstract void submitLog(Context context, String event, Map<String, String> properties);
}
