/*
 * Contract for every presenter: the view and container it presents, its position, focus entry
 * points, lifecycle calls, visibility and scroll-state updates, and setters for the listeners that
 * report clicks, focus changes, boundary hits, held-back scrolls and exposures. PanelPresenter
 * drives its children through this interface, fanning out lifecycle and scroll calls. When it
 * swaps a child's content, it calls beforeContentUpdate, then setContainer, then onContentUpdate,
 * in that order.
 */
package com.rentator.presenter;

import android.content.Intent;
import android.view.View;

import com.rentator.model.Container;

public interface IPresenter {

    void beforeContentUpdate();

    Container getContainer();

    int getPosition();

    View getTopFirstView();

    View getView();

    boolean isShow();

    boolean obtainFocus();

    void onContentUpdate();

    void onDestroy();

    boolean onLayoutBack();

    void onLayoutHide(boolean isRemoved);

    void onLayoutShow();

    void onNewIntent(Intent intent);

    void onPause();

    void onResume();

    void onResume(boolean preventReportPlaybackEvent);

    void onScrolled(int dx, int dy);

    void onStop();

    void resetDefaultScrollState();

    void setContainer(Container container);

    void setModel(int model);

    void setNeedScroll(boolean needScroll, String tag);

    void setOnBoundaryListener(OnBoundaryListener onBoundaryListener);

    void setOnHoldBackScrollListener(OnHoldBackScrollListener onHoldBackScrollListener);

    void setOnItemClickListener(OnItemClickListener onItemClickListener);

    void setOnItemFocusChangeListener(OnItemFocusChangeListener onItemFocusChangeListener);

    void setOnPanelExposureListener(OnPanelExposureListener onPanelExposureListener);

    void setPosition(int position);

    void setScrollState(int state);

    void setVisible(boolean visible);
}
