/*
 * Handles clicks on home blocks. It reports a click event, records recommended content and
 * launches the block's action through the inherited handleClick. The first container is treated as
 * the clicked block, and its contentObject is cast to Block. The action comes from the cached
 * parsedAction, or is parsed from the JSON action string and cached back. buildEventParams reports
 * the event and may build extras; getJumpInfo, getClickSource and formatPosition supply its report
 * fields.
 */
package app.home.page.click;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.analytics.EventTracker;
import app.cheese.base.CheeseLog;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.navigate.v2.RecLogHelper;
import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.OnClickData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.registry.AlbumUtil;

public class HomeItemClickPresenter extends HomeClickPresenter implements IItemClickPresenter {
    @Override
    public void click(Context context, View view, List<Container> containers, final List<Integer> position, String item_id, String actionType) {
        click(context, view, containers, position, item_id, actionType, null);
    }

    @Override
    public void click(Context context, View view, List<Container> containers, final List<Integer> position, String item_id, String actionType, Map<String, String> recParams) {
        if (containers == null || containers.isEmpty()) {
            return;
        }
        String formId = String.valueOf(containers.get(0).formId);
        Map<String, String> eventMap = buildEventParams(context, formId, containers, position, item_id, actionType, recParams);
        Container cell = containers.get(0);
        Object impl = cell.contentObject;
        if (impl == null) {
            return;
        }
        Block block = (Block) impl;
        try {
            // For recommended cells, the clicked block's recommendation id is recorded against the
            // parent container id. A failure here is logged and does not stop the launch.
            if (cell.data_from != null && cell.data_from.type.equals("rec")) {
                Container superCell = containers.get(0).parentContainer;
                if (superCell != null) {
                    String superCellId = superCell.id;
                    if (!TextUtils.isEmpty(superCellId)) {
                        RecLogHelper.INSTANCE.setClickedContent(superCellId, block.getRecId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CheeseLog.debug(logTag, "click......error:" + e.toString());
        }

        // The title map is passed to handleClick as its eventMap argument, which then reaches
        // ClickDispatcher.
        String title = getBlockTitle(block);
        Map<String, String> extra = null;
        if (!TextUtils.isEmpty(title)) {
            extra = new HashMap<>();
            extra.put("name", title);
        }
        Block.BlockInfo blockInfo = block.block_content_info;
        OnClickData onClickData = blockInfo.parsedAction;
        if (onClickData != null) {
            // Event extras are merged into the cached action's params, so they stay on the block
            // for later clicks.
            if (eventMap != null && onClickData.params != null) {
                onClickData.params.putAll(eventMap);
            }
            handleClick(context, blockInfo.parsedAction, blockInfo.parsedAction.packagename, formId, extra);
        } else if (!TextUtils.isEmpty(blockInfo.action)) {
            // The parse result is cached on the block so later clicks skip parsing. If parsing
            // fails, nothing is launched.
            OnClickData clickData = null;
            try {
                clickData = JSON.parseObject(block.block_content_info.action, OnClickData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (clickData != null) {
                block.block_content_info.parsedAction = clickData;
                handleClick(context, clickData, clickData.packagename, formId, extra);
            }
        }
    }

    /**
     * Reports actionType through EventReporter, using recParams as the base. It returns extras
     * only when the block's action params set need_dispatch_event_log to "true", and null
     * otherwise. A formId of "0" is replaced by RecLogHelper's current tag id.
     */
    public final Map<String, String> buildEventParams(Context context, String formId, List<Container> containers, final List<Integer> position, String item_id, String actionType, Map<String, String> recParams) {
        CheeseLog.debug("HomeClick", "click formId=" + formId);
        if (TextUtils.equals(formId, "0")) {
            formId = String.valueOf(RecLogHelper.INSTANCE.curTagId);
        }
        ReportParams params = new ReportParams(recParams);

        Map<String, String> extra = null;
        // Detailed fields are added only for block_clicked. position must be non-empty here
        // because get(0) is read.
        if ("block_clicked".equals(actionType)) {
            Map<String, String> jumpInfo = getJumpInfo(containers);
            params.put("album_id", AlbumUtil.getAlbumId(containers));
            params.put("forum_id", formId);
            params.put("type", item_id);
            params.put("album_pos", String.valueOf(position.get(0)));
            params.put("album_version", AlbumUtil.getAlbumVersion(containers));
            params.put("block_id", containers.get(0).id);
            params.put("block_name", AlbumUtil.getBlockName(containers.get(0)));
            // block_pos is zero-padded but album_pos is not. For example, position 3 gives
            // album_pos "3" and block_pos "03".
            params.put("block_pos", formatPosition(position.get(0)));
            params.put("jump_type", jumpInfo.get("jumpType"));
            params.put("jump_data", jumpInfo.get("jumpData"));
            params.put("album_type", getClickSource(containers));

        }
        EventReporter.getInstance().report(context, actionType, params);

        if (containers.size() > 0) {
            Block block = (Block) containers.get(0).contentObject;
            if (block != null && block.block_content_info != null) {
                OnClickData onClickData = block.block_content_info.parsedAction;
                if (onClickData != null && onClickData.params != null) {
                    if ("true".equals(onClickData.params.get("need_dispatch_event_log"))) {
                        extra = new HashMap<>();
                    }
                }
            }
        }
        if (extra != null) {
            extra.put("album_id", AlbumUtil.getAlbumId(containers));
            // signal_block_clicked extras leave out forum_id.
            if (!"signal_block_clicked".equals(actionType)) {
                extra.put("forum_id", formId);
            }
            extra.put("block_id", containers.get(0).id);
        }
        return extra;
    }

    /**
     * Returns "recommend" for rec cells. A missing data_from throws inside the try, and the result
     * is then "manual".
     */
    public final String getClickSource(List<Container> containers) {
        try {
            Container cell = containers.get(0);
            if (TextUtils.equals(cell.data_from.type, "rec"))
                return "recommend";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "manual";
    }

    /**
     * Pads values below ten, so 7 becomes "07" and 12 stays "12". A negative value also gets the
     * prefix, so -1 becomes "0-1", and a null position throws on unboxing.
     */
    public final String formatPosition(Integer position) {
        if (position < 10) return "0" + position;
        return String.valueOf(position);
    }

    /**
     * Derives the jump type and jump data from the block's action. Any action not handled below
     * becomes type "other", with the raw action string stripped of double quotes.
     */
    public final Map<String, String> getJumpInfo(List<Container> containers) {
        String jumpUrl = "";
        String jumpType = "";
        Map<String, String> jumpInfo = new HashMap<>();
        String action = "";
        if (containers != null && containers.size() > 0) {
            Block block = (Block) containers.get(0).contentObject;
            if (block != null) {
                Block.BlockInfo blockInfo = block.block_content_info;
                action = blockInfo.action;
                OnClickData onClickData = blockInfo.parsedAction;
                // Unlike click, this parse is not cached back onto the block.
                if (onClickData == null && !TextUtils.isEmpty(action)) {
                    try {
                        onClickData = JSON.parseObject(action, OnClickData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onClickData != null && !TextUtils.isEmpty(onClickData.byvalue)) {
                    // For the detail action, "list" gives listId+videoId and "my_follow" gives
                    // id+videoId, with missing parts left empty; listId L1 without a videoId gives
                    // "L1+". Any other type leaves jumpType empty, so it falls to "other".
                    if (onClickData.byvalue.equals("selsarix.intent.u14.detailinfo")) {
                        if (onClickData.params.get("type") != null) {
                            switch (onClickData.params.get("type")) {
                                case "list":
                                    jumpUrl = (onClickData.params.get("listId") != null ? onClickData.params.get("listId") : "")
                                            + "+" + (onClickData.params.get("videoId") != null ? onClickData.params.get("videoId") : "");
                                    jumpType = "videoListKnowledge";
                                    break;
                                case "my_follow":
                                    jumpUrl = (onClickData.params.get("id") != null ? onClickData.params.get("id") : "")
                                            + "+" + (onClickData.params.get("videoId") != null ? onClickData.params.get("videoId") : "");
                                    jumpType = "videoListAuthor";
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (onClickData.byvalue.equals("selsarix.intent.u14.followheart")) {
                        jumpUrl = "followYourHeart" + "+"
                                + (onClickData.params.get("id") != null ? onClickData.params.get("id") : "");
                        jumpType = "followYourHeart";
                    }else if (onClickData.byvalue.equals("selsarix.intent.action.U14.AUTHOR_PAGE")) {
                        jumpUrl = onClickData.params.get("author_id") != null ? onClickData.params.get("author_id") : "";
                        // Author clicks also send a separate tracking event with the author id.
                        EventTracker.getInstance().myFollowAuthorPageClicked(onClickData.params.get("author_id"));
                        jumpType = "author";
                    }
                }
            }
        }
        if (TextUtils.isEmpty(jumpType)) {
            jumpType = "other";
            jumpUrl = action == null ? "" : action.replaceAll("\"", "");
        }
        jumpInfo.put("jumpType", jumpType);
        jumpInfo.put("jumpData", jumpUrl);
        return jumpInfo;
    }

    /**
     * Prefers the new title text and falls back to the old title when the new one is missing or
     * empty. The result can be null, in which case click passes no title map.
     */
    public final String getBlockTitle(Block block) {
        Block.BlockNewTitleInfo blockNewTitleInfo = block.block_new_title_info;
        String title = null;
        Block.NewTitleInfo newTitleInfo = null;
        if (blockNewTitleInfo != null) {
            newTitleInfo = blockNewTitleInfo.title;
        }
        if (newTitleInfo != null) {
            title = newTitleInfo.text;
        }
        if (TextUtils.isEmpty(title)) {
            Block.BlockTitleInfo titleInfo = block.block_title_info;
            if (titleInfo != null) {
                title = titleInfo.title;
            }
        }
        return title;
    }
}
