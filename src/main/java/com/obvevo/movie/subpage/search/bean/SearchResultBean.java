/*
 * Data tree for a search result, built from JObject subclasses. It holds the search type, keyword
 * suggestions with images and icons, videos with images, corner icons, play sources and
 * per-definition flags, authors, and categories. getImage picks one URL from any Images list by
 * style and size.
 */
package com.obvevo.movie.subpage.search.bean;

import android.text.TextUtils;

import com.obvevo.home.ipc.JObject;

import java.util.List;

public class SearchResultBean extends JObject {

    public int search_type;

    public List<Keywords> keywords;
    public List<VideoInfo> videos;
    public List<Author> authors;
    public List<CategoryList> category_list;


    public static class Keywords extends JObject {
        public String word;
        public List<Images> images;
        public List<KeywordIcons> keyword_icons;

        public static class KeywordIcons extends JObject {
            public int position;
            public String static_icon;
            public String falling_icon;
            public String animate_icon;
        }
    }

    public static class CategoryList extends JObject {
        public String category_id;
        public String category_name;
    }

    public static class Images extends JObject {
        /**
         * style starts as "h", so an image whose style is never reassigned still matches a style
         * query that contains "h" in getImage.
         */
        public String style = "h";
        public String size;
        public String url;
    }

    public static class VideoInfo extends JObject {
        public String id;
        public int duration;
        public String title;
        public List<Images> images;
        public String release_time;
        public List<PlaySources> play_sources;
        public List<CornerIcons> corner_icons;
        public long play_count;
        public long praise_points;

        public static class PlaySources extends JObject {
            public String id;
            public String url;
            public String source;
            public String urlType;
            public String streamType;
            public String streamInfo;
            public String sourceName;
            public List<DefinitionSources> definition_sources;

            public static class DefinitionSources extends JObject {
                public String definition;
                public int is_default;
                public int is_vip;
            }
        }

        public static class CornerIcons extends JObject {
            public int position;
            public String static_icon;
            public String animate_icon;
        }
    }

    public static class Author extends JObject {
        public String userId;
        public String userName;
        public String userThumb;
        public String introduction;
        public int releasedVideoNum;
        public int totalPlayNum;
    }

    /**
     * Queries are matched with contains, so one query can list several accepted values: style "hv"
     * matches images with style "h" or "v". A null or empty query becomes "", which contains only
     * an empty image value. A null or empty list returns "", and so does any exception thrown
     * during the search.
     */
    public static String getImage(List<Images> images, String style, String size) {
        try {

            if (images != null && images.size() > 0) {
                if (TextUtils.isEmpty(style)) {
                    style = "";
                }
                if (TextUtils.isEmpty(size)) {
                    size = "";
                }
                // First pass: both style and size must match. Example: images [{h, s}, {v, l}]
                // with style "v" and size "m" fail here, because "m" does not contain "l".
                for (Images iamge : images) {
                    if (iamge != null && iamge.style != null && iamge.size != null
                            &&
                            style.contains(iamge.style)
                            &&
                            size.contains(iamge.size)
                    ) {
                        return iamge.url;
                    }
                }
                // Second pass: style alone. In the example above it returns the url of {v, l}.
                for (Images iamge : images) {
                    if (iamge != null && iamge.style != null
                            &&
                            style.contains(iamge.style)) {
                        return iamge.url;
                    }
                }

                // Last resort: the first image's url, even if that url is null. If the first
                // element itself is null, the exception is caught and "" is returned.
                return images.get(0).url;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
