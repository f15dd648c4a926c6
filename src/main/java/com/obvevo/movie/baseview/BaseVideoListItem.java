/*
 * Abstract, focusable list cell that shows an ItemData poster in a recycler list. Each constructor
 * first runs the subclass hooks initValue and then initView, and only then turns off child
 * clipping and makes the view focusable. refreshUI depends on mCurData having been set beforehand.
 * It reloads the poster only when the image URL differs from the one last loaded, which mPreData
 * tracks. It then reapplies the focus visuals. clearItem and destroy both reset the poster, and
 * destroy also evicts the cached image.
 */
package com.obvevo.movie.baseview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.data.ItemData;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public abstract class BaseVideoListItem extends FrameLayout
		implements NewRecycleAdapterItem<ItemData> {

	public View mPosterView;
	public TextView mTitleView;
	public TextView mPlayInfoView;
	public View mShadowView;
	public BaseFocusView mFocusView;
	public FrameLayout mContentLayout;
	public FrameLayout.LayoutParams mFocusP;
	/**
	 * Corner radius of 8 design units, converted to pixels, applied to all four poster corners
	 * when round corners are enabled.
	 */
	public int posterCorner = ScreenAdapter.toPx(8);

	public int mItemW;
	public int mItemH;
	public int mImageW;
	public int mImageH;
	public int mShadowH;

	public ItemData mPreData;
	public ItemData mCurData;
	public int mLayoutType = 0;

	public BaseVideoListItem(Context context){
		super(context);
		// initValue runs before initView so that sizes such as mImageW and mImageH are ready when
		// the views are built.
		initValue();
		initView();
		setClipChildren(false);
		setClipToPadding(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public abstract void initValue();
	public abstract void initView();
	
	 public BaseVideoListItem(Context context,int layout_type) {
        super(context);
        // Set before the hooks run, so subclasses can branch on it while sizing and building their
        // views.
        mLayoutType=layout_type;
        initValue();
        initView();
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
	 
	@Override
	public View getView() {
		return this;
	}

	@Override
	public void clearItem() {
		mCurData = null;
		mPreData = null;
		if(mPosterView != null){
			ImageLoaderManager.getImageLoader().reset(mPosterView);
		}
	}

	@Override
	public void refreshUI() {
		// Without data or a poster view nothing is drawn, and mPreData stays unchanged.
		if(mCurData == null || mPosterView == null){
			return;
		}
		// reload the poster only when the image differs from the last loaded one
		if(mPreData == null ||
				!TextUtils.equals(mCurData.getImage(mCurData.getImage_show().style_filter,
						mCurData.getImage_show().size_filter),
						mPreData.getImage(mPreData.getImage_show().style_filter,
								mPreData.getImage_show().size_filter))){
			String sb = mCurData.getImage(mCurData.getImage_show().style_filter,
					mCurData.getImage_show().size_filter);
			// An empty URL returns before mPreData is updated and before focus is applied, so a
			// later refresh tries again.
			if (TextUtils.isEmpty(sb)) {
				return;
			}
			// When an image server is configured, the URL's host is swapped for it.
			if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
				sb = ServerAddressManager.getInstance().replaceImgHost(sb,
						ServerAddressManager.getInstance().getImageServerUrl());
			}
			if (ImageLoaderManager.isRoundCornerEnabled()) {
				ImageLoaderManager.getImageLoader().with(getContext()).load(sb)
						.resize(mImageW, mImageH).setLeftTopCorner(posterCorner)
						.setLeftBottomCorner(posterCorner)
						.setRightTopCorner(posterCorner)
						.setRightBottomCorner(posterCorner)
						.setScaleType(ImageView.ScaleType.CENTER_CROP)
						.into(mPosterView);
			}else{
				ImageLoaderManager.getImageLoader().with(getContext()).load(sb)
						.resize(mImageW, mImageH)
						.setScaleType(ImageView.ScaleType.CENTER_CROP)
						.into(mPosterView);
			}
			// Remembering the loaded data lets the next refresh with an identical URL skip the
			// reload.
			mPreData = mCurData;
		}
		// Focus is reapplied on every refresh, even when the poster was kept.
		setItemFocus(hasFocus());
	}

	@Override
	public void destroy() {
		if(mCurData != null){
			// Clearing mPreData forces the next refreshUI to reload the poster.
			mPreData = null;
			ImageLoaderManager.getImageLoader().reset(mPosterView);
			String sb = mCurData.getImage(mCurData.getImage_show().style_filter,
					mCurData.getImage_show().size_filter);
			if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
				sb = ServerAddressManager.getInstance().replaceImgHost(sb,
						ServerAddressManager.getInstance().getImageServerUrl());
			}
			// The eviction key is built exactly like the URL loaded in refreshUI, so the matching
			// memory entry is removed.
			String url = sb;
			ImageLoaderManager.getImageLoader().clearCacheFromMemory(url);
		}
	}

	public void setItemFocus(boolean hasFocus) {
		ScreenAdapter.setViewFocus(this, hasFocus);
		if (mFocusView != null){
			mFocusView.setFocus(hasFocus);
		}
	}

	public ItemData getCurData() {
		return mCurData;
	}
	
	public boolean isDataFormat(String data) {
		// Returns true only when parse accepts the string with this pattern; any ParseException
		// yields false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			sdf.parse(data);
			return true;
		} catch (ParseException e) {
		}
		return false;
	}
}
