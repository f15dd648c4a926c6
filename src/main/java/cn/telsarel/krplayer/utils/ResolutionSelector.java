/*
 * Picks the first entry, in list order, whose height is from 1 to 720, else the last entry.
 * Heights [1080, 720, 480] yield the 720 one, [1080, 2160] yield 2160, and a null or empty list
 * yields null.
 */
package cn.telsarel.krplayer.utils;

import cn.telsarel.krplayer.bean.PlayResolution;

import java.util.List;

public class ResolutionSelector {

    public static <T extends PlayResolution> T selectResolution(List<T> resolutions) {
        if (null == resolutions || resolutions.size() == 0) {
            return null;
        }
        for (T resolution : resolutions) {
            if (resolution.getHeight() > 0 && resolution.getHeight() <= 720) {
                return resolution;
            }
        }
        return resolutions.get(resolutions.size() - 1);
    }
}
