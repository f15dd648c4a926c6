/*
 * Serializable row of a paged video list: author id, nickname and avatar, plus the video's id,
 * cover, publish time, duration, title and play and like counts as strings.
 */
package com.obvevo.home.ui.personal.data;

import java.io.Serializable;

public class UserSecondPageItemData implements Serializable {

    public String authorAccountId;

    public String authorNickname;

    public String authorHeadImg;

    public String videoId;

    public String videoCoverImg;

    public String videoPubTime;

    public String videoDuration;

    public String videoTitle;
    public String videoPlayNum;
    public String videoLikeNum;

    public boolean newPub;

}
