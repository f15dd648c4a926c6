/*
 * Serializable navigation payload: a homepage id and version plus its list of tabs.
 */
package com.obvevo.home.navigate.v2;

import java.io.Serializable;
import java.util.List;

public class NavigateDataV2  implements Comparable<NavigateDataV2>,Serializable {

    public int homepage_id;
    public String  homepage_version;
    public List<TabItemData> tabs;
    @Override
    public int compareTo(NavigateDataV2 another) {
        // Every instance compares equal, so a stable sort leaves a list of these in its original
        // order.
        return 0;
    }
}
