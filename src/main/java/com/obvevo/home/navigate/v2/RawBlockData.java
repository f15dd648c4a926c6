/*
 * Serializable model for one block within a panel, carrying its ids, images, click action, data
 * source, title and an extra bag of video and author details.
 */
package com.obvevo.home.navigate.v2;

import java.io.Serializable;

public class RawBlockData implements Serializable {
    public int block_id;
    public int block_index;
    public String block_type;
    public String block_name;
    public BlockImgs img;
    public CommoneExtra extra;
    public String onclick;
    public DataFrom data_from;
    public PanelTitleInfo title_info;
    /**
     * lucency_flag defaults to the string "0" and more_type to false when nothing sets them.
     */
    public String lucency_flag = "0";
    public boolean more_type = false;

    /**
     * Non-static inner class, so each instance is tied to an enclosing RawBlockData; its text
     * fields start empty except video_id, category_id, video_watch_num, fans_count and item_type,
     * which start null.
     */
    public class CommoneExtra implements Serializable {
        public String duration = "";
        public String play_count = "";
        public String author_name = "";
        public int author_id;
        public String author_icon = "";
        public String introduction = "";
        public String video_id;
        public String category_id;
        public String video_watch_num;
        public long launch_date;
        public String fans_count;
        public String video_count = "";
        public String item_type;
    }
}
