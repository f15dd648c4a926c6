/*
 * Answers static queries over the navigation tab list held by NavigateDataHolder, where tabs are
 * addressed by position. Some positions are flagged as sub tabs and some as tabs with sub tabs, in
 * position-keyed SparseArrays, and a missing flag counts as false. A sub tab's parent is the
 * nearest earlier position not flagged as a sub tab. Tag-id lookups are cached in two static
 * collections, hits in tagIdDataMap and misses in emptyParamsTag.
 */
package com.galbera;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.theme.view.subnavi.SubNaviHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NavigateDataHelper {
    /**
     * Shared by every caller; entries are never removed, so a tab looked up once stays cached.
     */
    public static Map<String ,TabItemData> tagIdDataMap = new HashMap<>();
    public static Set<String> emptyParamsTag = new HashSet<>();

    public static boolean isSubData(int index) {
        // SparseArray.get returns null for an unset position, which counts as not a sub tab.
        return ((NavigateDataHolder.getSubDataList().get(index) != null) && (NavigateDataHolder.getSubDataList().get(index).booleanValue()));
    }

    public static boolean hasSubData(int index) {
        return ((NavigateDataHolder.getHasSubNormalDataList().get(index) != null) && NavigateDataHolder.getHasSubNormalDataList().get(index).booleanValue());
    }

    public static boolean isParentAndFirstSub(int position, int newPos) {
        // Only neighbouring positions can match. For example, if position 4 has sub tabs and 5
        // does not, a move from 4 to 5 and a move from 5 to 4 both return true.
        if (Math.abs(position - newPos) != 1) return false;

        boolean fromIsNormal = hasSubData(position);
        boolean toIsNormal = hasSubData(newPos);

        if (fromIsNormal) {
            if (!toIsNormal && newPos == position + 1) {
                return true;
            }
        } else {
            if (toIsNormal && position == newPos + 1) {
                return true;
            }
        }

        return false;
    }

    public static int findPreNormalIndex(int position) {
        // Walks backwards from the position before; -1 means every earlier position is a sub tab
        // or there are none.
        for (int i = position - 1; i >= 0; i--) if (!NavigateDataHelper.isSubData(i)) return i;

        return -1;
    }

    public static int findNextNormalIndex(int position) {
        // With no list held it returns the input position, while finding no later normal tab
        // returns -1.
        if (NavigateDataHolder.getItemDataList() == null) return position;

        int size = NavigateDataHolder.getItemDataList().size();

        for (int i = position + 1; i < size; i++) if (!NavigateDataHelper.isSubData(i)) return i;

        return -1;
    }

    public static int getTagIdtIndex(int index) {
        List<TabItemData> list = NavigateDataHolder.getItemDataList();
        if (list != null && index >= 0 && index < list.size()) {
            // Out-of-range or missing list gives 0 rather than a sentinel such as -1.
            return list.get(index).tab_id;
        }
        return 0;
    }

    public static String getActiveWindowId(int index) {
        // Gives null when no window id was stored for that position.
        return NavigateDataHolder.getActiveWindowList().get(index);
    }

    public static String getTagNameAtIndex(int index) {
        List<TabItemData> list = NavigateDataHolder.getItemDataList();
        if (list != null && index >= 0 && index < list.size()) {
            return list.get(index).title;
        }
        return null;
    }

    public static TabItemData getItemByTagId(String tag_id) {
        List<TabItemData> list = NavigateDataHolder.getItemDataList();
        if (list != null) {
            String target = tag_id;
            for (TabItemData data : list) {
                // Matches by comparing the string with the decimal form of each tab_id, returning
                // the first match in list order.
                if (target.equals(String.valueOf(data.tab_id))) {
                    return data;
                }
            }
        }
        return null;
    }

    public static TabItemData getParentItemData(int subDataId) {
        // Non-sub positions have no parent and give null.
        if (isSubData(subDataId)) {
            int parentId = findPreNormalIndex(subDataId);
            if (parentId != -1) {
                List<TabItemData> list = NavigateDataHolder.getItemDataList();
                if (list != null && parentId < list.size()) {
                    return list.get(parentId);
                }
            }
        }
        return null;
    }

    public static boolean isParentAndRememberSub(Context context,int oldIndex, int newIndex) {
        // Requires exactly one of the two positions to have sub tabs; that one's remembered sub
        // index must equal the other position. For example, old 2 with sub tabs and remembered sub
        // 4, moving to 4, returns true.
        if(oldIndex==newIndex) return false;

        boolean oldData = hasSubData(oldIndex);
        boolean newData = hasSubData(newIndex);

        if(oldData && newData){
            return false;
        }

        if(!oldData && !newData){
            return false;
        }

        if(oldData){
            if(SubNaviHelper.getInstance().hasRememberedSubIndex(context,oldIndex)){
                return SubNaviHelper.getInstance().getRememberedSubIndex(context,oldIndex)==newIndex;
            }else{
                return false;
            }
        }else{
            if(SubNaviHelper.getInstance().hasRememberedSubIndex(context,newIndex)){
                return SubNaviHelper.getInstance().getRememberedSubIndex(context,newIndex)==oldIndex;
            }else{
                return false;
            }
        }

    }

    public static String getTagNameByTagId(String tagId) {
        try {
            SparseArray<TabItemData> idDataMap = NavigateDataHolder.getTagIdDataMap();
            // A non-numeric id, or one with no entry in the id map, returns the id string
            // unchanged as the name.
            int id = Integer.parseInt(tagId);
            TabItemData tabData = idDataMap.get(id);
            if (tabData != null) {
                return tabData.title;
            } else {
                return tagId;
            }
        } catch (NumberFormatException e) {
            return tagId;
        }
    }

    public static Map<String, String> getTagParamsByTagId(String tagId) {
        Map<String, String> tagParams = null;
        if (TextUtils.isEmpty(tagId)) {
            return null;
        }
        // Ids known to have no tab are answered at once without scanning the list again.
        if (emptyParamsTag.contains(tagId)) {
            return null;
        }
        TabItemData tabItemData = tagIdDataMap.get(tagId);
        if (tabItemData == null) {
            tabItemData = NavigateDataHelper.getItemByTagId(tagId);
            if (tabItemData != null) {
                //添加到map 临时缓存 提高匹配效率
                tagIdDataMap.put(tagId, tabItemData);
            } else {
                // Records the miss so later calls with this id return null straight away.
                emptyParamsTag.add(tagId);
                return tagParams;
            }
        }
        return tagParams;
    }

}
