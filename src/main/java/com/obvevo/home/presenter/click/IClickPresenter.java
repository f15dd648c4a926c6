/*
 * Declares one click entry that sets up a page from click data.
 */
package com.obvevo.home.presenter.click;

import android.content.Context;

import com.rentator.model.OnClickData;

public interface IClickPresenter {
    /**
     * 通过点击事件初始化页面
     */
    boolean clickItem(Context context, OnClickData clickData, String newPageId);
}
