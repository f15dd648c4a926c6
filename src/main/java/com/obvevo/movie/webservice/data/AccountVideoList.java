/*
 * Plain data holder for a paged video list: total and page sit beside results, and each nested
 * entry keeps a video's fields, a newPub flag and its author's id, head image and nickname.
 */
package com.obvevo.movie.webservice.data;

import com.obvevo.home.ipc.JObject;

import java.util.List;

public class AccountVideoList extends JObject {
    public int total;
    public int page;
    public List<AccountVideo> results;

    public static class AccountVideo extends JObject {
        public String videoId;
        public String videoTitle;
        public String videoCoverImg;
        /**
         * Duration, play and like counts and publish time are strings, so arithmetic or sorting
         * needs parsing first.
         */
        public String videoDuration;
        public String videoPlayNum;
        public String videoLikeNum;
        public String videoPubTime;
        public boolean newPub;
        public long authorAccountId;
        public String authorHeadImg;
        public String authorNickname;
    }
}
