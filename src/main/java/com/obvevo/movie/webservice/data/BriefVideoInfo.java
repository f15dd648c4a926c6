/*
 * Carries one video's summary: id, title, an int duration, author fields, like, collect and play
 * counts, image and play source lists, corner icons, status, interest flags and ad info. Only
 * toString has behaviour, building a one-line debug string.
 */
package com.obvevo.movie.webservice.data;

import com.obvevo.home.ipc.JObject;
import com.obvevo.movie.data.AdInfo;
import com.obvevo.movie.data.CornerInfo;
import com.obvevo.movie.data.ImageUrl;
import com.obvevo.movie.data.PlaySource;

import java.util.List;

/**
 * 视频简单信息
 * 
 */
public class BriefVideoInfo extends JObject
{
	public String id;
	public String title;

	public int duration;
	/**
	 * 视频的点赞数
	 */
	public long praise_points;
	public String author_id;
	public String author_name;
	public String author_thumb;
	
	public List<ImageUrl> images;
	public List<PlaySource> play_sources;
	public String category;
	
	// 视频当前版权状态 0:下线 1:正常
	public int video_status = 1;

	//视频的收藏数
	public long collect_count;

	// 该视频的播放次数
	public long play_count;

	// 发布时间
	public String release_time;
	
	public List<CornerInfo> corner_icons;
	//视频对应第三方平台的视频ID
	public String third_video_id;
	
	//无兴趣标志
    public int boring_num = 0;
    //感兴趣标志
    public int interesting_num;
    //广告信息
    public AdInfo ad_info;

	/**
	 * Debug text: scalar fields first, then each image and play source with its index, then
	 * category. images and play_sources may be null; a null list adds no entries.
	 */
	@Override
	public String toString() {
		// Status, corner icons, third-party id, interest flags and ad info are left out of the
		// text.
		StringBuilder buffer = new StringBuilder();
		buffer.append("[ id =");
		buffer.append(id);
		
		buffer.append(", title-->");
		buffer.append(title);

		buffer.append(", duration-->");
		buffer.append(duration);

		buffer.append(", praise_points-->");
		buffer.append(praise_points);

		buffer.append(", author_id-->");
		buffer.append(author_id);

		buffer.append(", author_name-->");
		buffer.append(author_name);
	
		buffer.append(", author_thumb-->");
		buffer.append(author_thumb);
		
		buffer.append(", collect_count-->");
		buffer.append(collect_count);

		buffer.append(", play_count-->");
		buffer.append(play_count);

		buffer.append(", release_time-->");
		buffer.append(release_time);
		
		// The null check runs on every pass, so a null list skips the loop; two images give ",
		// images--0-->url0, images--1-->url1".
		for (int i = 0; images != null && i < images.size();++i)
		{
			buffer.append(", images--");
			buffer.append(i);
			buffer.append("-->");
			buffer.append(images.get(i).url);
		}

		// Same pattern as images, printing only each play source's url under its index.
		for (int i = 0; play_sources != null && i < play_sources.size();++i)
		{
			buffer.append(", play_sources--");
			buffer.append(i);
			buffer.append("-->");
			buffer.append(play_sources.get(i).url);
		}
		
		buffer.append(", category-->");
		buffer.append(category);

		buffer.append("]");
		return buffer.toString();
	}

}
