/*
 * Static entry point that forwards video ids to the shared SdkRequestApi and returns its
 * id-to-VideoCount map.
 */
package cn.telsarel.extension.network;

import cn.telsarel.extension.bean.VideoCount;

import java.util.HashMap;

public class KrHttpApi {

    /**
     * 批量获取视频交互数据
     *
     * @param videoIds 视频Id
     */
    public static HashMap<String, VideoCount> getVideoInteract(String... videoIds) {
        return SdkRequestApi.getInstance().requestVideoInteract(videoIds);
    }
}
