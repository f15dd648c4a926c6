/*
 * Lays out blocks as a stack of row panels, each row sized by its own BlockSizeInfo with up to
 * repeat blocks side by side. It first counts how many rows the blocks need and drops blocks that
 * do not fit in all rows. It then fills the rows in order, offsetting each one vertically by the
 * heights and y_space of the rows above.
 */
package com.obvevo.home.navigate.v2.model;

import android.text.TextUtils;

import model.registry.ListUtil;

import com.obvevo.home.navigate.v2.PanelTitleInfo;
import com.obvevo.home.navigate.v2.RawBlockData;
import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.obvevo.home.navigate.v2.listener.ILayoutConverter;
import com.rentator.model.Block;
import com.rentator.model.Container;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XCopyLayoutConverter implements ILayoutConverter {

    @Override
    public Container convert(int page_type, PanelTitleInfo title_info, BaseLayoutData data, List<RawBlockData> block_list, int panelWidth, int pannel_pos, String extra) {

        if (ListUtil.isEmpty(block_list)) {
            return null;
        }

        Container panel = ContainerUtil.createPanel((null != title_info && !TextUtils.isEmpty(title_info.title) && title_info.show_title) ? title_info.title : "", panelWidth, extra);
        panel.id = String.valueOf(page_type);
        LayoutCustomData customData = (LayoutCustomData) data;
        if (ListUtil.isEmpty(customData.contents))
            return null;
        // Worked example: repeats 3, 2, 4 with 6 blocks give totals 3, 5, 9, so limit reaches 3
        // and the loop breaks; with 12 blocks the loop ends with total 9 and limit 3.
        int block_count = block_list.size();
        int total = 0;
        int limit = 0;
        // 统计容纳全部block所需的行数
        for(int i = 0; i < customData.contents.size(); ++i) {
            total += customData.contents.get(i).repeat;
            if(block_count <= total) {
                limit ++;
                break;
            }
            limit ++;
        }
        List<RawBlockData> list = null;
        // When the blocks exceed the capacity of all rows, only the first total blocks are kept
        // and every row is used: 12 blocks with capacity 9 keep 9.
        if(block_count <= total) {
            list = block_list;
        }else {
            list = block_list.subList(0, total);
            limit = customData.contents.size();
        }

        int count = 0;
        int block_pos = 0;
        int row_y = 0;
        for (int i = 0; i < limit; i++) {
            // Each row is its own untitled panel; the blocks inside get only an x, and the row
            // carries the y.
            Container panel_item = ContainerUtil.createPanel("");
            int repeat = customData.contents.get(i).repeat;
            int loop = 0;
            // Both branches give min(remaining, repeat): with 1 block remaining and repeat 4, the
            // row gets one block.
            if(block_count - count <= repeat){
                loop = block_count - count;
            }else{
                loop = Math.min(block_count-count,repeat);
            }
            count += loop;
            // The row offset is the sum of the heights and y_space of the rows above. Height 200
            // with y_space 20 on every row puts row 2 at 440.
            int y1 = customData.contents.get(i).y_space;
            int y2 = customData.contents.get(i).height;

            int x = customData.contents.get(i).x_space;
            for (int n = 0; n < loop; n++) {
                String title = list.get(block_pos).title_info == null ? "" : list.get(block_pos).title_info.show_title ? list.get(block_pos).title_info.title : "";
                String url = list.get(block_pos).img == null ? "" : list.get(block_pos).img.poster == null ? "" : list.get(block_pos).img.poster.url;
                Container block = ContainerUtil.createBlockItem(list.get(block_pos).block_type, title, url);
                block.id = String.valueOf(list.get(block_pos).block_id);
                block.width = customData.contents.get(i).width;
                block.height = customData.contents.get(i).height;
                // With width 300 and x_space 20, the second block in a row sits at x = 320.
                block.x = n * (block.width + x);
                // parentContainer points at the outer panel, not at the row panel that holds the
                // block.
                block.parentContainer = panel;
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("title", list.get(block_pos).title_info == null ? "" : list.get(block_pos).title_info.title);
                    // block_pos runs across all rows, so it indexes the kept list and numbers
                    // blocks from 0 up to the number placed minus one.
                    map.put("block_pos", String.valueOf(block_pos));
                    map.put("album_pos", String.valueOf(pannel_pos));
                    block.extraParams = map;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Block b = (Block)block.contentObject;
                b.block_type_info.lucency_flag = list.get(block_pos).lucency_flag;
                b.more_type = list.get(block_pos).more_type;
                b.block_content_info.action = list.get(block_pos).onclick;
                block.data_from = list.get(block_pos).data_from;
                ContainerUtil.copyValue(list.get(block_pos).extra, b, "");
                panel_item.contents.add(block);
                block_pos++;
            }
            panel_item.y = row_y;
            row_y += y2 + y1;
            panel.contents.add(panel_item);
        }


        return panel;
    }
}
