/*
 * Contract for turning one panel's raw blocks and layout sizing data into a laid-out Container;
 * the converters shown here return null for an empty block list.
 */
package com.obvevo.home.navigate.v2.listener;

import com.obvevo.home.navigate.v2.PanelTitleInfo;
import com.obvevo.home.navigate.v2.RawBlockData;
import com.obvevo.home.navigate.v2.model.BaseLayoutData;
import com.rentator.model.Container;

import java.util.List;

public interface ILayoutConverter {
    public Container convert(int page_type, PanelTitleInfo title_info, BaseLayoutData data, List<RawBlockData> block_list, int panelWidth, int pannel_pos, String extra);
}
