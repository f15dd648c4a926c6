/*
 * Extends the click contract with clicks on a view, located by containers and index positions
 * within a page and module.
 */
package com.obvevo.home.presenter.click;

import android.content.Context;
import android.view.View;

import com.rentator.model.Container;

import java.util.List;
import java.util.Map;

/**
 * 页面元素的点击事件
 */
public interface IItemClickPresenter extends IClickPresenter {
    void click(Context context, View v, List<Container> containers, List<Integer> indexes, String pageId, String moduleId);

    /**
     * Variant of the overload above that also takes a map of extra string parameters.
     */
    void click(Context context, View v, List<Container> containers, List<Integer> indexes, String pageId, String moduleId, Map<String, String> extParamHashMap);
}
