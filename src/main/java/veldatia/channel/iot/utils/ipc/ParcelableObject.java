/*
 * Carries an int code, a string extra and any Parcelable payload through a Parcel. writeParcelable
 * records the payload's class along with its data, and the Parcel constructor uses that record to
 * rebuild the payload. The payload class must therefore be loadable by the class loader named
 * there. ParcelableInteger wraps a bare int so that it can serve as the payload.
 */
package veldatia.channel.iot.utils.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableObject<T extends Parcelable> implements Parcelable {

    public final T object;
    public final int code;
    public final String extra;

    public ParcelableObject(int code, String extra, T object) {
        this.code = code;
        this.extra = extra;
        this.object = object;
    }

    public ParcelableObject(Parcel in) {
        this.code = in.readInt();
        this.extra = in.readString();
        // The class loader of ParcelableObject is used to find the payload's CREATOR, so a payload
        // class that loader cannot see fails to unparcel. A null payload reads back as null.
        this.object = in.readParcelable(ParcelableObject.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(code);
        parcel.writeString(extra);
        // The flags given to this object are passed on unchanged to the payload's own
        // writeToParcel.
        parcel.writeParcelable(object, i);
    }

    public static final Parcelable.Creator<ParcelableObject> CREATOR = new Creator<ParcelableObject>() {
        @Override
        public ParcelableObject createFromParcel(Parcel parcel) {
            return new ParcelableObject<>(parcel);
        }

        @Override
        public ParcelableObject[] newArray(int i) {
            return new ParcelableObject[i];
        }
    };

    public static class ParcelableInteger implements Parcelable {

        public final int value;

        public ParcelableInteger(int value) {
            this.value = value;
        }

        public ParcelableInteger(Parcel in) {
            this.value = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(value);
        }

        public static final Parcelable.Creator<ParcelableInteger> CREATOR = new Creator<ParcelableInteger>() {
            @Override
            public ParcelableInteger createFromParcel(Parcel parcel) {
                return new ParcelableInteger(parcel);
            }

            @Override
            public ParcelableInteger[] newArray(int i) {
                return new ParcelableInteger[i];
            }
        };

    }

}
