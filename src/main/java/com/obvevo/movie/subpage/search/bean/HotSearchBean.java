/*
 * Holds one page of hot search results: paging fields and a list of entries, each giving a hot
 * title and its author's id, icon URL and name.
 */
package com.obvevo.movie.subpage.search.bean;

import com.obvevo.home.ipc.JObject;

import java.util.List;

public class HotSearchBean extends JObject {
    public String crunchies_title;
    public int page;
    public List<HotWordsInfo> entries_list;
    public boolean last_page;
    public int count;

    public static class HotWordsInfo extends JObject {
        public String hot_title;
        public String author_id;
        public String author_icon_url;
        public String author_name;
    }
}
