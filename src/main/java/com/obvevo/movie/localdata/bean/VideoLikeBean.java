/*
 * Holds a like count for one video as a row of table_video_like, with id as the key column. Fields
 * start as 0 or as empty strings rather than null. The timestamp is kept as plain text, with no
 * format enforced.
 */
package com.obvevo.movie.localdata.bean;

import com.obvevo.home.ipc.JObject;

import net.tsz.afinal2.annotation.sqlite.Id;
import net.tsz.afinal2.annotation.sqlite.Table;

@Table(name = "table_video_like")
public class VideoLikeBean extends JObject {
    @Id(column = "id")
    public long id = 0;
    public String video_id = "";
    public long like_count = 0;
    public String timestamp = "";

    /**
     * getIndex and setIndex read and write the id key column under another name, so setIndex
     * changes which row this bean maps to.
     */
    public long getIndex() {
        return id;
    }

    public void setIndex(long index) {
        this.id = index;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public long getLike_count() {
        return like_count;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
