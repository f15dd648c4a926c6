/*
 * Places each block at the absolute x, y, width and height of the BlockSizeInfo with the same
 * index, giving a free-form layout. It then fills in each block's title sizing, extraParams,
 * action and extra data.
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

public class CustomLayoutConverter implements ILayoutConverter {

    @Override
    public Container convert(int page_type, PanelTitleInfo title_info, BaseLayoutData data, List<RawBlockData> block_list, int panelWidth, int pannel_pos, String extra) {
        // An empty block list returns null before any panel is built.
        if(ListUtil.isEmpty(block_list)){
            return null;
        }

        Container panel = ContainerUtil.createPanel((null != title_info && !TextUtils.isEmpty(title_info.title) && title_info.show_title) ? title_info.title : "", panelWidth, extra);
        panel.id = String.valueOf(page_type);
        // data must be a LayoutCustomData with a non-null contents list; there is no empty check
        // on contents here.
        LayoutCustomData customData = (LayoutCustomData)data;
        // The loop runs over the size list, not the blocks. block_list needs at least as many
        // entries as contents or get(i) throws, and blocks beyond that count are left out.
        for(int i=0;i<customData.contents.size();i++){
            String title = block_list.get(i).title_info == null ? "" : block_list.get(i).title_info.show_title ? block_list.get(i).title_info.title : "";
            String url = block_list.get(i).img == null ? "" : block_list.get(i).img.poster == null ? "" : block_list.get(i).img.poster.url;
            Container block = ContainerUtil.createBlockItem(block_list.get(i).block_type, title, url);
            // Unlike CopyConverter, a block_id of 0 is kept as "0" here.
            block.id = String.valueOf(block_list.get(i).block_id);
            block.data_from = block_list.get(i).data_from;
            block.width = customData.contents.get(i).width;
            block.height = customData.contents.get(i).height;
            block.x = customData.contents.get(i).x;
            block.y = customData.contents.get(i).y;
            block.parentContainer = panel;
            // A null title_info gives an empty title in extraParams.
            try {
                Map<String, String> map = new HashMap<>();
                map.put("title", block_list.get(i).title_info == null ? "" : block_list.get(i).title_info.title);
                map.put("block_pos", String.valueOf(i));
                map.put("album_pos", String.valueOf(pannel_pos));
                block.extraParams = map;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Block b = (Block)block.contentObject;
            b.block_type_info.lucency_flag = block_list.get(i).lucency_flag;
            b.more_type = block_list.get(i).more_type;
            // Title sizing uses this slot's own title_size together with the shown title computed
            // above.
            ContainerUtil.setBlockTitleInfo(b,customData.contents.get(i).title_size,title,block);
            b.block_content_info.action = block_list.get(i).onclick;
            ContainerUtil.copyValue(block_list.get(i).extra, b,"");
            panel.contents.add(block);
        }

        return panel;
    }
}
