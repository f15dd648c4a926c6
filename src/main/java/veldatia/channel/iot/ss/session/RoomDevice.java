package veldatia.channel.iot.ss.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room device record that crosses process boundaries as a Parcelable; the service returns a list
 * of these through getRoomDevices.
 */
public class RoomDevice implements Parcelable {

    public String sid;
    public String property;
    public int isHost;

    public RoomDevice() {
    }

    public int getIsHost() {
        return isHost;
    }

    public String getProperty() {
        return property;
    }

    public String getSid() {
        return sid;
    }

    public void setIsHost(int isHost) {
        this.isHost = isHost;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sid);
        dest.writeString(this.property);
        dest.writeInt(this.isHost);
    }

    public static final Creator<RoomDevice> CREATOR = new Creator<RoomDevice>() {
        @Override
        public RoomDevice createFromParcel(Parcel source) {
            return new RoomDevice(source);
        }

        @Override
        public RoomDevice[] newArray(int size) {
            return new RoomDevice[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them. Used by CREATOR when a reply list is
     * rebuilt.
     */
    public RoomDevice(Parcel source) {
        this.sid = source.readString();
        this.property = source.readString();
        this.isHost = source.readInt();
    }

}
