/*
 * Supplies device and account details on devices that set both build properties checked by
 * ConnectorFactory. It reads them from system properties, SelsarixSystem, the current account and
 * the request header. The version code and version name are kept in fields after the first
 * successful lookup and returned from there.
 */
package app.stats.connector;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.obvevo.home.ipc.SelsarixSystem;
import com.obvevo.movie.webservice.U14Header;
import com.selsarix.obdelix.api.ccc.SelsarixSystemConnecter;

import app.account.manager.AccountManager;

public class SelsarixDeviceConnector implements SelsarixSystemConnecter {
    public String cachedVersionName;
    /**
     * -1 means not yet known. Only a positive parsed value counts as cached.
     */
    public int cachedVersionCode = -1;

    @Override
    public int getVersionCode() {
        // A parsed value of zero or below is not treated as cached, so the lookup runs again on
        // the next call.
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }

        String ver = null;
        // Any exception from the system call leaves ver null, so the method returns the current
        // field value, which is -1 if nothing was parsed before.
        try {
            ver = SelsarixSystem.getVersionString();
            ver = ver.replace("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("UObdelix", "getVersionCode, ver=" + ver);
        if (!TextUtils.isEmpty(ver)) {
            // A non-numeric string is logged and ignored, leaving the cached value unchanged.
            try {
                this.cachedVersionCode = Integer.valueOf(ver);
                Log.d("UObdelix", "verCode=" + this.cachedVersionCode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return cachedVersionCode;
    }

    @Override
    public String getSID() {
        return "";
    }

    @Override
    public String getOpenID() {
        // The id comes straight from the current account, so getCurrentAccount must return an
        // account here.
        return AccountManager.getInstance().getCurrentAccount().getAccountId();
    }

    @Override
    public String getMac() {
        return U14Header.INSTANCE.getMAC();
    }

    @Override
    public String getActiveID() {
        String activeId = SystemProperties.get("persist.sys.active_id");
        return activeId;
    }

    @Override
    public String getDeviceBrand() {
        String brand = SystemProperties.get("ro.product.brand");
        return brand;
    }

    @Override
    public String getDeviceModel() {
        // Model and chip come from the same two properties ConnectorFactory checks: skytype gives
        // the model and skymodel gives the chip.
        String model = SystemProperties.get("ro.build.skytype");
        return model;
    }

    @Override
    public String getDeviceChip() {
        String chip = SystemProperties.get("ro.build.skymodel");
        return chip;
    }

    @Override
    public String getBarcode() {
        String mac = SystemProperties.get("third.get.barcode");
        return mac;
    }

    @Override
    public String getVersionName() {
        if (cachedVersionName != null) {
            return cachedVersionName;
        }
        SelsarixSystem.SelsarixVersion version = null;
        try {
            version = SelsarixSystem.getSelsarixVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty name without caching it, so a failed lookup is tried again on the next
        // call.
        if (version == null) {
            return "";
        }
        // Joins the two parts as strings with no separator; for example, major 6 and minor 2 give
        // "62".
        cachedVersionName = "" + version.major + version.minor;
        Log.d("UObdelix", "getVersionName=" + cachedVersionName);
        return cachedVersionName;
    }

}
