package cn.braletor.sdk.advert.bean;

import java.util.List;

/** The splash pictures kept for the next start. */
public class SplashPicList {
    private List<SplashPicItem> pics;

    public List<SplashPicItem> getPics() { return pics; }

    public void setPics(List<SplashPicItem> pics) { this.pics = pics; }
}
