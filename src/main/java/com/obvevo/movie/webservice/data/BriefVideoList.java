/*
 * Serializable holder for a ranking's page of brief videos: code and name, paging by page_index,
 * total and last_page, fan, play and like totals, and BriefVideoItemData entries.
 */
package com.obvevo.movie.webservice.data;

import com.obvevo.movie.data.ChargeInfo;
import com.obvevo.movie.data.CornerInfo;
import com.obvevo.movie.data.ImageUrl;
import com.obvevo.movie.data.PlaySource;

import java.io.Serializable;
import java.util.List;

public class BriefVideoList implements Serializable{

    public String ranking_code;
    public String ranking_name;
    public boolean last_page;
    public String id;
    public List<BriefVideoItemData> brief_videos;

    public int page_index;
    public int total;
    
    public int total_fans_count;
    public int total_play_count;
    public int total_likes_count;
    
    /**
     * Must be Serializable too, as default serialization of the outer list writes each reachable
     * non-null item and its fields.
     */
    public static class BriefVideoItemData implements Serializable {

        public String id;
        public String title;
        public ChargeInfo charge_info;
        public int duration;
        public List<PlaySource> play_sources;
        public List<ImageUrl> images;
        public long play_count ;
        public String release_time;
        public long praise_points;
        public String author_name;
        public List<CornerInfo> corner_icons;
    }

}
