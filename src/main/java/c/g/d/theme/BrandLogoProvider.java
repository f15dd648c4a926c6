/*
 * Picks the logo drawable from build properties, which are read once when the lazily created
 * singleton is constructed. The PE variant is used when ro.build.PE is non-empty or test mode is
 * on, and the standard logo otherwise. The large flag picks the full logo over the background
 * version.
 */
package c.g.d.theme;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.obbetia.commen.ui.R;

public class BrandLogoProvider {

    public static BrandLogoProvider sInstance;

    public String peFlavor= null;
    public boolean testMode = false;

    public BrandLogoProvider() {
        peFlavor = readProperty("ro.build.PE");
        testMode = isTestMode();
    }

    public static BrandLogoProvider getInstance() {
        if (sInstance == null)
            sInstance = new BrandLogoProvider();
        return sInstance;
    }

    public String readProperty(String key) {
        return SystemProperties.get(key);
    }

    /**
     * Test mode is on when either third.get.test.pid or ro.build.PID.index is non-empty; the
     * second is read only when the first is empty.
     */
    public boolean isTestMode() {
        boolean ret;
        String testPid = readProperty("third.get.test.pid");
        if (!TextUtils.isEmpty(testPid)) {
            ret = true;
        } else {
            String pidIndex = readProperty("ro.build.PID.index");
            ret = !TextUtils.isEmpty(pidIndex);
        }
        return ret;
    }

    public int getLogoResId(boolean large) {
        if(TextUtils.isEmpty(peFlavor)) {
            if(testMode){
                return large ? R.drawable.selsarix_logo_pe : R.drawable.selsarix_logo_bg_pe;
            }
            return large ? R.drawable.selsarix_logo : R.drawable.selsarix_logo_bg;
        }
        return large ? R.drawable.selsarix_logo_pe : R.drawable.selsarix_logo_bg_pe;
    }
}
