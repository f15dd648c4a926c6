package cn.braletor.sdk.advert.bean;

import android.content.Context;
import android.util.DisplayMetrics;

/** The device as the ad server authenticates it. */
public class AuthentBean {
    private String hid;
    private String chnid;
    private String appid;
    private String projid;
    private String devicemodel;
    private String os;
    private String osver;
    private String manufact;
    private String devicename;
    private String termtype;
    private String verno;
    private String brand;
    private String resolution;

    public AuthentBean(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        resolution = dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getHid() { return hid; }

    public void setHid(String hid) { this.hid = hid; }

    public String getChnid() { return chnid; }

    public void setChnid(String chnid) { this.chnid = chnid; }

    public String getAppid() { return appid; }

    public void setAppid(String appid) { this.appid = appid; }

    public String getProjid() { return projid; }

    public void setProjid(String projid) { this.projid = projid; }

    public String getDevicemodel() { return devicemodel; }

    public void setDevicemodel(String devicemodel) { this.devicemodel = devicemodel; }

    public String getOs() { return os; }

    public void setOs(String os) { this.os = os; }

    public String getOsver() { return osver; }

    public void setOsver(String osver) { this.osver = osver; }

    public String getManufact() { return manufact; }

    public void setManufact(String manufact) { this.manufact = manufact; }

    public String getDevicename() { return devicename; }

    public void setDevicename(String devicename) { this.devicename = devicename; }

    public String getTermtype() { return termtype; }

    public void setTermtype(String termtype) { this.termtype = termtype; }

    public String getVerno() { return verno; }

    public void setVerno(String verno) { this.verno = verno; }

    public String getBrand() { return brand; }

    public void setBrand(String brand) { this.brand = brand; }

    public String getResolution() { return resolution; }
}
