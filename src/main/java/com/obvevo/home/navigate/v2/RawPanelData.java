/*
 * Raw panel model that turns itself into a Container through parseContents. Panels of type
 * tab_panel and my_center_panel become bare titled containers from ContainerUtil. Other panels
 * parse the layout JSON string, choose a model class from LayoutSupportUtill by its "type", and
 * hand the model and the blocks to a converter from LayoutConvertFactory. The parsed model is
 * cached in mLayoutData, and isComplete makes that conversion path yield a container at most once
 * per instance.
 */
package com.obvevo.home.navigate.v2;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.obvevo.home.navigate.v2.listener.ILayoutConverter;
import com.obvevo.home.navigate.v2.model.BaseLayoutData;
import com.rentator.model.Container;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class RawPanelData implements Serializable {
    public int panel_id;
    public int panel_index;
    public String layout;
    public String panel_type;
    public int panel_version;
    public List<RawBlockData> content;
    /**
     * Kept as a raw Object, unlike the typed DataFrom on RawBlockData.
     */
    public Object data_from;
    public int count;
    public PanelTitleInfo title_info;
    /**
     * Cached by parseContents; when already set, the layout JSON is still parsed for its type but
     * the model is not rebuilt.
     */
    public BaseLayoutData mLayoutData;
    public CommonExtra extra;
    /**
     * Set once a converter has been chosen; after that every call to parseContents returns null.
     */
    public boolean isComplete = false;

    /**
     * Non-static inner class whose ids feed extraParams for related_video and related_author
     * panels.
     */
    public class CommonExtra implements Serializable {
        public String video_id;
        public String author_id;
    }
    public Container parseContents() {
        ILayoutConverter converter = null;
        try{
            if(isComplete) return null;
            if(TextUtils.equals(panel_type, "tab_panel")) {
                // The title is used only when title_info exists, its title is non-empty and
                // show_title is true; otherwise an empty string is passed.
                Container container = ContainerUtil.createPanel(((title_info!=null&& !TextUtils.isEmpty(title_info.title)&&title_info.show_title)?title_info.title:""),panel_version,panel_type);
                container.id = String.valueOf(panel_id);
                container.type = panel_type;
                return container;
            }else if(TextUtils.equals(panel_type,"my_center_panel")) {
                // Same title rule as tab_panel; both types return before isComplete is set, so
                // each call builds a new container.
                Container container = ContainerUtil.createPanel(((title_info!=null&& !TextUtils.isEmpty(title_info.title)&&title_info.show_title)?title_info.title:""),panel_version,panel_type);
                container.id = String.valueOf(panel_id);
                container.type = panel_type;
                return container;
            }
            // Layout must be a JSON object string with a non-empty "type", e.g. {"type":"Custom"};
            // a missing layout or type returns null without marking the panel complete.
            if (TextUtils.isEmpty(layout)) return null;
            JSONObject mRawData = JSON.parseObject(layout);
            String type = mRawData.getString("type");
            if(TextUtils.isEmpty(type)) return null;
            if(mLayoutData == null) {
                // The model class comes from the registry by type, so an unregistered type passes
                // a null class here.
                mLayoutData = (BaseLayoutData)mRawData.toJavaObject(LayoutSupportUtill.getSupportModel(type));
            }
            // A type with no converter gives null, and the convert call below then throws
            // NullPointerException; the catch retries once, fails again and returns null.
            converter = LayoutConvertFactory.INSTANCE.createLayout(type);
            // Marked before convert runs, so an exception thrown by convert takes the retry branch
            // in the catch rather than the plain failure path.
            isComplete = true;
                Container container = converter.convert(panel_id, title_info, mLayoutData, content, panel_version,panel_index,panel_type);
                // When extra is present, related_video panels get extraParams {"id": video_id} and
                // related_author panels get {"id": author_id}.
                if((TextUtils.equals(panel_type,"related_video")) &&extra!=null){
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id",extra.video_id);
                    container.extraParams=params;
                }else if((TextUtils.equals(panel_type,"related_author")) &&extra!=null){
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id",extra.author_id);
                    container.extraParams=params;
                }
                return container;

        }catch (Exception e) {
            // isComplete is only set once the converter is chosen; earlier failures are not retried
            if(!isComplete) {
                Log.e("UPanel"," A"+e.toString());
                e.printStackTrace();
                return null;
            }
                // Retries the conversion once with the same inputs; a second failure is logged and
                // null is returned, and the extraParams step above is skipped on this path.
                try {
                    Log.e("UPanel", "parase error :" + e.toString());
                    e.printStackTrace();
                    return   converter.convert(panel_id, title_info, mLayoutData, content, panel_version, panel_index, panel_type);
                }catch(Exception el){
                    Log.e("UPanel"," A"+el.toString());
                    el.printStackTrace();
                }
                return null;
        }
    }

}
