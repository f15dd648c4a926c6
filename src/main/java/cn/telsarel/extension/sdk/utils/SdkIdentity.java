package cn.telsarel.extension.sdk.utils;

/** The aid and sub this device got from /sdk/getaid. */
public class SdkIdentity {
    private static String aid;
    private static String sub;

    public static String getAid() {
        return aid;
    }

    public static String getSub() {
        return sub;
    }

    static void set(String aid, String sub) {
        SdkIdentity.aid = aid;
        SdkIdentity.sub = sub;
    }
}
