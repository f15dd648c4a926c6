/*
 * Holds a ranking page: overall code and title, child rankings, source, paging fields and a
 * background image. As an AbsNRequestData it answers getRequestId with rank_code, which the String
 * constructor sets and the no-argument constructor leaves null; each RankChildData offers
 * getImageUrl for its first image.
 */
package com.obvevo.movie.webservice.data;

import com.obvevo.movie.data.ImageUrl;
import com.obvevo.movie.dataloader.base.AbsNRequestData;

import java.io.Serializable;
import java.util.List;

public class HotSearchRankData extends AbsNRequestData {

	public String total_ranking_code;
	public String total_ranking_title;
	public List<RankChildData> child_rankings;
	 
	public String rank_source;
	public int page_index;
	public boolean last_page;
    public String bg_Image;

	public int total;

	/** 该孩子排行子项目的标识码 */
	public String rank_code;

	public HotSearchRankData() {
		
	}
	
	public HotSearchRankData(String rankCode) {
		rank_code = rankCode;
	}
	/**
	 * The request id is rank_code, not total_ranking_code; the fields are separate and only
	 * rank_code is set by the constructor.
	 */
	@Override
	public String getRequestId() {
		return rank_code;
	}

	public static class RankChildData implements Serializable 
	{
        public String keword_word;
        /**
         * 子排行标题(音乐搜索212背叛，则是=>背叛)
         */       
        public String ranking_title;
        
        /**
		 * 排行值(如232背叛，则为232)
		 */
        public int play_count;
        /**
         * 子项布局类型 0 Content_item_with_cornor视频排行（右上角有数字排名），1 Content_item 视频推荐，
         *2 vertical_item 热搜排行， 3 album_item 单曲排行，4 video_item 电影电视剧栏目上，5 aggregation_item 综艺栏目上 没有子排行
         */
        public String layout_type;       
        public int ranking_seq;
        public String total_ranking_code;
        
        /** 该孩子排行子项目的标识码 */
        public String ranking_code;
        public List<ImageUrl> images;
        public String rank_source;
       
        public int mIndex = -1; //无效的初始值
       
 
        /**
         * Returns the first image's url, or null when images is null or empty; later images are
         * ignored.
         */
        public String getImageUrl()
        {
        	if (images != null && images.size() > 0)
        	{
        		return images.get(0).url;
        	}
        	return null;
        }
 
	}

}
