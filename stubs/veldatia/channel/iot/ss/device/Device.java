// Stand-in for the IoT channel SDK's device (veldatia.channel.iot.ss.device.Device).
package veldatia.channel.iot.ss.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device seen on the IoT channel: its id and name.
 */
public class Device implements Parcelable {
    public String id;
    public String name;

    public Device() {
    }

    protected Device(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
