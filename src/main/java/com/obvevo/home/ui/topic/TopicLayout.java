/*
 * Root layout of a topic page that switches between loading, content, no-content and no-network
 * states. When built it shows the no-network view if offline and a loading spinner otherwise.
 * Callers then add the ImageBgLayout background, add the page with refreshContent, and use
 * moveContent to slide that page between the top offset given to setInfo and the top edge; the
 * slide also toggles the background blur unless large images are supported. The no-network view's
 * retry is passed to the registered onCallBack.
 */
package com.obvevo.home.ui.topic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.cheese.base.CheeseLog;
import app.home.topic.TopicAdapter;
import app.ScreenAdapter;

import com.obvevo.home.ui.mylocal.widget.NetWorkDialog;
import com.obvevo.home.ui.nonet.NoNetRefreshListener;
import com.obvevo.home.ui.nonet.NoNetView;
import com.obvevo.home.ui.personal.common.CommonNoContentView;
import com.obvevo.movie.commonview.NewPageLoadingView;
import com.rentator.presenter.IPresenter;

/**
 * topic界面整体布局
 */
public class TopicLayout extends FrameLayout implements NoNetRefreshListener {
    public String TAG = "UTopic";
    public ImageBgLayout mImageBgLayout;
    public FrameLayout mContentView;
    public NewPageLoadingView mLoadingView = null;
    /**
     * This is the content's resting top margin; it must be set through setInfo before
     * refreshContent, which copies it into mContentParams.
     */
    public int mTopBlankSize = 0;
    public FrameLayout.LayoutParams mContentParams;
    /**
     * This must be set before a no-network retry can fire, because NoNetRefresh calls it without a
     * null check.
     */
    public onCallBack mCallBack;
    public String id = "";
    /**
     * When true, moveContent only moves the content and never touches the blur.
     */
    public boolean isSupportLargeImage = false;
    public NetWorkDialog netWorkDialog;
    public NoNetView mNoNetView;

    public TopicLayout(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // The dialog is created once and reused if initView runs again.
        if (netWorkDialog == null) {
            netWorkDialog = new NetWorkDialog(getContext());
        }
        if (!netWorkDialog.showDialogIfOffline()) {
            showLoadingView();
        } else {
            showNoNetView();
        }
    }

    public void addImageBgLayout(){
        if(null == mImageBgLayout){
            mImageBgLayout = new ImageBgLayout(getContext());
            addView(mImageBgLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void refreshContent(final View content, final IPresenter presenter, boolean isClearFocus) {
        // Each call adds a new content frame; older frames stay as children, while mContentView
        // and mContentParams refer only to the newest one.
        mContentView = new FrameLayout(getContext());
        // The frame is fixed at 1080 design px tall, and the content is indented by 160 / 2 = 80
        // design px from the left.
        final int height = ScreenAdapter.scaleDesignPx(1080);
        int marginLeft = ScreenAdapter.scaleDesignPx(160) / 2;
        mContentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mContentParams.topMargin = mTopBlankSize;
        mContentView.setClipChildren(false);
        mContentView.setClipToPadding(false);
        addView(mContentView, mContentParams);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = ScreenAdapter.scaleDesignPx(20);
        mContentView.addView(content, layoutParams);

        // isClear is the inverse of isClearFocus and is used only in the log line.
        final boolean isClear = !isClearFocus;
        // This runs 200 ms later; getHeight returns 0 for any child not yet laid out by then,
        // which would lower the logged total.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter.getTopFirstView() != null) {
                    presenter.getTopFirstView().requestFocus();
                }

                // content must be a ViewGroup, or this cast throws when the delayed task runs.
                ViewGroup view = (ViewGroup) content;
                int count = view.getChildCount();
                int totalHeight = 0;
                // Each non-null child adds its height plus 30, and 76 more is added at the last
                // index; for example, children of 300 and 400 give 330 + 430 + 76 = 836 (design
                // values shown unscaled), while no children give 0.
                for (int index = 0; index < count; index++) {
                    View v = view.getChildAt(index);
                    if (null != v) {
                        totalHeight += v.getHeight() + ScreenAdapter.scaleDesignPx(30);
                    }
                    if(index == count-1){
                        totalHeight += ScreenAdapter.scaleDesignPx(76);
                    }
                }
                CheeseLog.debug(TAG, "totalHeight : " + totalHeight + "; isFixedHeight:" + isClear);
            }
        }, 200);
    }

    public void setImageAdapter(TopicAdapter adapter) {
        if (null != mImageBgLayout)
            mImageBgLayout.setImageAdapter(adapter);
    }

    public void setInfo(boolean support, int blankSize) {
        mTopBlankSize = blankSize;
        isSupportLargeImage = support;
    }

    public void refreshBgUrl(String url) {
        if (null != mImageBgLayout)
            mImageBgLayout.refreshBgUrl(url);
    }

    public void recycleViewScroll(int offset) {
        if (null != mImageBgLayout)
            mImageBgLayout.recycleViewScroll(offset);
    }

    public void moveContent(boolean up) {
        // This needs refreshContent to have run, since mContentParams is read without a check.
        // Each branch only fires from the opposite resting position, so repeated calls in one
        // direction do nothing. up restores the blank offset and hides the blur, and !up pins the
        // content to the top and shows the blur. When mTopBlankSize is 0, every call fires its
        // branch.
        if (up && mContentParams.topMargin == 0) {
            if (!isSupportLargeImage && null != mImageBgLayout) {
                mImageBgLayout.refreshBlurView(false);
            }
            mContentParams.topMargin = mTopBlankSize;
            mContentView.setLayoutParams(mContentParams);
        } else if (!up && mContentParams.topMargin == mTopBlankSize) {
            if (!isSupportLargeImage && null != mImageBgLayout) {
                mImageBgLayout.refreshBlurView(true);
            }
            mContentParams.topMargin = 0;
            mContentView.setLayoutParams(mContentParams);
        }
    }

    public void onDestroy() {
        if (null != mImageBgLayout)
            mImageBgLayout.onDestroy();
    }

    public void showLoadingView() {
        if (null == mLoadingView) {
            mLoadingView = new NewPageLoadingView(getContext());
            mLoadingView.refreshInfo("正在为您推荐内容...");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(mLoadingView, layoutParams);
        }
        // The loading view is built once; each call makes it visible again and restarts its
        // animation.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startAnim();
    }

    public void hiddenLoadingView() {
        if (null != mLoadingView)
            mLoadingView.setVisibility(View.GONE);
    }

    public void setCallBack(onCallBack callBack) {
        mCallBack = callBack;
    }

    public interface onCallBack {
        void refreshData();

        boolean needScroll();
    }

    public void showNoContent() {
        CommonNoContentView noContentLayout = new CommonNoContentView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                ScreenAdapter.scaleDesignPx(646), ScreenAdapter.scaleDesignPx(367), Gravity.CENTER);
        // This clears every child, including the background, content and loading views, while
        // their fields keep pointing at the detached views.
        removeAllViews();
        addView(noContentLayout, layoutParams);
    }

    public void showNoNetView() {
        if (mNoNetView == null) {
            mNoNetView = new NoNetView(getContext());
        }
        // The same no-network view is reused across calls, and its listener is set again each
        // time.
        mNoNetView.setRefreshListener(this);
        removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mNoNetView, params);
    }

    @Override
    public void NoNetRefresh() {
        // A retry only forwards to the callback; this layout does not leave the no-network state
        // on its own.
        mCallBack.refreshData();
    }
}
