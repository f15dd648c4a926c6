// Stand-in for the TV-system SDK's installed-app bean (com.obbetia.framework.skysdk.app.SkyAppInfo).
package com.obbetia.framework.skysdk.app;

import android.graphics.drawable.Drawable;

public class SkyAppInfo {
    public String appName;
    public String pname;
    public Drawable icon;
    public int versionCode;
    public String versionName;
}
