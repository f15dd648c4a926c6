package cn.telsarel.extension.logsdk.utils;

/** App fields the SDK sends; filled by KRVideoExtensionSDK.init. Channel and cCode stay unset in this app. */
public class AppInfo {
    public static String mChannelName;
    public static String mCcode;
    public static String appVersion;
    public static String packageName;
}
