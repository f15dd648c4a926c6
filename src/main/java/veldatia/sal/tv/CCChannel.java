/*
 * Parcelable holder of a channel's id, names, flag and type, written to and read from a Parcel
 * field by field in one fixed order.
 */
package veldatia.sal.tv;

import android.os.Parcel;
import android.os.Parcelable;

public class CCChannel  implements Parcelable{
    public String id;
    public String name;
    public String displayName;
    public int flag;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor exactly: three strings, then flag, then type.
     * Reordering either side makes the reader assign values to the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeInt(flag);
        dest.writeInt(type);
    }
    public CCChannel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.displayName = in.readString();
        this.flag = in.readInt();
        this.type = in.readInt();
    }
    /**
     * The no-arg constructor leaves the strings null and the ints zero. Parcel.writeString accepts
     * null, so such an instance still parcels.
     */
    public CCChannel(){}
    public static final Parcelable.Creator<CCChannel> CREATOR = new Parcelable.Creator<CCChannel>() {

        @Override
        public CCChannel createFromParcel(Parcel source) {
            return new CCChannel(source);
        }

        @Override
        public CCChannel[] newArray(int size) {
            return new CCChannel[size];
        }
    };

}
