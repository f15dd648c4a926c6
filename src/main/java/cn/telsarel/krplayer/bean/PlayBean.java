/*
 * Carries the inputs for one playback: a video id, a start position, ad identifiers, mosaic
 * entries, separate mp4 and dash resolution lists, and a video type string. Fields are public with
 * plain accessors that store and return values unchanged. Unlike DashDetailBean, this class is not
 * Serializable.
 */
package cn.telsarel.krplayer.bean;

import java.util.List;

public class PlayBean {

    public String videoId;
    public boolean isWeiboVideo;
    /**
     * An int that defaults to 0 when unset; no unit is fixed by this class.
     */
    public int startPosition;
    /**
     * adSpaceIds and materielId have the same names and String types as the matching parameters of
     * AdManager.requestFrontAd.
     */
    public String adSpaceIds;
    public String materielId;
    public List<MosaicBean> mosaicBeans;
    public List<ResolutionRatioBean> mp4ResolutionRatio;
    public List<ResolutionRatioBean> dashResolutionRatio;
    public String videoType;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * The boolean field is named isWeiboVideo, so its accessors are isWeiboVideo() and
     * setWeiboVideo(boolean).
     */
    public boolean isWeiboVideo() {
        return isWeiboVideo;
    }

    public void setWeiboVideo(boolean weiboVideo) {
        isWeiboVideo = weiboVideo;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public String getAdSpaceIds() {
        return adSpaceIds;
    }

    public void setAdSpaceIds(String adSpaceIds) {
        this.adSpaceIds = adSpaceIds;
    }

    public String getMaterielId() {
        return materielId;
    }

    public void setMaterielId(String materielId) {
        this.materielId = materielId;
    }

    public List<MosaicBean> getMosaicBeans() {
        return mosaicBeans;
    }

    public void setMosaicBeans(List<MosaicBean> mosaicBeans) {
        this.mosaicBeans = mosaicBeans;
    }

    public List<ResolutionRatioBean> getMp4ResolutionRatio() {
        return mp4ResolutionRatio;
    }

    public void setMp4ResolutionRatio(List<ResolutionRatioBean> mp4ResolutionRatio) {
        this.mp4ResolutionRatio = mp4ResolutionRatio;
    }

    public List<ResolutionRatioBean> getDashResolutionRatio() {
        return dashResolutionRatio;
    }

    public void setDashResolutionRatio(List<ResolutionRatioBean> dashResolutionRatio) {
        this.dashResolutionRatio = dashResolutionRatio;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
