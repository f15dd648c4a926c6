/*
 * Callbacks from the word list: a word chosen, a key pressed at the list's edge (returning true
 * consumes it), back pressed, and history cleared.
 */
package com.obvevo.movie.subpage.search.view;

import android.view.View;

import com.obvevo.movie.subpage.search.bean.HotSearchBean;

import java.util.List;

public interface OnSearchEventListener {
    //搜索推荐词的选择
    void onKeyWordsSelect(String keywords, String debugInfo, HotSearchBean.HotWordsInfo keyWordsInfo);
    //搜索边界事件
    boolean onKeyWordsBoundEvent(int keyCode, String keywords, View focusView);//返回true消耗掉事件，
    void onKeyWordsKeyBackEvent(View backView);
    //清除数据
    void onClearSearchHistory(List<String> history);
}
