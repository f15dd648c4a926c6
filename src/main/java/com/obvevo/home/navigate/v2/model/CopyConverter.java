/*
 * Lays out a panel as a grid of same-size blocks, all sized by the first BlockSizeInfo, filling
 * rows left to right with up to repeat blocks per row. It also feeds RecLogHelper, keyed by
 * page_type, with the block count. For recommended data it also logs the type, algorithm, source
 * id and an underscore-joined list of content ids. Each block gets an extraParams map with its
 * title and positions before its extra is copied in through ContainerUtil.copyValue.
 */
package com.obvevo.home.navigate.v2.model;

import android.text.TextUtils;

import model.registry.ListUtil;
import app.ScreenAdapter;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.navigate.v2.PanelTitleInfo;
import com.obvevo.home.navigate.v2.RawBlockData;
import com.obvevo.home.navigate.v2.RecLogHelper;
import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.obvevo.home.navigate.v2.listener.ILayoutConverter;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.OnClickData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyConverter implements ILayoutConverter {

    @Override
    public Container convert(int page_type, PanelTitleInfo title_info, BaseLayoutData data, List<RawBlockData> block_list, int panelWidth, int pannel_pos, String extra) {
        if (ListUtil.isEmpty(block_list)) {
            return null;
        }
        Container panel = ContainerUtil.createPanel((null != title_info && !TextUtils.isEmpty(title_info.title) && title_info.show_title) ? title_info.title : "", panelWidth, extra);
        panel.id = String.valueOf(page_type);
        // data must be a LayoutCustomData or the cast throws; an empty contents list returns null,
        // but only after the panel is already built.
        LayoutCustomData customData = (LayoutCustomData) data;
        if (ListUtil.isEmpty(customData.contents))
            return null;
        // The block count is logged before any layout, so it is recorded even for panels that are
        // not rec data.
        RecLogHelper.INSTANCE.setNum(String.valueOf(page_type), String.valueOf(block_list.size()));

        // Worked example: 7 blocks with repeat 3 give rows = ceil(7/3) = 3, filled 3, 3, 1; 2
        // blocks with repeat 3 give one row, and columns drops to 2.
        int rows = 1;
        int columns = customData.contents.get(0).repeat;
        int perRowSize = block_list.size();
        int relCount = block_list.size();
        String contentId = "";
        if (relCount > columns) {
            rows = (int) Math.ceil(block_list.size() * 1.0 / columns);
        } else {
            columns = relCount;
        }

        int y_space = customData.contents.get(0).y_space;
        int x_space = customData.contents.get(0).x_space;
        // Row pitch without titles: height 200 and y_space 20 give 220.
        int lv_space = customData.contents.get(0).height + y_space;
        int total = 0;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            // 本行block数量：剩余数量与每行数量取较小值
            perRowSize = relCount - total;
            if (perRowSize >= columns) {
                perRowSize = columns;
            }
            for (int k = 0; k < perRowSize; k++) {
                // Logging checks only the first block's data_from and block_type, so a mixed list
                // is logged as the first block's kind. The type, algo and id setters run again at
                // the start of each row with the same values.
                if (block_list.get(0).data_from != null && TextUtils.equals(block_list.get(0).data_from.type, "rec")) {
                    if (k == 0) {
                        try {
                            RecLogHelper.INSTANCE.setType(String.valueOf(page_type), block_list.get(0).block_type);
                            RecLogHelper.INSTANCE.setAlgoId(String.valueOf(page_type), block_list.get(0).data_from.info.algo);
                            RecLogHelper.INSTANCE.setGet_id(String.valueOf(page_type), block_list.get(0).data_from.info.id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Content ids come from extra, or from the onclick JSON's params when that
                    // field is empty. A parse failure or a missing params map is caught and
                    // printed, and that block adds no id.
                    RawBlockData.CommoneExtra extra1 = block_list.get(k + total).extra;
                    if (null != extra1) {
                        if ("video".equals(block_list.get(0).block_type)) {
                            if (!TextUtils.isEmpty(extra1.video_id)) {
                                stringBuilder.append(extra1.video_id + "_");
                                RecLogHelper.INSTANCE.addContentId(extra1.video_id);
                            }else {
                                OnClickData clickData = null;
                                try {
                                    clickData = JSON.parseObject(block_list.get(k + total).onclick, OnClickData.class);
                                    if (clickData != null && !TextUtils.isEmpty(clickData.params.get("id"))) {
                                        // contentId keeps the last id parsed from an onclick. It
                                        // is passed to copyValue for this block and every later
                                        // block, including blocks whose id came from extra.
                                        contentId = clickData.params.get("id");
                                        stringBuilder.append(contentId + "_");
                                        RecLogHelper.INSTANCE.addContentId(contentId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("category".equals(block_list.get(0).block_type)) {
                            if (!TextUtils.isEmpty(extra1.category_id)) {
                                stringBuilder.append(extra1.category_id + "_");
                                RecLogHelper.INSTANCE.addContentId(extra1.category_id);
                            }else {
                                OnClickData clickData = null;
                                try {
                                    clickData = JSON.parseObject(block_list.get(k + total).onclick, OnClickData.class);
                                    if (clickData != null && !TextUtils.isEmpty(clickData.params.get("category_id"))) {
                                        contentId = clickData.params.get("category_id");
                                        stringBuilder.append(contentId + "_");
                                        RecLogHelper.INSTANCE.addContentId(contentId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // A null title_info or show_title false gives an empty title; a null img or poster
                // gives an empty url.
                String title = block_list.get(k + total).title_info == null ? "" : block_list.get(k + total).title_info.show_title ? block_list.get(k + total).title_info.title : "";
                String url = block_list.get(k + total).img == null ? "" : block_list.get(k + total).img.poster == null ? "" : block_list.get(k + total).img.poster.url;
                Container block = ContainerUtil.createBlockItem(block_list.get(k + total).block_type, title, url);

                Block b = (Block) block.contentObject;
                // A block_id of 0 becomes the text "null" rather than "0".
                if (0 == block_list.get(k + total).block_id) {
                    block.id = "null";
                } else {
                    block.id = String.valueOf(block_list.get(k + total).block_id);
                }
                block.width = customData.contents.get(0).width;
                block.height = customData.contents.get(0).height;
                // With width 300 and x_space 20, the third block of a row (k = 2) sits at x = 640.
                block.x = k * (block.width + x_space);
                block.y = i * lv_space;
                // Blocks narrower than 850 design pixels, scaled to the screen, reserve the title
                // height in the row pitch. With height 200, y_space 20 and title height 40, row 2
                // lands at 520 instead of 440.
                if (block.width < ScreenAdapter.scaleDesignPx(850) && customData.contents.get(0).title_size != null) {
                    block.y = i * (customData.contents.get(0).title_size.height + lv_space);
                }
                block.parentContainer = panel;
                block.data_from = block_list.get(k + total).data_from;
                // A null title_info gives an empty title. block_pos is the
                // index across all rows.
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("title", block_list.get(k + total).title_info == null ? "" : block_list.get(k + total).title_info.title);
                    map.put("block_pos", String.valueOf(k + total));
                    map.put("album_pos", String.valueOf(pannel_pos));
                    block.extraParams = map;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                b.block_type_info.lucency_flag = block_list.get(k + total).lucency_flag;
                b.more_type = block_list.get(k + total).more_type;
                b.block_content_info.action = block_list.get(k + total).onclick;
                ContainerUtil.copyValue(block_list.get(k + total).extra, b, contentId);
                panel.contents.add(block);

            }
            // The builder is never cleared, so each row's call passes every id gathered so far,
            // with the trailing underscore cut off; the last row's call holds the full list.
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                RecLogHelper.INSTANCE.setContent(String.valueOf(page_type), stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
            }
            // columns only changes after a short row, and a short row can only be the last one, so
            // earlier rows always see the full width.
            total += perRowSize;
            columns = perRowSize;
        }


        return panel;
    }
}
