/*
 * Picks among resolution entries by URL or by label. The default choice prefers the label saved by
 * ResolutionStorage, and otherwise 1080p.
 */
package cn.telsarel.krplayer.play;

import android.text.TextUtils;

import cn.telsarel.krplayer.PlayerSdk;
import cn.telsarel.krplayer.bean.ResolutionRatioBean;

import java.util.List;

public class ResolutionUtils {

    /**
     * 从集合中查找分辨率脚标
     * @param list ：分辨率集合
     * @param url  ：播放地址
     * @return  分辨率脚标，如果没找到则返回0
     */
    public static int indexOfUrl(List<ResolutionRatioBean> list, String url) {
        // Zero is both the not-found result and a real index, so a miss selects the first entry.
        // An empty url never matches.
        int index = 0;
        if(list == null)
            return index;

        for (int i = 0; i < list.size(); i++) {
            if(!TextUtils.isEmpty(url) && url.equals(list.get(i).getUrl())) {
                return i;
            }
        }

        return index;
    }

    /**
     * 获取默认播放地址
     */
    public static String getDefaultUrl(List<ResolutionRatioBean> list) {
        if(list == null || list.size() == 0) {
            return null;
        }

        String lastResolution = ResolutionStorage.getLastResolution(PlayerSdk.context);
        // A missing or empty saved label is treated as 1080p.
        if(TextUtils.isEmpty(lastResolution)) {
            lastResolution = "1080p";
        }

        String url = null;
        if(!TextUtils.isEmpty(lastResolution)) {
            for (ResolutionRatioBean bean : list) {
                if(TextUtils.equals(bean.getLabel(), lastResolution)) {
                    url = bean.getUrl();
                    break;
                }
            }
        }

        // No entry matched, so the first entry is used. For labels 720p and 480p with nothing
        // saved, 1080p misses and 720p's url is returned.
        if(url == null) {
            url = list.get(0).getUrl();
        }

        return url;
    }

    /**
     * Same label search as getDefaultUrl, but with no first-entry fallback, so no match gives
     * null. For labels 720p and 480p with nothing saved, the result is null.
     */
    public static ResolutionRatioBean getDefaultResolutionBean(List<ResolutionRatioBean> list) {
        if(list == null || list.size() == 0) {
            return null;
        }

        String lastResolution = ResolutionStorage.getLastResolution(PlayerSdk.context);
        if(TextUtils.isEmpty(lastResolution)) {
            lastResolution = "1080p";
        }

        ResolutionRatioBean bean = null;
        if(!TextUtils.isEmpty(lastResolution)) {
            for (ResolutionRatioBean item : list) {
                if(TextUtils.equals(item.getLabel(), lastResolution)) {
                    bean = item;
                    break;
                }
            }
        }

        return bean;
    }

    /**
     * 根据清晰度label获取播放地址
     * @param list ：分辨率集合
     * @param label ：清晰度label，如1080p
     * @return 播放地址，如果没找到则返回null
     */
    public static String getUrlByLabel(List<ResolutionRatioBean> list, String label) {
        if(list == null || list.size() <= 0) {
            return null;
        }

        // The first entry with an equal label wins; an empty label matches nothing.
        for (int i = 0; i < list.size(); i++) {
            if(!TextUtils.isEmpty(label) && label.equals(list.get(i).getLabel())) {
                return list.get(i).getUrl();
            }
        }

        return null;
    }

}
