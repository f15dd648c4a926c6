/*
 * Fallback connector for devices lacking the two build properties. It returns fixed values for
 * most fields and reads only the open id and brand from system properties.
 */
package app.stats.connector;

import android.os.SystemProperties;

import com.selsarix.obdelix.api.ccc.SelsarixSystemConnecter;

public class ThirdDeviceConnector implements SelsarixSystemConnecter {


    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public int getVersionCode() {
        // Fixed at 1, so unlike the other connector it never returns -1.
        return 1;
    }

    @Override
    public String getSID() {
        return "test";
    }

    @Override
    public String getOpenID() {
        return SystemProperties.get("persist.sys.open_id");
    }

    @Override
    public String getMac() {
        return "";
    }

    @Override
    public String getActiveID() {
        return "";
    }

    @Override
    public String getDeviceBrand() {
        String brand = SystemProperties.get("ro.product.brand");
        return brand ;
    }

    @Override
    public String getDeviceModel() {
        return "";
    }

    @Override
    public String getDeviceChip() {
        return "";
    }

    @Override
    public String getBarcode() {
        return "";
    }
}
