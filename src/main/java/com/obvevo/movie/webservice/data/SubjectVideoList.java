/*
 * One page of a topic's videos: topic title, paging by page_index with last_page, a count, and
 * entries with title, ids, author, poster, launch date, play and fan counts and duration.
 */
package com.obvevo.movie.webservice.data;

import com.obvevo.home.ipc.JObject;

import java.util.List;

public class SubjectVideoList extends JObject
{
    public boolean last_page;
    public String topic_title;
    public int page_index;
    public int count;
    public List<SujectVideoInfo> video_list;

    public static class SujectVideoInfo extends JObject
    {
        public String title;
        public String video_id;
        public String author_id;
        public String author_name;
        public String author_url;
        public String poster_url;
        public String launch_date;
        public long play_num;
        public String introduction;
        public long fans_num;
        public int duration;
    }
}
