/*
 * Base page that lazily adds a loading spinner and a no-content image on top of its own children;
 * subclasses supply onDestroy.
 */
package com.obvevo.movie.baseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obvevo.movie.R;
import app.ScreenAdapter;

import com.obbetia.ui.api.SkyWithBGLoadingView;

public abstract class BasePageLayout extends FrameLayout {
    public SkyWithBGLoadingView skyLoadingView;
    public View mNoContentLayout;

    public BasePageLayout(Context context) {
        super(context);
    }

    /**
     * 显示正在加载页面
     */
    public void showLoading() {
        // Created once and dismissed right away, so it is attached hidden, centered horizontally
        // and 500 design px from the top.
        if (skyLoadingView == null) {
            skyLoadingView = new SkyWithBGLoadingView(getContext());
            skyLoadingView.dismissLoading();
            LayoutParams layP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layP.gravity = Gravity.CENTER_HORIZONTAL;
            layP.topMargin = ScreenAdapter.scaleDesignPx(500);
            addView(skyLoadingView, layP);
        }
        // Show is posted only when the spinner is not already spinning. Show and hide are both
        // posted to the same view's queue, so they take effect in call order, and a hide after a
        // show leaves the spinner dismissed.
        if (!skyLoadingView.isSpinning()) {
            skyLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    skyLoadingView.showLoading();
                }
            });
        }
    }

    /**
     * 隐藏正在加载页面
     */
    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (skyLoadingView != null) {
            skyLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    skyLoadingView.dismissLoading();
                }
            });
        }
    }

    /**
     * 显示无可用内容
     */
    public void showNoContenView() {
        // Added at most once, centered at 646 by 367 design px; nothing in this class hides or
        // removes it afterwards.
        if (mNoContentLayout == null) {
            mNoContentLayout = new View(getContext());
            mNoContentLayout.setBackgroundResource(R.drawable.content_not_have);

            LayoutParams layP = new LayoutParams(ScreenAdapter.scaleDesignPx(646),
                    ScreenAdapter.scaleDesignPx(367), Gravity.CENTER);
            addView(mNoContentLayout, layP);
        }
    }

    public abstract void onDestroy();

}
