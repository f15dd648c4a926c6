/*
 * Callbacks a search keyboard raises: text changes, focus hitting its right edge, and presses of
 * the QR button.
 */
package com.obvevo.movie.subpage.search.view;

import android.view.View;

public interface OnKeyboardEventListener {
    //搜索框数据有更新
    void onSearcheWordsChanged(String words);
    //向右指向边界
    boolean onBoardRightBoundary(View view);
    //扫码按钮点击
    void onQRBtnClick();
}
