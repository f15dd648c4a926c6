/*
 * Turns a JSON object keyed by media id into a map of VideoCount objects, parsing each key's value
 * as its own JSON object of three integer counts.
 */
package cn.telsarel.extension.utils;

import cn.telsarel.extension.bean.VideoCount;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCountParser {

    public static HashMap<String, VideoCount> parseVideoCounts(String json) {
        HashMap<String, VideoCount> videoCountMap = new HashMap<String, VideoCount>();
        try {
            // A null input yields an empty map. A JSON error stops the loop, is printed, and the
            // entries parsed before it are still returned.
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String mediaId = iterator.next();
                    // Each value is read as text and parsed again by parseVideoCount.
                    VideoCount videoCount = parseVideoCount(jsonObject.getString(mediaId));
                    videoCountMap.put(mediaId, videoCount);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoCountMap;
    }

    /**
     * Throws JSONException if any of the three keys is missing or not an int, so no partly filled
     * count is returned.
     */
    public static VideoCount parseVideoCount(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        VideoCount videoCount = new VideoCount();
        videoCount.setRepostsCount(jsonObject.getInt("reposts_count"));
        videoCount.setCommentsCount(jsonObject.getInt("comments_count"));
        videoCount.setAttitudesCount(jsonObject.getInt("attitudes_count"));
        return videoCount;
    }
}
