/*
 * Builds the Container objects used by the home layout. Most factories fill a fixed JSON template
 * with String.format, store the result in extra, set type, size and focusability, and call
 * parseContent only after those fields are set. createWhiteBlock then casts contentObject to
 * Block, so it relies on parseContent having produced a Block from that extra. createLoadNext
 * replaces contentObject after parsing. copyValue and setBlockTitleInfo instead fill fields on an
 * existing Block, choosing what to copy by its runtime subclass.
 */
package com.obvevo.home.navigate.v2.Util;

import android.net.Uri;
import android.text.TextUtils;

import app.home.videoreference.TimeFormatter;
import app.data.format.ItemFormatter;
import app.ui.CsLogger;
import app.ScreenAdapter;

import com.obvevo.home.navigate.v2.RawBlockData;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.navigate.v2.model.BlockSizeInfo;
import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.home.ui.personal.bririrel.model.BririRelVideoData;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obvevo.home.ui.reference.knowledge.KnowledgeReferenceData;
import com.obvevo.home.ui.reference.personal.MySortReferenceData;
import com.obvevo.home.ui.reference.videoReference.VideoReferenceData;
import com.obvevo.movie.data.ItemData;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.LoadNext;

import java.util.Locale;

import model.registry.ListUtil;

public class ContainerUtil {

    /**
     * Copies raw extra fields onto the target according to its runtime subclass; a null source
     * returns with nothing changed. A target that is none of the four checked types is also left
     * as is.
     */
    public static void copyValue(RawBlockData.CommoneExtra from, Block to,String itemId) {
        if (from == null) {
            return;
        }
        if (to instanceof VideoReferenceData){
            VideoReferenceData object = (VideoReferenceData) to;
            object.videoLength = from.duration;
            // launch_date is parsed with Long.valueOf outside the try below, so it must be numeric
            // text.
            object.videoPubTime = TimeFormatter.getInstance().formatPublishTime(Long.valueOf(from.launch_date));
            try {
                // A numeric play_count is shortened by ItemFormatter.formatCount, and the fixed
                // suffix is appended. Text that is not numeric lands in the catch and is used raw
                // with the same suffix. An empty count leaves playNum unchanged in both paths.
                if(!TextUtils.isEmpty(from.play_count)){
                    ((VideoReferenceData) to).playNum = ItemFormatter.formatCount(Long.valueOf(from.play_count)) + "次观看";
                }
            }catch (NumberFormatException e){
                if(!TextUtils.isEmpty(from.play_count)){
                    object.playNum = from.play_count + "次观看";
                }
                e.printStackTrace();
            }
            object.authorNickName = from.author_name;
            object.authorHeadImg = from.author_icon;
            // A non-empty itemId replaces videoId; an empty one keeps whatever videoId the object
            // already had.
            if(!TextUtils.isEmpty(itemId)){
                object.videoId = itemId;
            }
        }else if (to instanceof AuthorReferenceData){
            AuthorReferenceData object = (AuthorReferenceData) to;
            object.profile = from.introduction;
            object.video_count = from.video_count;
            object.author_id = from.author_id;
            object.fans_count = from.fans_count;
            object.video_watch_num = from.video_watch_num;
        }else if(to instanceof KnowledgeReferenceData){
            KnowledgeReferenceData data = (KnowledgeReferenceData) to;
            data.videoCount = from.video_count;
            // The caller's itemId takes priority over the raw category. For example, itemId ""
            // keeps from.category_id, while itemId "42" sets category_id to "42".
            if(TextUtils.isEmpty(itemId)){
                data.category_id = from.category_id;
            }else {
                data.category_id = itemId;
            }
        }else if (to instanceof MySortReferenceData){
            MySortReferenceData data = (MySortReferenceData) to;
            // For this type only item_type is copied; the other raw fields are ignored.
            data.itemType = from.item_type;
        }
    }

    /**
     * Wraps an author entry in a focusable container whose size the caller gives. authorAccountId
     * is written twice: into the action's author_id parameter and into the top-level author_id
     * field.
     */
    public static Container createAuthorContainer(BririRelAuthorData.AuthorData data,
                                                  int width, int height){
        // The %s slots are, in order: head image, account id in the action params, nickname as
        // title, profile, video count, watch count, account id. The argument list below must keep
        // that order.
        String template = "{\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"poster\":{\"images\":[\"%s\"]}},\"sub_title\":\"\",\"content_id\":1023825,\"action\":\"{\\\"packagename\\\":\\\"com.obvevo.tv.yst\\\",\\\"bywhat\\\":\\\"action\\\",\\\"byvalue\\\":\\\"selsarix.intent.action.U14.AUTHOR_PAGE\\\",\\\"dowhat\\\":\\\"startActivity\\\",\\\"versioncode\\\":\\\"0\\\",\\\"params\\\":{\\\"author_id\\\":\\\"%s\\\"}}\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"1\"},\"profile\":\"%s\",\"video_count\":\"%s\",\"video_watch_num\":\"%s\",\"author_id\":\"%s\"}";
        Container container = new Container();
        String extra = String.format(Locale.CHINA,
                template,
                data.authorHeadImg,
                String.valueOf(data.authorAccountId),
                data.authorNickName,
                data.briefIntro,
                data.pubVideoNum,
                data.videoWatchNum,
                String.valueOf(data.authorAccountId));
        container.extra = extra;
        container.type = "author_bririrel";
        container.width = width;
        container.height = height;
        container.focusable = 1;
        // Parsing runs last, after extra, type and size are assigned.
        container.parseContent();
        return container;
    }

    /**
     * Builds a block with the given type, title and image URL; a null or empty title becomes "".
     * The same title text fills the subtitle, title and content title slots.
     */
    public static Container createBlockItem(String type,
                                                 String title, String imgUrl){
        if(TextUtils.isEmpty(title)){
            title = "";
        }
        // escape bare quotes so the title does not break the JSON template
        if (title.contains("\"")&&!title.contains("\\\"")){
            CsLogger.info("ContainerUtil", "createBlockItem replace start title = "+title);
            // Example: a title of a"b becomes a\"b. A title that already contains an escaped quote
            // is left untouched, even if it also has a bare one.
            title = title.replace("\"","\\\"");
            CsLogger.info("ContainerUtil", "createBlockItem replace end title = "+title);
        }
        // Both title entries carry show 0, the action is empty, and imgUrl is inserted as given.
        String template = "{\"block_new_title_info\":{\"sub_title\":{\"show\":0,\"text\":\"%s\"},\"title\":{\"show\":0,\"text\":\"%s\"}},\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"focus_img_url\":\"\",\"poster\":{\"images\":[\"%s\"]}},\"media_info\":{},\"action\":\"\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"0\"}}";
        Container container = new Container();
        String extra = String.format(Locale.CHINA,
                template,
                title,
                title,
                imgUrl,
                title);
        container.type = type;
        container.extra = extra;
        container.parseContent();
        return container;
    }

    /**
     * Uses the same template as createBlockItem, but with an empty image and the fixed type
     * "Block". Quotes in the title are inserted as given, without the escaping that
     * createBlockItem does.
     */
    public static Container createBaseBlock(String title){
        if(TextUtils.isEmpty(title)){
            title = "";
        }
        String template = "{\"block_new_title_info\":{\"sub_title\":{\"show\":0,\"text\":\"%s\"},\"title\":{\"show\":0,\"text\":\"%s\"}},\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"focus_img_url\":\"\",\"poster\":{\"images\":[\"%s\"]}},\"media_info\":{},\"action\":\"\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"0\"}}";
        Container container = new Container();
        String extra = String.format(Locale.CHINA,
                template,
                title,
                title,
                "",
                title);
        container.type = "Block";
        container.extra = extra;
        container.parseContent();
        return container;
    }

    /**
     * Builds a small video-plugin container from an ItemData. The caller's from string becomes the
     * action's type parameter, and index is written as a string.
     */
    public static Container createPlugin8SmallVideoContainer(ItemData item, int index, int width, int height, String from){
        // The playNum slot is followed by the fixed suffix inside the template, so getPlayNumText
        // supplies only the leading text.
        String template = "{\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"poster\":{\"images\":[\"%s\"]}},\"sub_title\":\"\",\"content_id\":1023825,\"action\":\"{\\\"packagename\\\":\\\"com.obvevo.tv.yst\\\",\\\"bywhat\\\":\\\"action\\\",\\\"byvalue\\\":\\\"selsarix.intent.u14.detailinfo\\\",\\\"dowhat\\\":\\\"startActivity\\\",\\\"versioncode\\\":\\\"0\\\",\\\"params\\\":{\\\"type\\\":\\\"%s\\\",\\\"index\\\":\\\"%s\\\"}}\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"1\"},\"videoLength\":\"%s\",\"playNum\":\"%s次观看\",\"authorNickName\":\"%s\",\"authorHeadImg\":\"%s\",\"videoPubTime\":\"%s\",\"newPub\":\"%s\",\"videoId\":\"%s\"}";
        //用于构造U14的videoPlugin
        Container container = new Container();
        // getImage_show() is called twice here and must not be null. The poster URL goes through
        // Uri.parse, whose toString returns the parsed string for the %s slot.
        String extra = String.format(Locale.CHINA,
                template,
                Uri.parse(item.getImage(item.getImage_show().style_filter,item.getImage_show().size_filter)),
                from,
                String.valueOf(index),
                item.getTitle(),
                item.getDuration(),
                ItemFormatter.getPlayNumText(item),
                item.getAuth_name(),
                item.getAuth_thumb(),
                item.getRelease_time(),
                item.getNewPub(),
                item.getId());
        container.extra = extra;
        container.type = "video_plugin_small";
        container.width = width;
        container.height = height;
        container.focusable = 1;
        container.parseContent();
        return container;
    }

    /**
     * Builds a focusable video container from a followed-video item, with the action's type
     * parameter fixed to follow_video. videoId appears both as the action's id parameter and as
     * the top-level videoId.
     */
    public static Container createVideoContainer(BririRelVideoData.VideoItem videoItem2,
                                                 int index, int width, int height){
        String template = "{\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"poster\":{\"images\":[\"%s\"]}},\"sub_title\":\"\",\"content_id\":1023825,\"action\":\"{\\\"packagename\\\":\\\"com.obvevo.tv.yst\\\",\\\"bywhat\\\":\\\"action\\\",\\\"byvalue\\\":\\\"selsarix.intent.u14.detailinfo\\\",\\\"dowhat\\\":\\\"startActivity\\\",\\\"versioncode\\\":\\\"0\\\",\\\"params\\\":{\\\"type\\\":\\\"follow_video\\\",\\\"index\\\":\\\"%s\\\",\\\"id\\\":\\\"%s\\\"}}\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"1\"},\"videoLength\":\"%s\",\"playNum\":\"%s次观看\",\"authorNickName\":\"%s\",\"authorHeadImg\":\"%s\",\"videoPubTime\":\"%s\",\"newPub\":\"%s\",\"videoId\":\"%s\"}";
        Container container = new Container();
        // Arguments follow the template's eleven slots in order; videoId is passed twice to match
        // its two positions.
        String extra = String.format(Locale.CHINA,
                template,
                videoItem2.videoCoverImg,
                String.valueOf(index),
                videoItem2.videoId,
                videoItem2.videoTitle,
                videoItem2.videoDuration,
                videoItem2.videoPlayNum,
                videoItem2.authorNickName,
                videoItem2.authorHeadImg,
                videoItem2.videoPubTime,
                videoItem2.newPub,
                videoItem2.videoId);
        container.extra = extra;
        container.type = "videoBririRel";
        container.width = width;
        container.height = height;
        container.focusable = 1;
        container.parseContent();
        return container;
    }

    /**
     * Starts from createBaseBlock with the given title, then replaces the parsed Block's title
     * info and resize with the caller's objects. blockTitleInfo is dereferenced, so it must not be
     * null.
     */
    public static Container createWhiteBlock(Block.BlockTitleInfo blockTitleInfo,
                                             Block.BlockResize blockResize){
        Container block = ContainerUtil.createBaseBlock(blockTitleInfo.title);
        ((Block)block.contentObject).block_title_info = blockTitleInfo;
        ((Block)block.contentObject).block_resize = blockResize;
        return block;
    }

    /**
     * Builds a tab shortcut block whose action carries tab_id as focus_tab_id. A null item or an
     * empty title returns null instead of a container.
     */
    public static Container createTabBlockContainer(TabItemData tabItemData){
        if(tabItemData==null||TextUtils.isEmpty(tabItemData.title)){
            return null;
        }
        String template = "{\"block_new_title_info\":{\"title\":{\"show\":0,\"text\":\"%s\"}},\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"poster\":{\"images\":[\"%s\"]}},\"media_info\":{},\"action\":\"{\\\"packagename\\\":\\\"com.obvevo.tv.yst\\\",\\\"bywhat\\\":\\\"action\\\",\\\"byvalue\\\":\\\"selsarix.intent.action.U14.HOME\\\",\\\"dowhat\\\":\\\"startActivity\\\",\\\"versioncode\\\":\\\"0\\\",\\\"params\\\":{\\\"focus_tab_id\\\":\\\"%s\\\",\\\"needExitProcess\\\":\\\"1\\\"}}\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"0\"}}";
        Container container = new Container();
        String extra = String.format(Locale.CHINA,
                template,
                tabItemData.title,
                "",
                tabItemData.tab_id,
                tabItemData.title);
        container.type = "tab_plugin";
        // The size is a fixed 260 by 80 in design pixels, converted to screen pixels by
        // ScreenAdapter.
        container.width = ScreenAdapter.scaleDesignPx(260);
        container.height = ScreenAdapter.scaleDesignPx(80);
        container.focusable = 1;
        container.extra = extra;
        container.parseContent();
        return container;
    }

    /**
     * Adds title info and a taller resize box, but only when four conditions all hold. The block
     * must not be one of the three reference types, it must have no title info yet, and titleSize
     * must be non-null. Existing title info is never overwritten. blockItem is dereferenced in the
     * check, so it must not be null.
     */
    public static void setBlockTitleInfo(Block blockItem, BlockSizeInfo.Title_Size titleSize,
                                         String title,Container container){
        if(!(blockItem instanceof VideoReferenceData)&&
                !(blockItem instanceof AuthorReferenceData)&&
                !(blockItem instanceof KnowledgeReferenceData)&&
                blockItem.block_title_info==null
                &&titleSize!=null){
            blockItem.block_title_info =  new Block.BlockTitleInfo();
            blockItem.block_title_info.title = title;
            blockItem.block_title_info.size = titleSize.size;
            blockItem.block_title_info.t_height = titleSize.height;
            // The title strip spans the container's width, and the resize box keeps the
            // container's x and y.
            blockItem.block_title_info.t_width = container.width;
            blockItem.block_resize = new Block.BlockResize();
            // The new height adds the title height plus a fixed 18. For example, a 300 high
            // container with a 40 high title gets a resize_height of 358.
            blockItem.block_resize.resize_height = container.height + titleSize.height + 18;
            blockItem.block_resize.resize_width = container.width;
            blockItem.block_resize.resize_x = container.x;
            blockItem.block_resize.resize_y = container.y;
        }
    }

    /**
     * Builds a container that is not focusable, has no contents and is typed LOADNEXT.
     */
    public static Container createLoadNext(){
        Container container = new Container();
        container.type = "LOADNEXT";
        container.contents = ListUtil.emptyList();
        container.focusable = 0;
        container.parseContent();
        LoadNext object = new LoadNext();
        LoadNext.Url params = new LoadNext.Url();
        params.nextUrl = "loadnext";
        object.params = params;
        // This is set after parseContent, so whatever parsing produced is replaced by a LoadNext
        // whose nextUrl is the literal "loadnext".
        container.contentObject = object;
        return container;
    }

    /**
     * Builds an empty Expander whose orientation and space are written as integers into extra.
     */
    public static Container createExpander(int orientation, int space){
        String template = "{\"orientation\":%d,\"space\":%d,}";
        Container container = new Container();
        container.type = "Expander";
        String extra = String.format(Locale.CHINA,
                template,
                orientation,
                space);
        container.extra = extra;
        container.contents = ListUtil.emptyList();
        container.parseContent();
        return container;
    }

    /**
     * Same as the two-argument form, with orientation fixed at 0 and space at 40.
     */
    public static Container createExpander(){
        String template = "{\"orientation\":%d,\"space\":%d,}";
        Container container = new Container();
        container.type = "Expander";
        String extra = String.format(Locale.CHINA,
                template,
                0,
                40);
        container.extra = extra;
        container.contents = ListUtil.emptyList();
        container.parseContent();
        return container;
    }

    /**
     * Builds an empty panel whose type comes from from. The values change, related_author and
     * related_video are used as the type; any other value, including null, gives Panel.
     */
    public static Container createPanel(String title, int version, String from){
        if(TextUtils.isEmpty(title)){
            title = "";
        }

        Container container = new Container();

        // TextUtils.equals accepts null on either side, so a null from reaches the final branch.
        if (TextUtils.equals(from,"change")){
            container.type = "change";
        }else if(TextUtils.equals(from,"related_author")){
            container.type = "related_author";
        }else if(TextUtils.equals(from,"related_video")){
            container.type = "related_video";
        }else {
            container.type = "Panel";
        }

        // panel_id is fixed at "111". version is an int but fills a %s slot, so panel_version is
        // written as a quoted string.
        String template = "{\"panel_id\":\"111\",\"panel_version\":\"%s\",\"title\":{\"align\":1,\"color\":\"\",\"size\":0,\"text\":\"%s\"}}";

        container.contents = ListUtil.emptyList();

        String extra = String.format(Locale.CHINA,
                template,
                version,
                title);
        container.extra = extra;

        container.parseContent();
        return container;
    }

    /**
     * Same as the three-argument createPanel, but the type is always Panel and extra has no
     * panel_version.
     */
    public static Container createPanel(String title){
        if(TextUtils.isEmpty(title)){
            title = "";
        }
        Container container = new Container();
        container.type = "Panel";
        String template = "{\"panel_id\":\"111\",\"title\":{\"align\":1,\"color\":\"\",\"size\":0,\"text\":\"%s\"}}";
        container.contents = ListUtil.emptyList();
        String extra = String.format(Locale.CHINA,
                template,
                title);
        container.extra = extra;
        container.parseContent();
        return container;
    }

    /**
     * Uses the same template and arguments as createPlugin8SmallVideoContainer, but the container
     * type is video.
     */
    public static Container createMyCenterVideoContainer(ItemData item, int index, int width, int height, String from){
        String template = "{\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"poster\":{\"images\":[\"%s\"]}},\"sub_title\":\"\",\"content_id\":1023825,\"action\":\"{\\\"packagename\\\":\\\"com.obvevo.tv.yst\\\",\\\"bywhat\\\":\\\"action\\\",\\\"byvalue\\\":\\\"selsarix.intent.u14.detailinfo\\\",\\\"dowhat\\\":\\\"startActivity\\\",\\\"versioncode\\\":\\\"0\\\",\\\"params\\\":{\\\"type\\\":\\\"%s\\\",\\\"index\\\":\\\"%s\\\"}}\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"1\"},\"videoLength\":\"%s\",\"playNum\":\"%s次观看\",\"authorNickName\":\"%s\",\"authorHeadImg\":\"%s\",\"videoPubTime\":\"%s\",\"newPub\":\"%s\",\"videoId\":\"%s\"}";
        Container container = new Container();
        String extra = String.format(Locale.CHINA,
                template,
                Uri.parse(item.getImage(item.getImage_show().style_filter,item.getImage_show().size_filter)),
                from,
                String.valueOf(index),
                item.getTitle(),
                item.getDuration(),
                ItemFormatter.getPlayNumText(item),
                item.getAuth_name(),
                item.getAuth_thumb(),
                item.getRelease_time(),
                item.getNewPub(),
                item.getId());
        container.extra = extra;
        container.type = "video";
        container.width = width;
        container.height = height;
        container.focusable = 1;
        container.parseContent();
        return container;
    }
}
