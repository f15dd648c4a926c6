/*
 * Chooses configuration values by device type, read from the system property ro.skyserver.address.
 * DeviceValueHolder maps each type to a value. On every getValue it resolves the type again and
 * falls back to the default when the lookup throws or finds no entry.
 */
package com.selsarix.obdelix.tools;

import android.os.SystemProperties;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 按设备类型选择配置值
 */
public class ServiceConfigUtils {


    //----------------------------device type----------------------------//
    public enum DEVICE_TYPE {
        JSCN,
        OCN,
    }

    public static DEVICE_TYPE resolveDeviceType() {
        DEVICE_TYPE type = getDeviceType();
        return type;
    }

    public static DEVICE_TYPE getDeviceType() {
        String type = SystemProperties.get("ro.skyserver.address", "");
        Log.i("device", "getDeviceType type: " + type);
        // The value is trimmed and upper-cased, so " ocn" resolves to OCN. Any value that matches
        // no constant makes valueOf throw IllegalArgumentException.
        return DEVICE_TYPE.valueOf(type.trim().toUpperCase());
    }


    public static final class DeviceValueHolder<T> {

        /**
         * Reads and writes of the map are synchronized on it; defaultValue is not.
         */
        public final Map<DEVICE_TYPE, T> typeValues = new HashMap<>();
        public T defaultValue = null;

        public static final <E> DeviceValueHolder<E> create() {
            return new DeviceValueHolder<E>();
        }

        public final void setDefaultValue(T value) {
            this.defaultValue = value;
        }

        public final T getDefaultValue() {
            return defaultValue;
        }

        /**
         * Replaces any existing entry for the type and returns the holder for chaining.
         */
        public final DeviceValueHolder<T> putValue(DEVICE_TYPE type, T value) {
            synchronized (this.typeValues) {
                this.typeValues.put(type, value);
                return this;
            }
        }

        //取当前设备类型对应的值，取不到时用默认值
        public final T getValue() {
            synchronized (this.typeValues) {
                T value = null;
                try {
                    // The property is read again on every call, and the result is not cached.
                    DEVICE_TYPE key = resolveDeviceType();
                    value = typeValues.get(key);
                } catch (Exception e) {
                    value = this.defaultValue;
                }
                if (value == null) {
                    value = this.defaultValue;
                }
                return value;
            }
        }
    }
}
