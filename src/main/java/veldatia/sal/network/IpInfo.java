/*
 * Holds one connection's address settings as six strings and moves them across processes as a
 * Parcelable or through Java serialization. writeToParcel writes the fields in the fixed order ip,
 * gateway, netmask, dns0, dns1, mac, and the Parcel constructor, which CREATOR calls, reads them
 * back in that same order.
 */
package veldatia.sal.network;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * ip信息
 */
public class IpInfo implements Parcelable, Serializable {
    public String ip;
    public String gateway;
    public String netmask;
    public String dns0;
    public String dns1;
    public String mac;

    public String getDns0() {
        return dns0;
    }

    public String getDns1() {
        return dns1;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setDns0(String dns0) {
        this.dns0 = dns0;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }


    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: the reads are positional, so swapping two writes or adding
     * a field on only one side shifts every later value, e.g. writing gateway first would land it
     * in ip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ip);
        parcel.writeString(gateway);
        parcel.writeString(netmask);
        parcel.writeString(dns0);
        parcel.writeString(dns1);
        parcel.writeString(mac);
    }

    public static final Creator<IpInfo> CREATOR = new Creator<IpInfo>() {

        @Override
        public IpInfo createFromParcel(Parcel parcel) {
            return new IpInfo(parcel);
        }

        @Override
        public IpInfo[] newArray(int i) {
            return new IpInfo[i];
        }
    };

    /**
     * Leaves every field null until the setters fill it; writeString and readString carry null, so
     * unset fields stay null after parceling.
     */
    public IpInfo() {
    }

    /**
     * Must read exactly six strings in write order, or the fields after a mismatch get the wrong
     * values.
     */
    public IpInfo(Parcel parcel){
        this.ip = parcel.readString();
        this.gateway = parcel.readString();
        this.netmask = parcel.readString();
        this.dns0 = parcel.readString();
        this.dns1 = parcel.readString();
        this.mac = parcel.readString();
    }
}
