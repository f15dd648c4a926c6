/*
 * Pairs the IP settings of a connection with a Wi-Fi item and parcels both as nested Parcelables,
 * ipInfo first and wifiAPItem second.
 */
package veldatia.sal.network.wifi;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import veldatia.sal.network.IpInfo;

public class CCWifiStaticItem implements Serializable, Parcelable {
    public IpInfo ipInfo;
    public CCWifiItem wifiAPItem;

    public IpInfo getIpInfo() {
        return ipInfo;
    }

    public CCWifiItem getWifiAPItem() {
        return wifiAPItem;
    }

    public void setIpInfo(IpInfo ipInfo) {
        this.ipInfo = ipInfo;
    }

    public void setWifiAPItem(CCWifiItem wifiAPItem) {
        this.wifiAPItem = wifiAPItem;
    }

    /**
     * Reads in the same order writeToParcel writes. Each read uses the class loader of that
     * field's type so the nested object can be rebuilt, and a field written as null comes back
     * null.
     */
    public CCWifiStaticItem(Parcel parcel){
        this.ipInfo = parcel.readParcelable(IpInfo.class.getClassLoader());
        this.wifiAPItem = parcel.readParcelable(CCWifiItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(ipInfo,i);
        parcel.writeParcelable(wifiAPItem,i);
    }

    public static final Creator<CCWifiStaticItem> CREATOR = new Creator<CCWifiStaticItem>() {

        @Override
        public CCWifiStaticItem createFromParcel(Parcel parcel) {
            return new CCWifiStaticItem(parcel);
        }

        @Override
        public CCWifiStaticItem[] newArray(int i) {
            return new CCWifiStaticItem[i];
        }
    };
}
