/*
 * Carries one page of video entries with the inherited total and page, and flattens it into a
 * semicolon-separated string. After a header of total, page and entry count, each entry is written
 * as label:value pairs. A null string field leaves its label with no value or separator.
 */
package com.obvevo.home.ui.personal.bririrel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息
 */
public class BririRelVideoData extends BririRelData implements Serializable {

    /**
     * Starts empty rather than null, so toString can read its size and loop even when no entries
     * were set.
     */
    public List<VideoItem> results = new ArrayList<>();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(total);
        sb.append(";");
        sb.append(page);
        sb.append(";");
        sb.append(results.size());
        sb.append(";");
        sb.append(";");
        sb.append(";");
        for (VideoItem item : results) {
            sb.append("authorAccountId:");
            sb.append(item.authorAccountId);
            sb.append(";");
            sb.append("authorNickName:");
            if (item.authorNickName != null) {
                sb.append(item.authorNickName);
                sb.append(";");
            }
            sb.append("authorHeadImg:");
            if (item.authorHeadImg != null) {
                sb.append(item.authorHeadImg);
                sb.append(";");
            }
            sb.append("videoPlayNum:");
            if (item.videoPlayNum != null) {
                sb.append(item.videoPlayNum);
                sb.append(";");
            }
            sb.append("videoLikeNum:");
            if (item.videoLikeNum != null) {
                sb.append(item.videoLikeNum);
                sb.append(";");
            }
            sb.append("videoTitle:");
            if (item.videoTitle != null) {
                sb.append(item.videoTitle);
                sb.append(";");
            }

            sb.append("videoCoverImg:");
            if (item.videoCoverImg != null) {
                sb.append(item.videoCoverImg);
                sb.append(";");
            }

            // Unlike the other string fields, videoId writes its label only when a value exists,
            // so a null id leaves no trace in the output.
            if (item.videoId != null) {
                sb.append("videoId:");
                sb.append(item.videoId);
                sb.append(";");
            }

            sb.append("videoDuration:");
            if (item.videoDuration != null) {
                sb.append(item.videoDuration);
                sb.append(";");
            }

            sb.append("videoPubTime:");
            if (item.videoPubTime != null) {
                sb.append(item.videoPubTime);
                sb.append(";");
            }

            // newPub is a primitive boolean and is always printed as true or false; the extra
            // separator after it ends the entry, giving ";;" between entries.
            sb.append("newPub:");
            sb.append(item.newPub);
            sb.append(";");
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * Each field holds its value as a String except authorAccountId and newPub, which default to 0
     * and false when absent.
     */
    public static class VideoItem implements Serializable {
        /*商户头像*/
        public String authorHeadImg;
        /*商户昵称*/
        public String authorNickName;
        /*播放量*/
        public String videoPlayNum;
        /*点赞量*/
        public String videoLikeNum;
        /*视频的标题*/
        public String videoTitle;
        /*视频的封面链接*/
        public String videoCoverImg;
        /*视频的id*/
        public String videoId;
        /*视频的时长*/
        public String videoDuration;
        /*视频的上传时间*/
        public String videoPubTime;
        /*商户的id*/
        public int authorAccountId;
        /*标记此视频是否最新发布的*/
        public boolean newPub;
    }
}
