/*
 * Answers panel capability queries for BaseScreen from three sources: the general PANEL property,
 * Android system properties, and, for the OLED fix state, a SystemManagerApi created in the
 * constructor. The static helper isPanelFutureSpecified is what is4K and isOLED consult first.
 */
package veldatia.sal.impl.ccos.hardware;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.obbetia.api.SystemManagerApi;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import veldatia.sal.hardware.BaseScreen;

public class ScreenImpl extends BaseScreen {

    public static final String TAG = ScreenImpl.class.getSimpleName();
    public Context mContext;
    public SystemManagerApi system;

    public ScreenImpl(Context context) {
        mContext = context;
        system = new SystemManagerApi(context);
    }

    //PANEL 属性（以 | 分隔）中是否包含指定特性
    public static boolean isPanelFutureSpecified(String modeName) {
        String panelFs = SkyGeneralProperties.getProperty("PANEL");
        boolean is = false;
        if (modeName != null && panelFs != null) {
            // Each token must match the whole name, ignoring case. With PANEL "4K|OLED", "oled"
            // matches but "4" does not. A null name or null property gives false.
            String[] fs = panelFs.split("\\|");
            for (String f : fs) {
                if (f.toUpperCase().equals(modeName.toUpperCase())) {
                    is = true;
                    break;
                }
            }
        }
        return is;
    }

    @Override
    public boolean isAodTv() {
        return false;
    }

    @Override
    public boolean is4K() {
        // The PANEL flag wins. Without it the device is assumed 4K unless third.get.4k is exactly
        // "0". Example: an unset property or "1" gives true, and "0" gives false.
        boolean is4k = isPanelFutureSpecified("4K");
        if (!is4k) {
            is4k = true;
            String get4k = SystemProperties.get("third.get.4k");
            if (!TextUtils.isEmpty(get4k)) {
                if (get4k.equals("0")) {
                    is4k = false;
                }
            }
        }
        return is4k;
    }

    @Override
    public boolean isOLED() {
        boolean isOLED = isPanelFutureSpecified("OLED");
        return isOLED;
    }

    @Override
    public boolean isRotateScreen() {
        return false;
    }

    @Override
    public void startRotateScreen() {

    }


    @Override
    public boolean isTouchTv() {
        String touchPanelProp = SystemProperties.get("persist.sys.touchpanel");
        // An empty or unset property means no touch panel. Otherwise only the exact string "true"
        // counts.
        if (TextUtils.isEmpty(touchPanelProp)) {
            return false;
        }
        return touchPanelProp.equals("true");
    }

    @Override
    public int getOledScreenFixState() {
        return system.getOledScreenFixState();
    }

    @Override
    public String getPanelSize() {
        // Raw property value, returned without parsing.
        return SystemProperties.get("persist.sys.panel_size");
    }


}
