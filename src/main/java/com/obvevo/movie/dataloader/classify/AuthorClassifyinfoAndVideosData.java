/*
 * Serializable data for one page of authors in a category. It holds the category id and name, a
 * total, the author entries and the paging flags last_page and page_index. Each author carries a
 * short list of videos, and each video carries its images.
 */
package com.obvevo.movie.dataloader.classify;

import com.obvevo.movie.data.ImageUrl;

import java.io.Serializable;
import java.util.List;

public class AuthorClassifyinfoAndVideosData implements Serializable {

    public String categoryId;
    public String categoryName;
    public int total;
    public List<ClassifyAuthorItemData> authors;
    public boolean last_page;
    public int page_index;

    public static class ClassifyAuthorItemData implements Serializable {
       public  String userId;
       public  String userName;
       public  String userThumb;
       public  int releasedVideoNum;
       public  int totalPlayNum;
       public  List<AuthorVideoItemData> brief_videos;
       public  String introduction;
       public  boolean follow;
       /**
        * Stays false unless a caller sets it.
        */
       public  boolean isTopType = false;
    }

    public static class AuthorVideoItemData implements Serializable {
        public String id;
        public String title;
        public int duration;
        public int play_count;
        public List<ImageUrl> images;
    }
}
