/*
 * Parcelable description of a signal source whose identity is its id alone. equals and hashCode
 * compare only id, so instances with different names, index or signal state are equal and collapse
 * in sets or as map keys. All six fields travel through Parcel in one order shared by
 * writeToParcel and the Parcel constructor.
 */
package veldatia.sal.tv;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class CCSourceInfo implements Parcelable {
    public String id;
    public String name;
    public String displayName;
    public int currentType;
    public int signalState;
    public int index;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Arrays.hashCode over the varargs. For a single value it gives 31 plus that value's hash, so
     * a null id hashes to 31.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Null-tolerant equality: two nulls are equal, while a null and a non-null are not.
     */
    public static boolean equals(Object o1, Object o2) {
        return (o1 == o2) || ((o1 != null) && o1.equals(o2));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class check rather than instanceof, so an instance of a subclass never
        // equals a plain CCSourceInfo.
        if (o == null || CCSourceInfo.class != o.getClass()) {
            return false;
        }
        CCSourceInfo other = (CCSourceInfo) o;
        // Only id is compared; name, displayName, currentType, signalState and index are ignored.
        return equals(this.id, other.id);
    }

    @Override
    public int hashCode() {
        return hash(this.id);
    }

    @Override
    public String toString() {
        //@formatter:off
        return "SourceInfo={id=" + id
                + ", name=" + name
                + ", displayName=" + displayName
                + ", index=" + index
                + ", signalState="+ signalState;
        //@formatter:on
    }

    /**
     * Order is three strings, then currentType, signalState and index. The Parcel constructor
     * reads in the same order and must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeInt(currentType);
        dest.writeInt(signalState);
        dest.writeInt(index);
    }
    public CCSourceInfo(){}
    public CCSourceInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.displayName = in.readString();
        this.currentType = in.readInt();
        this.signalState = in.readInt();
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<CCSourceInfo> CREATOR = new Parcelable.Creator<CCSourceInfo>() {

        @Override
        public CCSourceInfo createFromParcel(Parcel source) {
            return new CCSourceInfo(source);
        }

        @Override
        public CCSourceInfo[] newArray(int size) {
            return new CCSourceInfo[size];
        }
    };
}
