// Stand-in for the IoT channel SDK's session (veldatia.channel.iot.ss.session.Session).
package veldatia.channel.iot.ss.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One end of an IoT channel conversation: its id and owner.
 */
public class Session implements Parcelable {
    public String id;
    public String owner;

    public Session() {
    }

    protected Session(Parcel in) {
        id = in.readString();
        owner = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(owner);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
