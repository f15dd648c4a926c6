/*
 * Registry mapping each layout type string to the model class its layout JSON is parsed into. The
 * static block registers six built-in types, every one mapped to LayoutCustomData, and
 * RawPanelData looks the class up by the type it reads from the layout.
 */
package com.obvevo.home.navigate.v2;

import com.obvevo.home.navigate.v2.model.LayoutCustomData;

import java.util.HashMap;
import java.util.Map;

public class LayoutSupportUtill {
    public static final String REGULAR = "Regular";
    public static final String EXPANDED = "Expander";
    public static final String SPECIAL_EXPANDED = "Special_Expanded";
    public static final String CUSTOM = "Custom";
    public static final String XCOPY = "XCopy";
    public static final String COPY = "Copy";
    //增加新的类型，请在此处添加
    public static Map<String, Class> mLayoutMap = new HashMap<>();
    static {
        addSupportType(REGULAR, LayoutCustomData.class);
        addSupportType(EXPANDED, LayoutCustomData.class);
        addSupportType(SPECIAL_EXPANDED, LayoutCustomData.class);
        addSupportType(CUSTOM, LayoutCustomData.class);
        addSupportType(XCOPY, LayoutCustomData.class);
        addSupportType(COPY, LayoutCustomData.class);
    }

    /**
     * A null class throws; a type that is already registered keeps its first class, so a later
     * call cannot replace it.
     */
    public static void addSupportType(String type, Class classObj) {
        if(classObj == null) {
            throw new RuntimeException("the class is null,please check out!");
        }
        if(!mLayoutMap.containsKey(type)) {
            mLayoutMap.put(type, classObj);
        }
    }

    /**
     * get model class
     */
    public static Class getSupportModel(String type) {
        // Returns null for a type that was never registered.
        return mLayoutMap.get(type);
    }
}
