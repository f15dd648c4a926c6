/*
 * Resolves the device type the system reports and picks per-type values by it. readDeviceType
 * loads the shared systemInfo module on first use, then on each call reads its channel string and
 * maps it to a DEVICE_TYPE by name. DeviceTypeMap keeps one value per type plus a default, and
 * returns the default when that lookup throws or finds no entry.
 */
package com.selsarix.app.core.utils;

import android.content.Context;
import android.util.Log;

import app.sal.ModuleClasses;
import app.sal.ModuleRegistry;

import java.util.HashMap;
import java.util.Map;

import veldatia.sal.platform.ISystemInfo;

public class ServiceConfigUtils {

    /**
     * Stays null until the first readDeviceType call, then is reused by every later call.
     */
    public static ISystemInfo systemInfo;

    public static enum DEVICE_TYPE {
        JSCN, OCN;
    }

    /**
     * 存放多状态值的map，用于设置多套值对
     */
    public static final class DeviceTypeMap<T> {

        public final Map<DEVICE_TYPE, T> valuesByType
                = new HashMap<DEVICE_TYPE, T>();
        public T defaultValue = null;

        public final static <E> DeviceTypeMap<E> create() {
            return new DeviceTypeMap<E>();
        }

        public final void setDefaultValue(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * Returns this so entries can be chained after create().
         */
        public final DeviceTypeMap<T> put(DEVICE_TYPE type, T value) {
            synchronized (valuesByType) {
                valuesByType.put(type, value);
                return this;
            }
        }

        /**
         * The channel is read again on every call; an unknown or null channel throws inside
         * readDeviceType, and the catch turns that into defaultValue, as it does a type with no
         * entry.
         */
        public final T get(Context context) {
            synchronized (valuesByType) {
                Object value = null;
                try {
                    value = valuesByType.get(getDeviceType(context));
                } catch (Exception e) {
                    value = defaultValue;
                }
                if (value == null) {
                    value = defaultValue;
                }
                return (T) value;
            }
        }
    }

    public static DEVICE_TYPE getDeviceType(Context context) {
        return readDeviceType(context);
    }

    /**
     * 从系统信息服务的渠道读取DeviceType
     */
    public static DEVICE_TYPE readDeviceType(Context context) {
        if (systemInfo == null) {
            systemInfo = ModuleRegistry.loadModule(context, ModuleClasses.SYSTEM_INFO);
        }
        String type = systemInfo.getChannel();
        Log.i("device", "getDeviceType type: " + type);
        // The channel must match a constant name after trimming and uppercasing, so " ocn "
        // becomes OCN; any other text makes valueOf throw IllegalArgumentException.
        DEVICE_TYPE deviceType = DEVICE_TYPE.valueOf(type.trim().toUpperCase());
        return deviceType;
    }
}
