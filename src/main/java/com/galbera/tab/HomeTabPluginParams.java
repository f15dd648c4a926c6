/*
 * Settings passed to a tab plugin via setParams: top-bar position, tab id and name, sub-tab flag,
 * extras, and the tab id whose data is requested.
 */
package com.galbera.tab;

import com.obvevo.home.navigate.v2.TabItemData;

import java.io.Serializable;

public class HomeTabPluginParams implements Serializable {
    public int index = 0;//顶部tab位置
    public int tag_id = 0;
    public String tag_name;//tab名称
    public boolean isSub = false;//是否二级tab
    public TabItemData.TabExtra extra;
    public int request_data_tag_id;//需要请求数据的tabId
    @Override
    public String toString() {
        return "tag_id=" + tag_id + ", index=" +  index + ", tag_name=" +  tag_name;
    }
}
