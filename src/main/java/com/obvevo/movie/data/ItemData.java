/*
 * A content item with title, author, category, image, pricing, playback, corner badge and ad
 * fields, exposed mostly through plain accessors. getRequestId returns id as the request key for
 * the base class. getDefaultUrl and isKuran read only the first play source, getImage chooses an
 * image URL by filter strings, and clone copies the item through a byte round trip. The static
 * random and randomDate helpers pick a value strictly inside a range and touch no instance.
 */
package com.obvevo.movie.data;

import android.text.TextUtils;

import com.obvevo.movie.dataloader.base.AbsNRequestData;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ItemData extends AbsNRequestData {

    /**
     * Also serves as the request id; the one-argument constructor and setId write it.
     */
    public String id;
    public String title;
    public String sub_title;         //副标题、文案
    public String release_time;
    /**
     * Kept as text here, unlike play_count and praise_points, which are longs.
     */
    public String videoPlayNum;       // 观看次数
    public String videoLikeNum;       // 点赞次数
    public String author_id;
    public String author_name;
    public String author_thumb;
    public String authorDesc;        // 作者简介
    public String authorFunsCount;        // 粉丝数
    public String authorVideoCount;        // 视频数
    public String authorTotalPlayCount;        // 总播放数
    public String authorTotalLikeCount;        // 总点赞数

    public boolean is_updated;  //是否更新
    public boolean newPub;      //是否是新发布的视频
    public String category_id;        //分类id
    public String category_name; //分类名
    public String category_picture;  //分类icon
    public String category_background_colour; //分类底色
    /**
     * Searched by getImage in list order, so the first match wins.
     */
    public List<ImageUrl> images; //图片地址
    /**
     * May be null; getImage_show then returns a default instance instead.
     */
    public ImageStyle image_show;
    public ChargeInfo charge_info;
    /**
     * getDefaultUrl and isKuran read only the first element.
     */
    public List<PlaySource> play_sources;       //播放连接
    public String duration;
    public String third_video_id;       //第三方视频id
    public String algo_id;              //id来源
    public String rec_id;
    public long play_count;
    public long praise_points;
    public int interesting_num;
    public int boring_num = 0;
    public String node_type;         //节点 类型
    public String action;            // 跳转动作
    public int video_status = 1;  // 视频状态
    public String spcMovieId;
    public List<CornerInfo> corner_icons; //角标信息
    public int crtPosition;
    public AdInfo ad_info;  //广告数据
    public String filters; //过滤条件
    public String panelId;
    /**
     * Starts at -1; within this class only setIndex changes it.
     */
    public int index = -1;

    public ItemData(String id) {
        this.id = id;
    }

    /**
     * Leaves id null and every other field at its declared default.
     */
    public ItemData() {
    }

    /**
     * Items with the same id produce the same request id.
     */
    @Override
    public String getRequestId() {
        return id;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String des) {
        this.sub_title = des;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getVideoPlayNum() {
        return videoPlayNum;
    }

    public void setVideoPlayNum(String videoPlayNum) {
        this.videoPlayNum = videoPlayNum;
    }

    public String getVideoLikeNum() {
        return videoLikeNum;
    }

    public void setVideoLikeNum(String videoLikeNum) {
        this.videoLikeNum = videoLikeNum;
    }

    /**
     * Reads author_name despite the shorter getter name.
     */
    public String getAuth_name() {
        return author_name;
    }

    public void setAuth_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuth_thumb() {
        return author_thumb;
    }

    public void setAuth_thumb(String author_thumb) {
        this.author_thumb = author_thumb;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_picture() {
        return category_picture;
    }

    public void setCategory_picture(String category_picture) {
        this.category_picture = category_picture;
    }

    public String getCategory_background_colour() {
        return category_background_colour;
    }

    public void setCategory_background_colour(String category_background_colour) {
        this.category_background_colour = category_background_colour;
    }

    public List<PlaySource> getPlay_sources() {
        return this.play_sources;
    }

    public void setPlay_sources(List<PlaySource> play_sources) {
        this.play_sources = play_sources;
    }

    /**
     * Null when the list is null or empty; otherwise the first source's url, which may itself be
     * null.
     */
    public String getDefaultUrl() {
        if (play_sources != null && !play_sources.isEmpty()) {
            return play_sources.get(0).url;
        }
        return null;
    }

    /**
     * True only when the first source exists and its source_name equals a fixed name; a null list,
     * an empty list or a null first element gives false.
     */
    public boolean isKuran() {
        if (play_sources != null && !play_sources.isEmpty() && play_sources.get(0) != null) {
            return TextUtils.equals(play_sources.get(0).source_name, "酷燃");
        }
        return false;
    }

    public List<ImageUrl> getImages() {
        return images;
    }

    public void setImages(List<ImageUrl> images) {
        this.images = images;
    }

    /**
     * A missing style yields a fresh default on each call that is not stored, so edits to the
     * returned object are lost.
     */
    public ImageStyle getImage_show() {
        return image_show == null ? new ImageStyle() : image_show;
    }

    public void setImage_show(ImageStyle image_show) {
        this.image_show = image_show;
    }

    public ChargeInfo getCharge_info() {
        return charge_info;
    }

    public void setCharge_info(ChargeInfo charge_info) {
        this.charge_info = charge_info;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThird_video_id() {
        return third_video_id;
    }

    public void setThird_video_id(String third_video_id) {
        this.third_video_id = third_video_id;
    }

    public String getAlgo_id() {
        return algo_id;
    }

    public void setAlgo_id(String algo_id) {
        this.algo_id = algo_id;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public long getPlay_count() {
        return this.play_count;
    }

    public void setPlay_count(long play_count) {
        this.play_count = play_count;
    }

    public long getPraise_points() {
        return praise_points;
    }

    public void setPraise_points(long praise_points) {
        this.praise_points = praise_points;
    }

    public int getInteresting_num() {
        return interesting_num;
    }

    public void setInteresting_num(int interesting_num) {
        this.interesting_num = interesting_num;
    }

    public int getBoring_num() {
        return boring_num;
    }

    public void setBoring_num(int boring_num) {
        this.boring_num = boring_num;
    }

    public boolean isIs_updated() {
        return is_updated;
    }

    public void setIs_updated(boolean is_updated) {
        this.is_updated = is_updated;
    }

    public boolean getNewPub() {
        return this.newPub;
    }

    public void setNewPub(boolean newPub) {
        this.newPub = newPub;
    }

    /**
     * Returns node_type; the matching setter is setNode_type.
     */
    public String getNote_type() {
        return node_type;
    }

    public void setNode_type(String node_type) {
        this.node_type = node_type;
    }

    public String getAuthorDesc() {
        return authorDesc;
    }

    public void setAuthorDesc(String authorDesc) {
        this.authorDesc = authorDesc;
    }

    public String getAuthorFunsCount() {
        return authorFunsCount;
    }

    public void setAuthorFunsCount(String authorFunsCount) {
        this.authorFunsCount = authorFunsCount;
    }

    public String getAuthorVideoCount() {
        return authorVideoCount;
    }

    public void setAuthorVideoCount(String authorVideoCount) {
        this.authorVideoCount = authorVideoCount;
    }

    public String getAuthorTotalPlayCount() {
        return authorTotalPlayCount;
    }

    public void setAuthorTotalPlayCount(String authorTotalPlayCount) {
        this.authorTotalPlayCount = authorTotalPlayCount;
    }

    public String getAuthorTotalLikeCount() {
        return authorTotalLikeCount;
    }

    public void setAuthorTotalLikeCount(String authorTotalLikeCount) {
        this.authorTotalLikeCount = authorTotalLikeCount;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getVideoStatus() {
        return video_status;
    }

    public void setVideoStatus(int video_status) {
        this.video_status = video_status;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    /**
     * Adds a truncated random fraction of the span to begin and retries recursively whenever the
     * result lands on begin or end. For begin 0 and end 10 the draw is 0 to 9, and 0 is redrawn,
     * so results run from 1 to 9. A result exists only when end exceeds begin by at least 2.
     */
    public static long random(long begin, long end) {
        long rtn = begin + (long) (Math.random() * (end - begin));
        if (rtn == begin || rtn == end) {
            return random(begin, end);
        }
        return rtn;
    }

    /**
     * The pattern has two spaces between date and time and uses HH (hour 0 to 23), both when
     * parsing and when formatting. Returns "" when start is not before end or
     * parsing fails.
     */
    public static String randomDate(String beginDate, String endDate) {
        try {
            // The same pattern formats the result, so the output has the same layout as the
            // inputs.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            Date start = format.parse(beginDate);// 构造开始日期
            Date end = format.parse(endDate);// 构造结束日期
            // getTime()表示返回自 1970 年 1 月 1 日 00:00:00 GMT 以来此 Date 对象表示的毫秒数。
            if (start.getTime() >= end.getTime()) {
                return "";
            }
            // Millisecond value between two minute-precision times; formatting drops seconds, so
            // endpoints one minute apart always print beginDate's minute.
            long date = random(start.getTime(), end.getTime());
            return new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public List<CornerInfo> getCorner_icons() {
        return corner_icons;
    }

    public void setCorner_icons(List<CornerInfo> corner_icons) {
        this.corner_icons = corner_icons;
    }

    /**
     * Makes two passes over images. The first pass needs the style contained in sizeFilters and
     * the size contained in ratioFilters; the second checks only the style. If both fail, the
     * first image's url is used, and containment is by substring. With images (h,l,u1), (v,s,u2)
     * and (v,l,u3): ("v","l") gives u3, ("v","x") gives u2, and ("x","l") gives u1. Null or empty
     * images, or any exception, give an empty string.
     */
    public String getImage(String sizeFilters, String ratioFilters) {
        try {
            if (images != null && images.size() > 0) {
                // Null filters become empty strings, so contains then matches only an empty style
                // or size.
                if (sizeFilters == null || sizeFilters.equals("")) {
                    sizeFilters = "";
                }
                if (ratioFilters == null || ratioFilters.equals("")) {
                    ratioFilters = "";
                }
                for (ImageUrl iu : images) {
                    if (iu != null && iu.style != null && iu.size != null
                            && sizeFilters.contains(iu.style) && ratioFilters.contains(iu.size)) {
                        return iu.url;
                    }
                }
                for (ImageUrl iu : images) {
                    if (iu != null && iu.style != null
                            && sizeFilters.contains(iu.style)) {
                        return iu.url;
                    }
                }
                // The fallback ignores the filters; a null first element throws, and the method
                // ends in the empty-string return.
                return images.get(0).url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getCrtPosition() {
        return crtPosition;
    }

    public void setCrtPosition(int crtPosition) {
        this.crtPosition = crtPosition;
    }

    public AdInfo getAd_info() {
        return ad_info;
    }

    public void setAd_info(AdInfo ad_info) {
        this.ad_info = ad_info;
    }

    /**
     * Copies by converting to bytes and back with SkyObjectByteSerialzie; any failure is printed
     * and null is returned, so callers must check the result.
     */
    @Override
    public ItemData clone() {
        ItemData data = null;
        try {
            byte[] datas = SkyObjectByteSerialzie.toBytes(this);
            data = SkyObjectByteSerialzie.toObject(datas, ItemData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getSpcMovieId() {
        return spcMovieId;
    }

    public void setSpcMovieId(String spcMovieId) {
        this.spcMovieId = spcMovieId;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
