/*
 * Parcelable type with no fields: writing puts nothing into the parcel and reading takes nothing
 * out, so an instance crosses a process boundary as an empty object.
 */
package veldatia.sal.network;

import android.os.Parcel;
import android.os.Parcelable;

public class CCNetworkDefs implements Parcelable {

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; any field added later needs a
     * read here and a write there in the same order.
     */
    public CCNetworkDefs(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CCNetworkDefs> CREATOR = new Creator<CCNetworkDefs>() {
        @Override
        public CCNetworkDefs createFromParcel(Parcel in) {
            return new CCNetworkDefs(in);
        }

        @Override
        public CCNetworkDefs[] newArray(int size) {
            return new CCNetworkDefs[size];
        }
    };
}
