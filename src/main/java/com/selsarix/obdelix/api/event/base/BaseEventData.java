/*
 * Collects the common fields of one statistics record: identity, package and device sections plus
 * a free-form extras map. bindAll fills identity, then device, then package data from
 * SkyObdelix.onCore() and its system connecter, logging an error for each missing value instead of
 * failing. Event ID, product ID and occurrence time are set beforehand through the setters; bind
 * keeps them unless they are empty or out of range. timestamp is local bookkeeping left out of
 * JSON output.
 */
package com.selsarix.obdelix.api.event.base;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.tools.SkySystemProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志参数基类<br/>
 */
public class BaseEventData {

    /**
     * Each section fills its own fields from the core when bind is called.
     */
    public interface DataBinder {
        void bind();
    }

    // 鉴权信息，所有的数据都会具备这个数据
    public IdentityData identity = new IdentityData();
    // APP信息
    public PackageData packageData = new PackageData();
    // 设备信息
    public DeviceData device = new DeviceData();
    // 扩展信息区
    public Map<String, String> extras = new HashMap<String, String>();

    /**
     * bind never touches eventID, so it keeps whatever setEventID stored; the other strings are
     * read again from the connecter on every bind.
     */
    public static class IdentityData implements DataBinder {
        public String openID;
        public String sid;
        public String mac;
        public String activeID;
        public String eventID;
        /**
         * -1 means unset; bind replaces it with the current time.
         */
        public long occurrenceTime = -1;

        @Override
        public void bind() {
            openID = SkyObdelix.onCore().getSelsarixSystemConnecter().getOpenID();

            // The value is stored even when empty; emptiness is only logged.
            if (TextUtils.isEmpty(sid = SkyObdelix.onCore().getSelsarixSystemConnecter().getSID())) {
                SkyObdelix.logger.e("sid is null, check it please!!!");
            }

            // Colons are stripped, so "AA:BB:CC" becomes "AABBCC".
            if (!TextUtils.isEmpty(mac = SkyObdelix.onCore().getSelsarixSystemConnecter().getMac())) {
                mac = mac.replace(":", "");
            } else {
                SkyObdelix.logger.e("mac is null, check it please!!!");
            }

            if (!TextUtils.isEmpty(activeID = SkyObdelix.onCore().getSelsarixSystemConnecter().getActiveID())) {
                activeID = activeID.replace(":", "");
            } else {
                // Falls back to the already-stripped mac, so the ID is empty only when both values
                // are empty, which the next check logs.
                activeID = mac;
            }

            if (TextUtils.isEmpty(activeID)) {
                SkyObdelix.logger.e("did is null, check it please!!!");
            }

            // 早于固定下限的发生时间改用当前时间，当前时间仍早于下限则视为无效
            if (occurrenceTime < 1567094400000L) {
                // A preset time at or above the bound is kept as is; the default -1 is replaced by
                // the current clock, and only a clock that is also below the bound ends as -1.
                if ((occurrenceTime = System.currentTimeMillis()) < 1567094400000L) {
                    occurrenceTime = -1;
                    SkyObdelix.logger.e("time is error, check it please!!!");
                }
            }

        }
    }

    /**
     * All fields are overwritten on each bind; missing values are logged and kept as they came
     * back, with no error thrown.
     */
    public static class DeviceData implements Serializable, DataBinder {
        public String barcode;
        public String brand;
        public String model;
        public String chip;
        public String os_vername;
        public int os_vercode;

        /**
         * 是否sf模式<br>
         * 默认false，如果系统属性persist.sys.sf_mode等于Other代表是sf模式
         */
        public boolean sf_mode = false;

        /**
         * Turns a missing or empty property into "" so callers never see null.
         */
        private String getDeviceSN() {
            String sn = SkySystemProperties.getProperty("persist.sys.deviceSN");
            if (TextUtils.isEmpty(sn)) {
                sn = "";
            }
            return sn;
        }

        /**
         * Comparing from the literal makes a null property count as false; "other" and "OTHER"
         * both count as sf mode.
         */
        private boolean isSFMode() {
            return "Other".equalsIgnoreCase(SkySystemProperties.getProperty("persist.sys.sf_mode"));
        }

        @Override
        public void bind() {

            sf_mode = isSFMode();

            if (TextUtils.isEmpty(barcode = SkyObdelix.onCore().getSelsarixSystemConnecter().getBarcode())) {
                SkyObdelix.logger.e("barcode is null, check it please!!!");
            }

            String deviceBrand = SkyObdelix.onCore().getSelsarixSystemConnecter().getDeviceBrand();
            // Brand is uppercased, and an empty brand becomes "" without the error log the other
            // fields get.
            if (!TextUtils.isEmpty(deviceBrand)) {
                brand = deviceBrand.toUpperCase();
            } else {
                brand = "";
            }

            if (TextUtils.isEmpty(chip = SkyObdelix.onCore().getSelsarixSystemConnecter().getDeviceChip())) {
                SkyObdelix.logger.e("chip is null, check it please!!!");
            }

            if (TextUtils.isEmpty(model = SkyObdelix.onCore().getSelsarixSystemConnecter().getDeviceModel())) {
                SkyObdelix.logger.e("model is null, check it please!!!");
            }

            // A version code of 0 is treated as missing.
            if ((os_vercode = SkyObdelix.onCore().getSelsarixSystemConnecter().getVersionCode()) == 0) {
                SkyObdelix.logger.e("os_vercode is 0, check it please!!!");
            }

            if (TextUtils.isEmpty(os_vername = SkyObdelix.onCore().getSelsarixSystemConnecter().getVersionName())) {
                SkyObdelix.logger.e("os_vername is null, check it please!!!");
            }

            // The context is only checked for logging here; device binding finishes either way.
            if (SkyObdelix.onCore().getContext() == null) {
                SkyObdelix.logger.e("Do you forget call SkyObdelix.onCore().withContext()???");
            }
        }
    }

    public static class PackageData implements Serializable, DataBinder {

        public String pkg_name;
        public int pkg_vercode;
        public String pkg_vername;
        public String pkg_source;
        public String productID = null;
        /**
         * Static, so one lookup is shared by every instance for the life of the process, and it is
         * kept out of JSON output.
         */
        @JSONField(serialize = false)
        public static PackageInfo packageInfo;

        @Override
        public void bind() {

            // A product ID stored through setProductID wins; only an empty one takes the core's
            // value.
            if (TextUtils.isEmpty(productID)) {
                productID = SkyObdelix.onCore().getProductID();
            }

            if (SkyObdelix.onCore().getContext() == null) {
                SkyObdelix.logger.e("Do you forget call SkyObdelix.onCore().withContext()???");
                // Leaves the pkg_ fields unset, but productID has already been filled above.
                return;
            }

            pkg_name = SkyObdelix.onCore().getContext().getPackageName();
            if (packageInfo == null) {
                // A failed lookup is swallowed and leaves the cache null, so the next bind tries
                // again.
                try {
                    packageInfo = SkyObdelix.onCore().getContext().getPackageManager().getPackageInfo(pkg_name, 0);
                } catch (Exception e) {
                    // nothing...
                }
            }
            if (packageInfo != null) {
                pkg_vername = packageInfo.versionName;
                pkg_vercode = packageInfo.versionCode;
            }

            // The install source is the core's channel setting.
            pkg_source = SkyObdelix.onCore().getChannel();
        }
    }

    /**
     * <p>构造</p>
     */
    public BaseEventData() {
    }

    /**
     * 记录时间戳，创建当前日志的时间戳
     */
    @JSONField(serialize = false)
    public long timestamp = -1;

    /**
     * 设置记录时间戳
     */
    public void setTimestamp(long logTimestamp) {
        timestamp = logTimestamp;
    }

    /**
     * 获取记录时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取发生时间
     */
    public long getOccurrenceTime() {
        // After bindAll this is the corrected value, such as the current time in place of -1.
        return identity.occurrenceTime;
    }

    /**
     * 绑定数据
     */
    public BaseEventData bindAll() {
        // A null connecter makes identity.bind throw before device or package data is bound.
        identity.bind();
        device.bind();
        packageData.bind();
        return this;
    }

    /**
     * 获取事件ID
     */
    public String getEventID() {
        return identity.eventID;
    }

    public void setProductID(String productID) {
        // Must be called before bindAll to take effect, since bind fills productID only when it is
        // empty.
        packageData.productID = productID;
    }

    public void setEventID(String eventID) {
        identity.eventID = eventID;
    }

    public void setOccurrenceTime(long occurrenceTime) {
        // Values below the fixed bound are replaced when bindAll runs.
        identity.occurrenceTime = occurrenceTime;
    }

    public void putExtra(String key, String value) {
        // Puts into extras lock the map, so putExtra and putAllExtras calls from several threads
        // don't interleave.
        synchronized (this.extras) {
            this.extras.put(key, value);
        }
    }


    public void putAllExtras(Map<String, String> map) {
        synchronized (this.extras) {
            // A null map makes HashMap.putAll throw NullPointerException.
            this.extras.putAll(map);
        }
    }

}
