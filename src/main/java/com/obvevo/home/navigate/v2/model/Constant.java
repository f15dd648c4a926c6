/*
 * JSON templates for String.format that build the extra payloads of blocks and panels. Each %s or
 * %d is filled in order and inserted with no JSON escaping. The action field holds a second JSON
 * document encoded as a string.
 */
package com.obvevo.home.navigate.v2.model;

public class Constant {
    /**
     * Video block payload with 11 %s slots: poster image, index, id, title, videoLength, playNum
     * (followed by a fixed suffix), authorNickName, authorHeadImg, videoPubTime, newPub and
     * videoId.
     */
    public static final String VIDEO_REFERENCE_EXTRA = "{\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"poster\":{\"images\":[\"%s\"]}},\"sub_title\":\"\",\"content_id\":1023825,\"action\":\"{\\\"packagename\\\":\\\"com.obvevo.tv.yst\\\",\\\"bywhat\\\":\\\"action\\\",\\\"byvalue\\\":\\\"selsarix.intent.u14.detailinfo\\\",\\\"dowhat\\\":\\\"startActivity\\\",\\\"versioncode\\\":\\\"0\\\",\\\"params\\\":{\\\"type\\\":\\\"follow_video\\\",\\\"index\\\":\\\"%s\\\",\\\"id\\\":\\\"%s\\\"}}\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"1\"},\"videoLength\":\"%s\",\"playNum\":\"%s次观看\",\"authorNickName\":\"%s\",\"authorHeadImg\":\"%s\",\"videoPubTime\":\"%s\",\"newPub\":\"%s\",\"videoId\":\"%s\"}";

    /**
     * 单个视频的 ref
     */
    public static final String MY_CENTER_VIDEO_REFERENCE_EXTRA = "{\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"poster\":{\"images\":[\"%s\"]}},\"sub_title\":\"\",\"content_id\":1023825,\"action\":\"{\\\"packagename\\\":\\\"com.obvevo.tv.yst\\\",\\\"bywhat\\\":\\\"action\\\",\\\"byvalue\\\":\\\"selsarix.intent.u14.detailinfo\\\",\\\"dowhat\\\":\\\"startActivity\\\",\\\"versioncode\\\":\\\"0\\\",\\\"params\\\":{\\\"type\\\":\\\"%s\\\",\\\"index\\\":\\\"%s\\\"}}\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"1\"},\"videoLength\":\"%s\",\"playNum\":\"%s次观看\",\"authorNickName\":\"%s\",\"authorHeadImg\":\"%s\",\"videoPubTime\":\"%s\",\"newPub\":\"%s\",\"videoId\":\"%s\"}";
    /**
     * 作者的 ref
     */
    public static final String AUTHOR_REFERENCE_EXTRA = "{\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"poster\":{\"images\":[\"%s\"]}},\"sub_title\":\"\",\"content_id\":1023825,\"action\":\"{\\\"packagename\\\":\\\"com.obvevo.tv.yst\\\",\\\"bywhat\\\":\\\"action\\\",\\\"byvalue\\\":\\\"selsarix.intent.action.U14.AUTHOR_PAGE\\\",\\\"dowhat\\\":\\\"startActivity\\\",\\\"versioncode\\\":\\\"0\\\",\\\"params\\\":{\\\"author_id\\\":\\\"%s\\\"}}\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"1\"},\"profile\":\"%s\",\"video_count\":\"%s\",\"video_watch_num\":\"%s\",\"author_id\":\"%s\"}";

    /**
     * Two %d slots: orientation, then space.
     */
    public static final String EXPAND_EXTRA = "{\"orientation\":%d,\"space\":%d,}";
    /**
     * Tab block payload with 4 %s slots: hidden title text, poster image, focus_tab_id and title;
     * its action params also carry needExitProcess set to 1.
     */
    public static final String TAB_BLOCK_EXTRA = "{\"block_new_title_info\":{\"title\":{\"show\":0,\"text\":\"%s\"}},\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"poster\":{\"images\":[\"%s\"]}},\"media_info\":{},\"action\":\"{\\\"packagename\\\":\\\"com.obvevo.tv.yst\\\",\\\"bywhat\\\":\\\"action\\\",\\\"byvalue\\\":\\\"selsarix.intent.action.U14.HOME\\\",\\\"dowhat\\\":\\\"startActivity\\\",\\\"versioncode\\\":\\\"0\\\",\\\"params\\\":{\\\"focus_tab_id\\\":\\\"%s\\\",\\\"needExitProcess\\\":\\\"1\\\"}}\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"0\"}}";
    /**
     * Plain block payload with 4 %s slots: sub-title text, title text, poster image and title;
     * action is empty and both title entries have show set to 0.
     */
    public static final String BLOCK_EXTRA = "{\"block_new_title_info\":{\"sub_title\":{\"show\":0,\"text\":\"%s\"},\"title\":{\"show\":0,\"text\":\"%s\"}},\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"focus_img_url\":\"\",\"poster\":{\"images\":[\"%s\"]}},\"media_info\":{},\"action\":\"\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"0\"}}";
    /**
     * Panel payload with a fixed panel_id and one %s for the title text.
     */
    public static final String PANEL_EXTRA = "{\"panel_id\":\"111\",\"title\":{\"align\":1,\"color\":\"\",\"size\":0,\"text\":\"%s\"}}";
    /**
     * Same as PANEL_EXTRA, but with a panel_version slot first and the title text second.
     */
    public static final String PANEL_EXTRA_VRESION = "{\"panel_id\":\"111\",\"panel_version\":\"%s\",\"title\":{\"align\":1,\"color\":\"\",\"size\":0,\"text\":\"%s\"}}";

}
