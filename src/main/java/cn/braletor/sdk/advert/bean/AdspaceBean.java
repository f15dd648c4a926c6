package cn.braletor.sdk.advert.bean;

/** An ad space; play type 2 plays its ads in seq order. */
public class AdspaceBean {
    private String adSpaceId;
    private int playType;

    public String getAdSpaceId() { return adSpaceId; }

    public void setAdSpaceId(String adSpaceId) { this.adSpaceId = adSpaceId; }

    public int getPlayType() { return playType; }

    public void setPlayType(int playType) { this.playType = playType; }
}
