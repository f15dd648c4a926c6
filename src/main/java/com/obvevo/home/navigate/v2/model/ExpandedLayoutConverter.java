/*
 * Puts every block, in order, into one expander container inside the panel. Each block is sized
 * from the BlockSizeInfo at its index, and any block beyond the list reuses the last size. No x or
 * y is set on the blocks here.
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

public class ExpandedLayoutConverter implements ILayoutConverter {

    @Override
    public Container convert(int page_type, PanelTitleInfo title_info, BaseLayoutData data, List<RawBlockData> block_list, int panelWidth, int pannel_pos,String extra) {
        // The cast runs before the empty check, so data that is not a LayoutCustomData throws even
        // when the block list is empty.
        LayoutCustomData customData = (LayoutCustomData)data;
        if(ListUtil.isEmpty(block_list)){
            return null;
        }

        Container panel = ContainerUtil.createPanel((null != title_info && !TextUtils.isEmpty(title_info.title) && title_info.show_title) ? title_info.title : "", panelWidth, extra);
        panel.id = String.valueOf(page_type);
        int panelSpace = 0;
        if(!ListUtil.isEmpty(customData.contents)){
            panelSpace = customData.contents.get(0).x_space;
        }
        // All blocks are added to this expander, which becomes the panel's only child.
        Container expander = ContainerUtil.createExpander(0, 40);

        // 超出尺寸列表的block都使用最后一个尺寸
        int lastBlockIndex = 0;
        if(!ListUtil.isEmpty(customData.contents)){
            lastBlockIndex = customData.contents.size()-1;
        }
        for(int i=0;i<block_list.size();i++){
            String title = block_list.get(i).title_info == null ? "" : block_list.get(i).title_info.show_title ? block_list.get(i).title_info.title : "";
            String url = block_list.get(i).img == null ? "" : block_list.get(i).img.poster == null ? "" : block_list.get(i).img.poster.url;
            Container block = ContainerUtil.createBlockItem(block_list.get(i).block_type, title, url);
            block.id = String.valueOf(block_list.get(i).block_id);
            block.data_from = block_list.get(i).data_from;
            block.parentContainer = panel;
            Map<String, String> map = new HashMap<>();
            // A null title_info leaves out the title entry; the position entries are always set.
            try {
                if (block_list.get(i).title_info != null) {
                    map.put("title", block_list.get(i).title_info.title);
                }
                map.put("block_pos", String.valueOf(i));
                map.put("album_pos", String.valueOf(pannel_pos));
            } catch (Exception e) {
                e.printStackTrace();
            }
            block.extraParams = map;

            // With three sizes, lastBlockIndex is 2: blocks 0 and 1 use their own sizes, and
            // blocks 2, 3 and beyond all use size 2. contents must hold at least one entry, since
            // this read and the title_size read below index it for every block.
            if(i<lastBlockIndex){
                block.width = customData.contents.get(i).width;
                block.height = customData.contents.get(i).height;
            }else{
                block.width = customData.contents.get(lastBlockIndex).width;
                block.height = customData.contents.get(lastBlockIndex).height;
            }

            Block b = (Block)block.contentObject;
            b.block_type_info.lucency_flag = block_list.get(i).lucency_flag;
            b.more_type = block_list.get(i).more_type;
            // Title sizing always comes from the first entry, whatever size the block got.
            ContainerUtil.setBlockTitleInfo(b,customData.contents.get(0).title_size,title,block);
            b.block_content_info.action = block_list.get(i).onclick;
            ContainerUtil.copyValue(block_list.get(i).extra, b,"");
            expander.contents.add(block);
        }
        panel.contents.add(expander);
        return panel;
    }
}
