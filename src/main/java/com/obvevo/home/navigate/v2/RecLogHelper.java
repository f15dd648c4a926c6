/*
 * Process-wide singleton store for recommendation logging data, keyed by content id or by scene.
 * Per-id maps hold get ids, algo ids, content types, numbers and content strings, and each getter
 * returns an empty string when nothing or an empty value is stored. It also records first-seen
 * content ids in order, joined by underscores, and clicked ids per scene, joined by hyphens.
 */
package com.obvevo.home.navigate.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum RecLogHelper {
    INSTANCE;

    public String get_id = "";
    public String algo_id;
    public String request_type;

    public void setGet_id(String id, String getid) {
        id2Get.put(id, getid);
    }

    public void setAlgoId(String id, String algoid) {
        id2Algo.put(id, algoid);
    }


    public void setType(String id, String type) {
        id2Type.put(id, type);
    }

    /**
     * A missing id and an empty stored value both come back as "", so callers cannot tell them
     * apart.
     */
    public String getGet_id(String id) {
        return TextUtils.isEmpty(id2Get.get(id)) ? "" : id2Get.get(id);
    }

    public String getAlgoId(String id) {
        return TextUtils.isEmpty(id2Algo.get(id)) ? "" : id2Algo.get(id);
    }

    public String getContentType(String id) {
        return TextUtils.isEmpty(id2Type.get(id)) ? "" : id2Type.get(id);
    }

    //过滤后的日志
    public int after_filter_number;
    /**
     * Each id is appended with a trailing underscore, which getAfterFilterContent strips.
     */
    public StringBuilder after_filter_content = new StringBuilder();

    /**
     * Duplicates are found by a linear search of allContentId, so after_filter_number counts
     * distinct ids: adding a, b, a leaves "a_b_" and 2.
     */
    public void addContentId(String id) {
        if (allContentId.contains(id)) return;
        allContentId.add(id);
        after_filter_content.append(id + "_");
        after_filter_number++;
    }

    /**
     * Drops the final character, the trailing separator: "a_b_" becomes "a_b"; an empty buffer
     * returns "".
     */
    public String getAfterFilterContent() {
        if (TextUtils.isEmpty(after_filter_content.toString())) return "";
        return after_filter_content.toString().substring(0, after_filter_content.toString().length() - 1);
    }

    /**
     * Clears the joined string and the counter but not allContentId, so ids already seen stay
     * filtered until clearAllContentId runs.
     */
    public void clearAfterFilterData() {
        after_filter_content.delete(0, after_filter_content.length());
        after_filter_number = 0;
    }

    //点击后的数据
    public Map<String, List<String>> clickedMap = new HashMap<>();

    /**
     * Creates the scene's list on first use and keeps duplicate ids.
     */
    public void setClickedContent(String scene, String id) {
        if (clickedMap.get(scene) == null) {
            List<String> clickedId = new ArrayList<>();
            clickedId.add(id);
            clickedMap.put(scene, clickedId);
        } else {
            clickedMap.get(scene).add(id);
        }
    }

    /**
     * Joins the scene's non-empty ids with hyphens: ["a", "", "b"] gives "a-b"; an unknown scene
     * or a list of only empty ids gives "".
     */
    public String getClickedContent(String scene) {
        if (clickedMap.get(scene) == null) return "";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < clickedMap.get(scene).size(); i++) {
            if(TextUtils.isEmpty(clickedMap.get(scene).get(i)))continue;
            if (s.length() > 0) {
                s.append("-" + clickedMap.get(scene).get(i));
            } else {
                s.append(clickedMap.get(scene).get(i));
            }
        }
        if (TextUtils.isEmpty(s.toString())) return "";
        return s.toString();
    }

    /**
     * Empties a known scene's list but keeps its key; an unknown scene stays absent from the map.
     */
    public void clearClickContent(String scene) {
        if (clickedMap.get(scene) == null) {
            List<String> clickContent = new ArrayList<>();
        } else {
            clickedMap.get(scene).clear();
        }
    }

    //所有的ID
    public List<String> allContentId = new ArrayList<>();

    /**
     * Only this resets the duplicate check used by addContentId.
     */
    public void clearAllContentId() {
        allContentId.clear();
    }

    /**
     * Per-id string maps read through the getters, which treat null and empty values alike.
     */
    public Map<String, String> id2Num = new HashMap<>();
    public Map<String, String> get_content = new HashMap<>();
    public Map<String, String> id2Type = new HashMap<>();
    public Map<String, String> id2Algo = new HashMap<>();
    public Map<String, String> id2Get = new HashMap<>();

    public void setNum(String id, String num) {
        id2Num.put(id, num);
    }

    public void setContent(String id, String content) {
        get_content.put(id, content);
    }

    public String getNume(String id) {
        return TextUtils.isEmpty(id2Num.get(id)) ? "" : id2Num.get(id);
    }

    public String getContent(String id) {
        return TextUtils.isEmpty(get_content.get(id)) ? "" : get_content.get(id);
    }


    public int curTagId = 0;
}
