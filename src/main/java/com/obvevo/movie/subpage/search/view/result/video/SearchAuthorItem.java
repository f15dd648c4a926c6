/*
 * A focusable search-result tile that shows one author as a circular avatar with a name label and
 * a rounded focus frame behind it. The adapter calls onUpdateData to store the author and set the
 * name, then refreshUI to load the avatar. refreshUI compares against mPreData, the last author
 * whose image was requested, so it skips a reload when the thumbnail URL is unchanged. clearItem
 * and destroy reset the image, and destroy also evicts the avatar from the memory cache.
 * setItemFocus switches the frame, press animation, title colour and marquee together.
 */
package com.obvevo.movie.subpage.search.view.result.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.imageloader.BorderParams;
import app.imageloader.ImageLoaderManager;
import app.ScreenAdapter;
import app.setting.server.ServerAddressManager;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseFocusView;
import com.obvevo.movie.subpage.search.bean.SearchResultBean;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.util.imageloader.FinalCallback;

/**
 * 用户item
 */
public class SearchAuthorItem extends FrameLayout implements NewRecycleAdapterItem<SearchResultBean.Author> {
    public BaseFocusView mFocusView;

    public View mIconView;
    public TextView mTitleView;

    public int mItemW, mItemH;

    public SearchResultBean.Author mCurData;
    public SearchResultBean.Author mPreData;
    /**
     * When true the tile is square and the title is centred over the tile; otherwise the tile is
     * taller and the title sits below the icon.
     */
    public boolean mIsCricle = false;

    public SearchAuthorItem(Context context, boolean isCricle) {
        super(context);
        this.mIsCricle = isCricle;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);
        mItemW = ScreenAdapter.scaleDesignPx(217);
        // For example, in circle mode the tile is 217 by 217 design px, otherwise 217 by 260, and
        // the icon is always a 217 square.
        mItemH = ScreenAdapter.scaleDesignPx(mIsCricle ? 217 : 260);
        initView();
    }

    private void initView() {
        // focus
        mFocusView = new BaseFocusView(getContext(), true);
        mFocusView.setShadowVisible(true);
        mFocusView.setRadius(mItemW / 2f);
        // The frame is 10 design px larger than the icon and offset by -5 on both axes, so it
        // extends 5 px past the icon on each side; setClipChildren(false) in the constructor keeps
        // that outset visible.
        addView(mFocusView, new LayoutParams(mItemW + ScreenAdapter.scaleDesignPx(10), mItemW + ScreenAdapter.scaleDesignPx(10)));
        ((LayoutParams) mFocusView.getLayoutParams()).leftMargin = -ScreenAdapter.scaleDesignPx(5);
        ((LayoutParams) mFocusView.getLayoutParams()).topMargin = -ScreenAdapter.scaleDesignPx(5);

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(container, new LayoutParams(mItemW, mItemH));

        // icon
        mIconView = ImageLoaderManager.getImageLoader().getView(getContext());
        container.addView(mIconView, new LinearLayout.LayoutParams(mItemW, mItemW));

        // title
        mTitleView = new TextView(getContext());
        mTitleView.setTextSize(ScreenAdapter.dpToPx(32));
        mTitleView.setTextColor(0xCCFFFFFF);
        mTitleView.setSingleLine(true);
        mTitleView.setMaxWidth(ScreenAdapter.scaleDesignPx(200));
        mTitleView.setGravity(Gravity.CENTER);
        // With a repeat limit of -1 the marquee keeps scrolling, but only while the view is
        // selected, which setItemFocus toggles.
        mTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTitleView.setMarqueeRepeatLimit(-1);
        if (mIsCricle) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(mTitleView, lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            container.addView(mTitleView, lp);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void refreshUI() {
        if (mCurData == null) {
            return;
        }
        // Nothing is reloaded when the thumbnail equals the one last requested; TextUtils.equals
        // also treats two nulls as equal.
        if (mPreData != null && TextUtils.equals(mCurData.userThumb, mPreData.userThumb)) {
            return;
        }
        String iconUrl = mCurData.userThumb;
        // The host is rewritten only when both the thumbnail and the configured image server are
        // non-empty.
        if (!TextUtils.isEmpty(iconUrl) &&
                !TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            iconUrl = ServerAddressManager.getInstance().replaceImgHost(iconUrl, ServerAddressManager.getInstance().getImageServerUrl());
        }
        //加载图片
        ImageLoaderManager
                .getImageLoader()
                .with(getContext())
                .circle(new BorderParams(mItemW / 2f))
                .resize(mItemW, mItemW)
                .load(iconUrl)
                .finalCallback(new FinalCallback() {
                    @Override
                    public void onFailed(String url, Throwable throwable) {
                        // On a failed load the default avatar is set as the view background.
                        mIconView.setBackgroundResource(R.drawable.search_author_default_icon);
                    }

                    @Override
                    public void onFinal(String url, int width, int height) {
                    }
                })
                .into(mIconView);
        // The current author is recorded after the request so the next refreshUI with the same
        // thumbnail returns early.
        mPreData = mCurData;
    }

    public void setItemFocus(boolean hasFocus) {
        mFocusView.setFocus(hasFocus);
        ScreenAdapter.animatePress(this, hasFocus);
        // Focused text is black in circle mode, where it overlays the image, and the theme colour
        // otherwise; unfocused text goes back to white at 0xCC alpha, about 80 percent opacity.
        mTitleView.setTextColor(hasFocus ? (mIsCricle ? 0xFF000000 : getResources().getColor(R.color.themeColor)) : 0xCCFFFFFF);
        mTitleView.setSelected(hasFocus);
    }

    @Override
    public void onUpdateData(SearchResultBean.Author data, int position) {
        mCurData = data;
        if (mCurData != null) {
            // A null or empty name shows as an empty string.
            mTitleView.setText(TextUtils.isEmpty(mCurData.userName) ? "" : mCurData.userName);
        }
    }

    public SearchResultBean.Author getCurData() {
        return mCurData;
    }

    @Override
    public void clearItem() {
        mTitleView.setText("");
        ImageLoaderManager.getImageLoader().reset(mIconView);
        // Clearing mPreData forces the next refreshUI to load again even for the same URL, because
        // the image was just reset.
        mPreData = null;
    }

    @Override
    public void destroy() {
        ImageLoaderManager.getImageLoader().reset(mIconView);
        if (mCurData == null) {
            return;
        }
        String iconUrl = mCurData.userThumb;
        // The host is rewritten here so that the cache key evicted below matches the URL refreshUI
        // would have loaded.
        if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
            iconUrl = ServerAddressManager.getInstance().replaceImgHost(iconUrl, ServerAddressManager.getInstance().getImageServerUrl());
            ImageLoaderManager.getImageLoader().with(getContext()).load(iconUrl).finalCallback(null);
        }
        ImageLoaderManager.getImageLoader().clearCacheFromMemory(iconUrl);
    }

}
