/*
 * Linear layout that keeps plugin content layouts by name and records which one is current.
 */
package com.obvevo.home.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.galbera.baseplugin.view.BaseMajorPluginLayout;

import java.util.HashMap;

public class MajorContentLayout extends LinearLayout {
    public static final String TAG = "MajorContentLayout";
    // 所有的内容布局都包含在其中
    public HashMap<String, BaseMajorPluginLayout> mMajorLayouts = new HashMap<>();

    // 当前显示的布局
    public BaseMajorPluginLayout mCurDisplayLayout;

    public MajorContentLayout(Context context) {
        super(context);
    }

    /**
     * 设置当前显示的布局
     */
    public void setCurDisplayPluginLayout(String name) {
        // An unknown name sets the current layout to null; this method does not change any
        // layout's visibility.
        mCurDisplayLayout = mMajorLayouts.get(name);
    }
}
