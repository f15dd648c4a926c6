/*
 * Holds one NavigateIconData, set from outside through setNavigateIconData, and answers tab
 * background lookups from it. startGetNavigateIconData fetches icon data over HTTP and hands the
 * result, or null on failure, to an INavigateManager; it does not store the result itself.
 * getTabBgUrl also reads the navigation list from NavigateDataManager, so a lookup depends on both
 * managers holding data.
 */
package com.obvevo.home.navigate.old;

import android.text.TextUtils;

import app.cheese.base.CheeseLog;

import com.obvevo.home.navigate.icon.NavigateIconData;
import com.obvevo.home.navigate.icon.NavigateIconHttpMethod;
import com.galbera.http.core.HttpCallback;
import com.galbera.theme.ThemeIconData;

import java.util.ArrayList;
import java.util.List;

public class NavigateIconDataManager {
    public static final String TAG = "HomeIcon";

    /**
     * Created when the class loads; getInstance always returns this object.
     */
    public static NavigateIconDataManager instance = new NavigateIconDataManager();

    public NavigateIconData navigateIconData;

    public static NavigateIconDataManager getInstance() {
        return instance;
    }

    /**
     * Inserts length placeholder items at index start, each taking the icon_id of the item just
     * before start, or "" when start is 0. Example: four items, start=2, length=3 gives seven
     * items, with indices 2 to 4 copying the id of item 1. Nothing changes when the data is
     * missing or the list has start items or fewer, so items cannot be appended at the end.
     */
    private void insertFakeIconData(int start, int length) {
        CheeseLog.debug(TAG, "insertFakeIconData, start=" + start + ", length=" + length);

        if (navigateIconData == null)
            return;

        ThemeIconData iconData = navigateIconData.getArray();
        if (iconData == null)
            return;

        List<ThemeIconData.Tag_icon> iconItems = iconData.getTag_icon();
        if (iconItems == null || iconItems.size() <= start)
            return;

        String iconId = "";
        if (start > 0 && iconItems.get(start - 1) != null) {
            iconId = iconItems.get(start - 1).getIcon_id();
        }

        // 生成假数据
        List<ThemeIconData.Tag_icon> fakeItems = new ArrayList<ThemeIconData.Tag_icon>(length);
        for (int i = 0; i < length; i++) {
            ThemeIconData.Tag_icon fakeItem = new ThemeIconData.Tag_icon();
            fakeItem.setIcon_id(iconId);
            fakeItems.add(fakeItem);
        }

        CheeseLog.debug(TAG, "insertFakeIconData success.");

        // Changes the list inside navigateIconData in place; no copy is made.
        iconItems.addAll(start, fakeItems);
    }

    /**
     * A null iconData means the fetch failed; the companion receives it either way.
     */
    public static void onNavigateIconDataLoaded(NavigateIconData iconData, INavigateManager companion) {
        CheeseLog.debug(TAG, "onNavigateIconDataLoaded, iconData==" + (iconData == null ? "null" : iconData.toString()));
        companion.onNavigateIconDataLoaded(iconData);
    }

    public static void startGetNavigateIconData(final String themeId, final INavigateManager companion) {
        CheeseLog.debug(TAG, "startGetNavigateIconData, themeId=" + themeId);

        HttpCallback<NavigateIconData> subscriber = new HttpCallback<NavigateIconData>() {
            @Override
            public void error(Throwable e) {
                CheeseLog.debug(TAG, "startGetNavigateIconData onError !! " + e.toString());
                e.printStackTrace();
                onNavigateIconDataLoaded(null, companion);
            }

            @Override
            public void callback(NavigateIconData iconData) {
                CheeseLog.debug(TAG, "startGetNavigateIconData onNext:" + iconData);
                onNavigateIconDataLoaded(iconData, companion);
            }
        };

        // The result arrives only through the subscriber above, which always forwards to the
        // companion.
        NavigateIconHttpMethod.getInstance().getContents(subscriber, "91", "1");
    }

    public NavigateIconData getNavigateIconData() {
        return navigateIconData;
    }

    /**
     * Returns the first image URL of the first background entry whose icon_id matches the tab's
     * icon id. Null comes back for a negative position, missing icon data or background list, an
     * empty icon id, or no matching entry.
     */
    public String getTabBgUrl(int position) {
        CheeseLog.debug(TAG, "getTabBgUrl index=" + position);

        if (position < 0)
            return null;

        if (navigateIconData == null)
            return null;

        ThemeIconData iconData = navigateIconData.getArray();
        if (iconData == null)
            return null;

        List<ThemeIconData.Tag_bg> bgItems = iconData.getTag_bg();
        if (bgItems == null)
            return null;

        String iconId = null;

        List<?> navigateDataArray = NavigateDataManager.getInstance().getNavigateDataArray();
        if (navigateDataArray != null && navigateDataArray.size() > position) {
            iconId = "";
        }

        CheeseLog.debug(TAG, "getTabBgUrl, icon_id=" + iconId);

        if (TextUtils.isEmpty(iconId))
            return null;

        int realIndex = -1;
        int bgCount = bgItems.size();
        // Linear scan; with duplicate icon_ids the lowest index wins.
        for (int i = 0; i < bgCount; i++) {
            String bgIconId = bgItems.get(i).getIcon_id();
            if (iconId.equals(bgIconId)) {
                realIndex = i;
                break;
            }
        }

        CheeseLog.debug(TAG, "getTabBgUrl, realIndex=" + realIndex);

        if (realIndex == -1)
            return null;

        if (bgItems.get(realIndex).getIcon_imgs() == null)
            return null;

        String bgUrl = null;

        if (bgItems.get(realIndex).getIcon_imgs().get(0) != null) {
            bgUrl = bgItems.get(realIndex).getIcon_imgs().get(0).getIcon_url();
        }

        return bgUrl;
    }

    /**
     * Replaces the whole data set; later lookups read this object directly.
     */
    public void setNavigateIconData(NavigateIconData iconData) {
        this.navigateIconData = iconData;

        CheeseLog.debug(TAG, "IconData=" + iconData);
    }

}
