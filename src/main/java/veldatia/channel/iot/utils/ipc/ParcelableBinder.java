/*
 * Wraps an int code, a string extra and an optional IBinder into one Parcelable, so a binder can
 * travel through an Android Parcel alongside a status code. writeToParcel and the Parcel
 * constructor, which CREATOR calls, must handle the three fields in the same order.
 */
package veldatia.channel.iot.utils.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableBinder implements Parcelable {

    public final IBinder mBinder;
    public final int code;
    public final String extra;

    public ParcelableBinder(IBinder binder) {
        this(0, "", binder);
    }

    public ParcelableBinder(int code, String extra) {
        // Passes a null binder, which the receiving side gets back as null from readStrongBinder.
        this(code, extra, null);
    }

    public ParcelableBinder(int code, String extra, IBinder binder) {
        this.code = code;
        this.extra = extra;
        this.mBinder = binder;
    }

    public ParcelableBinder(Parcel in) {
        this.code = in.readInt();
        this.extra = in.readString();
        this.mBinder = in.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order int, string, binder mirrors the Parcel constructor; changing one side without
        // the other misreads every field after the change.
        parcel.writeInt(code);
        parcel.writeString(extra);
        parcel.writeStrongBinder(mBinder);
    }

    public static final Creator<ParcelableBinder> CREATOR = new Creator<ParcelableBinder>() {
        @Override
        public ParcelableBinder createFromParcel(Parcel parcel) {
            return new ParcelableBinder(parcel);
        }

        @Override
        public ParcelableBinder[] newArray(int i) {
            return new ParcelableBinder[i];
        }
    };

}
