/*
 * Abstract Parcelable base for device descriptions: each instance keeps its runtime subclass name,
 * and subclasses supply a category and string encoding.
 */
package veldatia.channel.iot.ss.device;

import android.os.Parcelable;

/**
 * 设备信息。
 */
public abstract class DeviceInfo implements Parcelable {
    public enum TYPE {
        TV,
        PAD,
        PHONE,
        THIRD
    }

    public final String clazzName;

    public DeviceInfo() {
        clazzName = getClass().getName();
    }

    public abstract TYPE type();

    public abstract String encode();

}
