package cn.braletor.sdk.advert.bean;

/** The device and app fields every ad log carries. */
public class BaseDataBean {
    private String termid;
    private String chnid;
    private String hid;
    private String ip;
    private String mac;
    private String term;
    private String tid;
    private String projid;
    private String appver;
    private String countryid;
    private String provid;
    private String cityid;
    private String appid;

    public String getTermid() { return termid; }

    public void setTermid(String termid) { this.termid = termid; }

    public String getChnid() { return chnid; }

    public void setChnid(String chnid) { this.chnid = chnid; }

    public String getHid() { return hid; }

    public void setHid(String hid) { this.hid = hid; }

    public String getIp() { return ip; }

    public void setIp(String ip) { this.ip = ip; }

    public String getMac() { return mac; }

    public void setMac(String mac) { this.mac = mac; }

    public String getTerm() { return term; }

    public void setTerm(String term) { this.term = term; }

    public String getTid() { return tid; }

    public void setTid(String tid) { this.tid = tid; }

    public String getProjid() { return projid; }

    public void setProjid(String projid) { this.projid = projid; }

    public String getAppver() { return appver; }

    public void setAppver(String appver) { this.appver = appver; }

    public String getCountryid() { return countryid; }

    public void setCountryid(String countryid) { this.countryid = countryid; }

    public String getProvid() { return provid; }

    public void setProvid(String provid) { this.provid = provid; }

    public String getCityid() { return cityid; }

    public void setCityid(String cityid) { this.cityid = cityid; }

    public String getAppid() { return appid; }

    public void setAppid(String appid) { this.appid = appid; }
}
