package cn.braletor.sdk.advert.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** One start or end log of an ad: the base fields, the ad and the display event. */
public class AdLogBean {
    @JSONField(unwrapped = true)
    private final BaseDataBean base;
    private final String adspaceid;
    private final String sourceurl;
    private String miaozhenurl;
    private String admasterurl;
    private String adspacetype;
    private String cid;
    private String sid;
    private String ctype;
    private String dispevent;
    private String dispid;
    private String playtime;
    private String actiontime;

    public AdLogBean(BaseDataBean base, AdInfoBean ad) {
        this.base = base;
        this.adspaceid = ad.getAdSpaceId();
        this.sourceurl = ad.getSourceUrl();
        this.miaozhenurl = ad.getMiaozhenurl();
        this.admasterurl = ad.getAdmasterurl();
    }

    public BaseDataBean getBase() { return base; }

    public String getAdspaceid() { return adspaceid; }

    public String getSourceurl() { return sourceurl; }

    public String getMiaozhenurl() { return miaozhenurl; }

    public void setMiaozhenurl(String miaozhenurl) { this.miaozhenurl = miaozhenurl; }

    public String getAdmasterurl() { return admasterurl; }

    public void setAdmasterurl(String admasterurl) { this.admasterurl = admasterurl; }

    public String getAdspacetype() { return adspacetype; }

    public void setAdspacetype(String adspacetype) { this.adspacetype = adspacetype; }

    public String getCid() { return cid; }

    public void setCid(String cid) { this.cid = cid; }

    public String getSid() { return sid; }

    public void setSid(String sid) { this.sid = sid; }

    public String getCtype() { return ctype; }

    public void setCtype(String ctype) { this.ctype = ctype; }

    public String getDispevent() { return dispevent; }

    public void setDispevent(String dispevent) { this.dispevent = dispevent; }

    public String getDispid() { return dispid; }

    public void setDispid(String dispid) { this.dispid = dispid; }

    public String getPlaytime() { return playtime; }

    public void setPlaytime(String playtime) { this.playtime = playtime; }

    public String getActiontime() { return actiontime; }

    public void setActiontime(String actiontime) { this.actiontime = actiontime; }
}
