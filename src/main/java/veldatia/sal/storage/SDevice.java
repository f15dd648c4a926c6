/*
 * Describes one storage file system through public fields with getters and setters, and carries it
 * across processes as a Parcelable. writeToParcel and the Parcel constructor must handle the seven
 * fields in the same order and with the same types, because Parcel data is read back by position.
 * equals looks only at mount point and media type, so entries that differ only in label, ID or
 * flags compare as equal.
 */
package veldatia.sal.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class SDevice implements Parcelable {

    /**
     * Values for mediaType; the field starts at 0, which matches neither constant until a setter
     * or the parcel assigns one.
     */
    public static final int SDCARD_DEVICE = 1;        //被识别为sd卡的usb disk
    public static final int DISK_DEVICE = 2;          //usb硬盘

    public String ID = null;                         //文件系统ID
    public String mountPoint = null;                 //文件系统挂载目录 like:/mnt/usb/sda1/
    public String label = null;                      //用户设置的名字 or u-disk
    public int mediaType = 0;                        //文件系统类型1.sd卡；2.usb硬盘
    public boolean bMounted = false;                 //文件系统挂载状态
    public boolean bEmulated = false;                //文件系统是否是模拟的
    public boolean bExternal = false;                //文件系统是否是外接存储

    public SDevice() {

    }

    /**
     * A null mountPoint here or a null argument throws inside the try, and the catch turns that
     * into false. Example: both at "/mnt/usb/sda1/" with mediaType 2 gives true, while mediaType 1
     * against 2 gives false.
     */
    public boolean equals(SDevice sDevice) {
        boolean ret = false;
        try {
            if ((mountPoint.equals(sDevice.mountPoint))
                    && (mediaType == sDevice.mediaType))
                ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    public String getID() {
        return ID;
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    public String getLabel() {
        return label;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    /**
     * 储存设备是否是模拟的
     */
    public boolean isEmulated() {
        return bEmulated;
    }

    public boolean isExternal() {
        return bExternal;
    }

    public boolean isMounted() {
        return bMounted;
    }

    public void setEmulated(boolean value) {
        bEmulated = value;
    }

    public void setExternal(boolean value) {
        bExternal = value;
    }

    public void setID(String value) {
        ID = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setMediaType(int value) {
        mediaType = value;
    }

    public void setMountPoint(String value) {
        mountPoint = value;
    }

    public void setMounted(boolean value) {
        bMounted = value;
    }

    public String toString() {
        return "SDevice[\n" +
                "ID:" + ID + "\n" +
                "mountPoint:" + mountPoint + "\n" +
                "label:" + label + "\n" +
                "mediaType:" + mediaType + "\n" +
                "bMounted:" + bMounted + "\n" +
                "bEmulated:" + bEmulated + "\n" +
                "bExternal:" + bExternal + "]";
    }

    /**
     * Builds instances through the Parcel constructor, letting Android unmarshal single SDevice
     * objects and arrays of them.
     */
    public static final Parcelable.Creator<SDevice> CREATOR = new Parcelable.Creator<SDevice>() {
        @Override
        public SDevice createFromParcel(Parcel source) {
            return new SDevice(source);
        }

        @Override
        public SDevice[] newArray(int size) {
            return new SDevice[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings, then the int, then each boolean as one byte, 1 for true and 0 for false;
        // this order is what the Parcel constructor reads back.
        dest.writeString(this.ID);
        dest.writeString(this.mountPoint);
        dest.writeString(this.label);
        dest.writeInt(this.mediaType);
        dest.writeByte((byte) (bMounted ? 1 : 0));
        dest.writeByte((byte) (bEmulated ? 1 : 0));
        dest.writeByte((byte) (bExternal ? 1 : 0));
    }


    /**
     * Must read in exactly the order writeToParcel writes; changing one side alone shifts every
     * later field.
     */
    public SDevice(Parcel in) {
        this.ID = in.readString();
        this.mountPoint = in.readString();
        this.label = in.readString();
        this.mediaType = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 stored on write.
        this.bMounted = in.readByte() != 0;
        this.bEmulated = in.readByte() != 0;
        this.bExternal = in.readByte() != 0;
    }


}
