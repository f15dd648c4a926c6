/*
 * Binds one author entry of the sort page's right-hand list to the views inherited from
 * BaseAuthorItem. onUpdateData writes the name, the introduction, a summary of video and play
 * counts, and the follow button state all at once. refreshUI loads the avatar and fills any
 * still-empty text, but only when the thumbnail differs from the last one loaded, which it tracks
 * through mPreData. clearItem wipes data and views for reuse; destroy keeps mCurData but forgets
 * mPreData and resets the avatar helper, so a later refreshUI loads everything again.
 */
package com.obvevo.movie.subpage.sort.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import app.cheese.base.CheeseLog;
import app.data.format.ItemFormatter;
import app.imageloader.ImageLoaderManager;
import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseAuthorItem;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

/**
 * 分类页的作者item
 */
public class SortAuthorItem extends BaseAuthorItem implements NewRecycleAdapterItem<ClassifyAuthorItemData> {

    /**
     * mCurData is the bound entry; mPreData is the entry whose avatar was last requested, which
     * refreshUI uses to skip repeat loads.
     */
    public ClassifyAuthorItemData mCurData, mPreData;

    public SortAuthorItem(Context context, int curSelect) {
        super(context, curSelect);
    }

    public ClassifyAuthorItemData getCurData() {
        return mCurData;
    }

    @Override
    public void onUpdateData(ClassifyAuthorItemData item, int position) {
        mCurData = item;
        if(mCurData != null){
            if(!TextUtils.isEmpty(mCurData.userName)) {
                mNameView.setText(mCurData.userName);
            } else if(mNameView != null) {
                mNameView.setText("");
            }
            if(mInfoView != null){
                if(!TextUtils.isEmpty(mCurData.introduction)) {
                    mInfoView.setText(mCurData.introduction);
                } else {
                    mInfoView.setText("");
                }
            }
            if(mValueView != null) {
                StringBuilder builder = new StringBuilder();
                // The video-count part appears only when it is nonzero: 12 videos give "12个视频 · "
                // followed by the formatted play count and "次观看", while 0 videos give only the
                // play-count part.
                if(mCurData.releasedVideoNum != 0) {
                    builder.append(mCurData.releasedVideoNum);
                    builder.append("个视频 · ");
                }
                builder.append(ItemFormatter.formatCount(mCurData.totalPlayNum)).append("次观看");
                mValueView.setText(builder.toString());
            }

            setBtnValue(mCurData.follow);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void clearItem(){
        mPreData = mCurData = null;
        if(mNameView != null){
            mNameView.setText("");
        }
        if(mInfoView != null){
            mInfoView.setText("");
        }
        if(mValueView != null){
            mValueView.setText("");
        }
        // Points the icon view's image load at an empty url instead of the previous entry's
        // thumbnail.
        ImageLoaderManager.getImageLoader().with(getContext()).load("").
                into(mIconView);
        mCurSelect = 0;
        // Restores the button icon to the white-tinted follow drawable, whatever the follow state
        // of the cleared entry was.
        if(mBottonBtn != null){
            Drawable drawable = ScreenAdapter.getInstance().tintDrawable(
                    getResources().getDrawable(R.mipmap.cheese_follow_status_dr), Color.WHITE);
            mBottonBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    @Override
    public void refreshUI() {
        if(mCurData != null) {
            try {
                CheeseLog.debug("BaseAuthorItem", "refreshUI--mCurData-->" + mCurData.userName);
                CheeseLog.debug("BaseAuthorItem", "refreshUI--mPreData-->" + mPreData);
                // Avatar and fallback text are refreshed only on the first call after binding or
                // clearing, or when the thumbnail url changes; an unchanged url leaves the views
                // as they are.
                if(mPreData == null || !TextUtils.equals(mPreData.userThumb, mCurData.userThumb)) {
                    if (!TextUtils.isEmpty(mCurData.userName)) {
                        if (TextUtils.isEmpty(mNameView.getText())) {
                            mNameView.setText(mCurData.userName);
                        }
                    }
                    if (mInfoView != null) {
                        // Existing text is kept, and text is written only into views that are
                        // still empty, such as after destroy has cleared them.
                        if (TextUtils.isEmpty(mInfoView.getText()) && !TextUtils.isEmpty(mCurData.introduction)) {
                            mInfoView.setText(mCurData.introduction);
                        }
                    }
                    if (mValueView != null) {
                        if(TextUtils.isEmpty(mValueView.getText())) {
                            StringBuilder builder = new StringBuilder();
                            if (mCurData.releasedVideoNum != 0) {
                                builder.append(mCurData.releasedVideoNum);
                                builder.append("个视频 · ");
                            }
                            builder.append(ItemFormatter.formatCount(mCurData.totalPlayNum)).append("次观看");
                            mValueView.setText(builder.toString());
                        }
                    }

                    String url = mCurData.userThumb;
                    avatarHelper.load(url, finalCallback);
                    // Recorded after the load request so the next refreshUI with the same
                    // thumbnail returns without reloading.
                    mPreData = mCurData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {
        if(mCurData != null){
            CheeseLog.debug("BaseAuthorItem", "destroy--mCurData-->" + mCurData.userName);
        }
        // Clearing mPreData while keeping mCurData makes the next refreshUI treat the entry as new
        // and reload both the avatar and the texts.
        mPreData = null;
        mCurSelect = 0;
        avatarHelper.reset();
        if(mNameView != null){
            mNameView.setText("");
        }
        if(mInfoView != null){
            mInfoView.setText("");
        }
        if(mValueView != null){
            mValueView.setText("");
        }
    }
}
