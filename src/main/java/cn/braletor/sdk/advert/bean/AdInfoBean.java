package cn.braletor.sdk.advert.bean;

/** One ad of the ad list: type (1 picture, 2 front video), space, source, length (s), order and trackers. */
public class AdInfoBean {
    private int adType;
    private String adSpaceId;
    private String sourceUrl;
    private int timeLen;
    private String playtime;
    private int seq;
    private String miaozhenurl;
    private String admasterurl;

    public int getAdType() { return adType; }

    public void setAdType(int adType) { this.adType = adType; }

    public String getAdSpaceId() { return adSpaceId; }

    public void setAdSpaceId(String adSpaceId) { this.adSpaceId = adSpaceId; }

    public String getSourceUrl() { return sourceUrl; }

    public void setSourceUrl(String sourceUrl) { this.sourceUrl = sourceUrl; }

    public int getTimeLen() { return timeLen; }

    public void setTimeLen(int timeLen) { this.timeLen = timeLen; }

    public String getPlaytime() { return playtime; }

    public void setPlaytime(String playtime) { this.playtime = playtime; }

    public int getSeq() { return seq; }

    public void setSeq(int seq) { this.seq = seq; }

    public String getMiaozhenurl() { return miaozhenurl; }

    public void setMiaozhenurl(String miaozhenurl) { this.miaozhenurl = miaozhenurl; }

    public String getAdmasterurl() { return admasterurl; }

    public void setAdmasterurl(String admasterurl) { this.admasterurl = admasterurl; }
}
