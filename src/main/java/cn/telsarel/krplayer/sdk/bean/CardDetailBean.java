/*
 * Carries the details of one album or video as plain mutable fields with matching getters and
 * setters, and does no parsing or checking of its own. Besides text fields it holds lists of
 * ResolutionRatioBean, MosaicBean and DashDetailBean entries and the CardBean items in video_list.
 * Any field may be null, since nothing here assigns defaults.
 */
package cn.telsarel.krplayer.sdk.bean;

import cn.telsarel.krplayer.bean.DashDetailBean;
import cn.telsarel.krplayer.bean.MosaicBean;
import cn.telsarel.krplayer.bean.ResolutionRatioBean;

import java.util.List;

public class CardDetailBean {
    /**
     * 物料ID
     */
    public String materiel_id;
    /**
     * 专辑id
     */
    public String album_id;
    /**
     * 媒资名称
     */
    public String title;
    /**
     * 媒资副标题
     */
    public String sub_title;
    public String album_pic_url;
    /**
     * 剧集更新备注
     */
    public String episodes_release_dec;
    public String video_id;
    public String ad_space_ids;
    /**
     * The list setters store the given list itself and the getters return that same list, so
     * changes a caller makes to it show through this bean.
     */
    public List<ResolutionRatioBean> resolution_ratio;
    /**
     * Holds CardBean items, whose equals compares video_id, so list lookups such as contains or
     * indexOf match on that id alone.
     */
    public List<CardBean> video_list;

    /**
     * 视频类型
     */
    public String album_category;

    public List<MosaicBean> mosaic;

    /**
     * mpd数据
     */

    public List<DashDetailBean> dash;

    public String getAdSpaceIds() {
        return ad_space_ids;
    }

    public String getAlbumCategory() {
        return album_category;
    }

    public String getAlbumId() {
        return album_id;
    }

    public String getAlbumPicUrl() {
        return album_pic_url;
    }

    public List<DashDetailBean> getDash() {
        return dash;
    }

    public String getEpisodesReleaseDec() {
        return episodes_release_dec;
    }

    public String getMaterielId() {
        return materiel_id;
    }

    public List<MosaicBean> getMosaic() {
        return mosaic;
    }

    public List<ResolutionRatioBean> getResolutionRatio() {
        return resolution_ratio;
    }

    public String getSubTitle() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This accessor is spelled getVideoId, while CardBean spells its own getVideoID; the two read
     * separate fields on separate types.
     */
    public String getVideoId() {
        return video_id;
    }
    public List<CardBean> getVideoList() {
        return video_list;
    }

    public void setAdSpaceIds(String ad_space_ids) {
        this.ad_space_ids = ad_space_ids;
    }

    public void setAlbumCategory(String album_category) {
        this.album_category = album_category;
    }

    public void setAlbumId(String album_id) {
        this.album_id = album_id;
    }

    public void setAlbumPicUrl(String album_pic_url) {
        this.album_pic_url = album_pic_url;
    }

    public void setDash(List<DashDetailBean> dash) {
        this.dash = dash;
    }

    public void setEpisodesReleaseDec(String episodes_release_dec) {
        this.episodes_release_dec = episodes_release_dec;
    }

    public void setMaterielId(String materiel_id) {
        this.materiel_id = materiel_id;
    }

    public void setMosaic(List<MosaicBean> mosaic) {
        this.mosaic = mosaic;
    }
    public void setResolutionRatio(List<ResolutionRatioBean> resolution_ratio) {
        this.resolution_ratio = resolution_ratio;
    }

    public void setSubTitle(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(String video_id) {
        this.video_id = video_id;
    }

    public void setVideoList(List<CardBean> video_list) {
        this.video_list = video_list;
    }


}
