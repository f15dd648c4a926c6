/*
 * Serializable data model for one block. Nested types hold its title, new-style title, content,
 * images, media info, resize and recommendation stream. Static helpers work out exposure settings
 * from a BlockRecStream lazily and cache the result in that object's own flags on first use.
 * replace overwrites titles, action, media info and images with values from a ReplaceContentData
 * and drops the cached parsed action.
 */
package com.rentator.model;

import android.text.TextUtils;

import com.rentator.replaceable.data.ReplaceContentData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 数据模型
 */
public class Block implements Serializable {
    public static boolean useOldTitle;

    public BlockType block_type_info = null;
    public BlockInfo block_content_info = null;
    public BlockTitleInfo block_title_info = null;
    public BlockNewTitleInfo block_new_title_info = null;
    public BlockResize block_resize = null;
    public boolean more_type = false;
    public String params = "";
    public BlockRecStream block_rec_stream;

    /**
     * The base implementation returns an empty string.
     */
    public String getRecId() {
        return "";
    }

    public static class BlockBg implements Serializable {
        public String type;
        public String params;
        public String hd_img;
        public Map<String, String> hd_params;
    }


    public static class NewTitleInfo implements Serializable {
        public String text = "";
        public int show = 0;

        /**
         * Valid only when show equals 1 and text is non-empty; show=1 with text "" gives false.
         */
        private boolean validTitleInfo() {
            return show == 1 && !TextUtils.isEmpty(text);
        }
    }

    public static class BlockTitleInfo implements Serializable {
        public String title = "";
        public int t_width = 0;
        public int t_height = 0;
        public int size = 0;
    }

    /**
     * 新标题样式
     */
    public static class BlockNewTitleInfo implements Serializable {
        public NewTitleInfo title;
        public NewTitleInfo sub_title;

        /**
         * True if either title or sub_title exists and is valid; a null part simply counts as
         * invalid.
         */
        public boolean hasValidTitle() {
            return (title != null && title.validTitleInfo()) || (sub_title != null && sub_title.validTitleInfo());
        }
    }

    public static class BlockResize implements Serializable {
        public int resize_x = 0;
        public int resize_y = 0;
        public int resize_width = 0;
        public int resize_height = 0;

    }

    public static class BlockInfo implements Serializable {
        public String title = "";
        public String action = "";
        public OnClickData parsedAction = null;
        public BlockImages imgs = null;
        public BlockMediaInfo media_info = null;
        public String app_packagename;
    }

    public static class BlockType implements Serializable {
        public String lucency_flag = "0"; // 0未设置不改变默认，1 透明，2黑色，小于0不显示
    }

    public static class BlockImages implements Serializable {
        public BlockPoster poster = null;
        public List<BlockCorner> corner_icons = null;
        public String focus_img_url = null;

        @Override
        public String toString() {
            return poster == null ? super.toString() : poster.toString();
        }
    }

    public static class BlockPoster implements Serializable {
        public List<String> images = null;

        @Override
        public String toString() {
            return images == null ? super.toString() : images.toString();
        }
    }

    public static class VideoSource implements Serializable {
        public String url_type = "";    // m3u8, 4k ect.
        public String url = "";         // 播放地址
        public String source = "", source_name = ""; // 片源id，片源中文名
        public String id = "";          // 位置参数，保留字段
    }

    public static class BlockMediaInfo implements Serializable {
        public String id = ""; // 专辑id or 视频id
        public String type = "";

        /** ended 已完结或者未发布(单视频)   serializing 未完结*/
        public String publish_status = "";
        public int series = 0; // 总集数
        public String score = "";
        public String variety = "";// 综艺 第几季第几期（主持人）日期
        public String third_source;

        /**
         * Decides by type. series is always true. variety is true when it has an issue value and
         * is not ended; otherwise it needs a score. edu and child are always false. Any other
         * type, including empty, is true only with a non-empty score. Example: type variety, empty
         * variety and score "8.5" gives true.
         */
        public boolean hasValidMediaInfo() {
            // 如果是电视剧，肯代表是连续剧
            if ("series".equals(type)) {
                return true;
            }
            // 综艺带期数
            if ("variety".equals(type)) {
                // 没期数，已完结，若有评论则在此之下展示
                if (TextUtils.isEmpty(variety) || "ended".equals(publish_status)) {
                    return !TextUtils.isEmpty(score);
                } else {
                    return true;
                }
            }
            if ("edu".equals(type) || "child".equals(type)) {
                return false;
            }
            return !TextUtils.isEmpty(score);
        }

        @Override
        public String toString() {
            return "media_info={" +
                    "id=" + id +
                    ", type=" + type +
                    ", publish_status=" + publish_status +
                    ", series=" + series +
                    ", score=" + score +
                    ", variety=" + variety +
                    ", third_source=" + third_source;
        }
    }


    public static class BlockRecStreamUpdateRule implements Serializable {
        public String rule;
        public String data;
    }

    public static class BlockRecStream implements Serializable {

        public String id;
        public BlockRecStreamUpdateRule update;

        public boolean hasInited = false;
        public boolean isExposure = false;
        public int exposureCount = 0;
    }

    public static class BlockForeground implements Serializable {
        public String url = "";
        public int align = 0; // 1黄 2红 3蓝 4紫
    }

    public static class BlockCorner implements Serializable {

        public int position = 0;  // 右上和左下连用，数字，越大越靠下  右上 1：专区角标  左下 3：圆形角标   左上 4：方形角标
        public String icon_url = "";


    }

    public static class GatherData implements Serializable {
        public String data_id = "";
        public int data_version = 0;
        public String position_id = "";
    }


    public static class BlockTitleColor implements Serializable {
    }

    /**
     * Valid when the stream exists and has a non-empty id.
     */
    public static boolean isValidBlockRecStream(BlockRecStream rec) {
        return rec != null && !TextUtils.isEmpty(rec.id);
    }

    /**
     * Initialises the stream on the first call and then returns the cached isExposure flag; a null
     * stream gives false.
     */
    public static boolean isExposureType(BlockRecStream rec){
        if(rec == null){
            return false;
        }
        if(rec.hasInited){
            return rec.isExposure;
        }
        initBlockRecStream(rec);
        return rec.isExposure;
    }

    /**
     * Marks the stream initialised even when no rule applies, so later calls never parse again.
     * Only an update rule exactly equal to "Exposure" sets isExposure, and its data becomes the
     * exposure count.
     */
    public static void initBlockRecStream(BlockRecStream rec) {
        rec.hasInited = true;
        if(rec.update != null && "Exposure".equals(rec.update.rule)){
            rec.isExposure = true;
            // Non-numeric or null data throws here and is only logged, so exposureCount keeps its
            // earlier value (0 by default) while isExposure stays true.
            try{
                rec.exposureCount = Integer.parseInt(rec.update.data);
            }catch (java.lang.Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same lazy pattern as isExposureType. It returns 0 for a null stream and, by
     * default, when no Exposure rule was found; data "3" gives 3.
     */
    public static int getExposureLimit(BlockRecStream rec) {
        if(rec == null){
            return 0;
        }
        if(rec.hasInited){
            return rec.exposureCount;
        }
        initBlockRecStream(rec);
        return rec.exposureCount;
    }

    public byte focus_shape;
    public DmpInfo dmp_info;
    public BlockBg block_bg;
    /**
     * Null input leaves the block unchanged. Otherwise each title object present gets the
     * replacement title, and sub_title text gets the replacement sub_title, even when those values
     * are null.
     */
    public void replace(ReplaceContentData replaceContentData) {
        if(replaceContentData == null){
            return;
        }
        if(block_title_info != null){
            block_title_info.title = replaceContentData.title;
        }
        if(block_new_title_info != null){
            if(block_new_title_info.title != null){
                block_new_title_info.title.text = replaceContentData.title;
            }
            if(block_new_title_info.sub_title != null){
                block_new_title_info.sub_title.text = replaceContentData.sub_title;
            }
        }
        if(block_content_info != null){
            // Cleared so the cached parsed form no longer reflects the old action string.
            block_content_info.parsedAction = null;
            block_content_info.action = replaceContentData.action;
            block_content_info.media_info = replaceContentData.media_info;
            // Images are swapped only when both sides have them, so a block without images stays
            // without, and null replacement images keep the current ones.
            if(block_content_info.imgs != null && replaceContentData.imgs != null){
                block_content_info.imgs = replaceContentData.imgs;
            }
            block_content_info.title = replaceContentData.title;
        }
    }
}
