/*
 * Builds and drives one row of the video list: a poster with a bottom gradient and a duration
 * label, a title of up to two lines, a play-count line, and a play/pause icon box that holds an
 * animated playing indicator. initView reads the sizes set in initValue, so initValue must run
 * first. onUpdateData fills the views from an ItemData and records the row position. setItemFocus
 * restyles the row by focus and by whether that position equals the shared
 * MainVideoPresenter.playingIndex. clearItem restores the unfocused, not-playing look.
 */
package com.obvevo.movie.subpage.videolist.list.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.data.format.ItemFormatter;
import app.settings.AppConfig;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseFocusView;
import com.obvevo.movie.baseview.BaseVideoListItem;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.videolist.main.presenter.MainVideoPresenter;
import com.obbetia.ui.api.SkyNewPlayingView;
import com.obbetia.ui.api.SkyTextView;

public class ListItem extends BaseVideoListItem {

    /**
     * Stays -1 until onUpdateData runs. It is compared with MainVideoPresenter.playingIndex to
     * decide whether this row shows the pause state.
     */
    public int mItemPosition = -1;
    public FrameLayout mPlayIconLayout;
    public SkyTextView mTimeView;
    public SkyNewPlayingView mPlayingView;

    public ListItem(Context context) {
        super(context);
    }

    @Override
    public void clearItem() {
        super.clearItem();
        // Resets text and colors to the values setItemFocus(false) gives a row that is not
        // playing, so a reused item shows no stale text or playing state.
        mTitleView.setText("");
        mPlayInfoView.setText("");
        mTimeView.setText("");
        mTimeView.setTextColor(0xccffffff);
        mTitleView.setTextColor(Color.parseColor("#ccffffff"));
        mPlayInfoView.setTextColor(Color.parseColor("#66ffffff"));
        // The indicator is reset and hidden, and the icon box hidden, which matches the GONE state
        // both start with in initView.
        mPlayingView.reset();
        if (mPlayingView.getVisibility() == View.VISIBLE) {
            mPlayingView.setVisibility(View.GONE);
        }
        mPlayIconLayout.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The indicator is reset here only when it reports that it is animating.
        if (mPlayingView.isAnimating()) {
            mPlayingView.reset();
        }
    }

    @Override
    public void initValue() {
        // Sizes are design pixels scaled by AppConfig.scaleRatio when AppConfig.enabled is set,
        // otherwise by 1; initView repeats the same pattern. The row is 628x181 and the poster
        // 267x143 before scaling.
        mItemW = ScreenAdapter.scaleDesignPxBy(628, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        mItemH = ScreenAdapter.scaleDesignPxBy(181, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        mImageW = ScreenAdapter.scaleDesignPxBy(267, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        mImageH = ScreenAdapter.scaleDesignPxBy(143, AppConfig.enabled ? AppConfig.scaleRatio : 1);

    }

    @Override
    public void initView() {


        //焦点框
        mFocusView = new BaseFocusView(getContext());

        mFocusView.setShadowVisible(true);
        mFocusView.setFocusColors(getResources().getColor(R.color.secondary_color), 0x1affffff);
        mFocusView.setRadius(ScreenAdapter.scaleDesignPx(8));

        // The focus frame is 10 px wider and taller than the row and offset by -5 px, so it sticks
        // out 5 px on each side. For example, 628x181 becomes 638x191 drawn from (-5,-5). These
        // values use scaleDesignPx only, without the scale ratio.
        FrameLayout.LayoutParams focusLayParams = new FrameLayout.LayoutParams(
                mItemW + ScreenAdapter.scaleDesignPx(10), mItemH + ScreenAdapter.scaleDesignPx(10));
        focusLayParams.leftMargin = -ScreenAdapter.scaleDesignPx(5);
        focusLayParams.topMargin = -ScreenAdapter.scaleDesignPx(5);
        addView(mFocusView, focusLayParams);

        //内容区域
        mContentLayout = new FrameLayout(getContext());
        mContentLayout.setClipChildren(false);
        addView(mContentLayout, new LayoutParams(mItemW, mItemH));

        //视频封面图
        mPosterView = ImageLoaderManager.getImageLoader().getView(getContext());

        FrameLayout.LayoutParams posterViewLayoutParams = new FrameLayout.LayoutParams(mImageW, mImageH);
        // The poster sits 20 px from the left and 19 px from the top, so it spans 20 to 287 across
        // and 19 to 162 down inside the 181 px row.
        posterViewLayoutParams.leftMargin = ScreenAdapter.scaleDesignPxBy(20, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        posterViewLayoutParams.topMargin = ScreenAdapter.scaleDesignPxBy(19, AppConfig.enabled ? AppConfig.scaleRatio : 1);

        // The placeholder background follows whether the image loader rounds corners, so it
        // matches the poster shape.
        mPosterView.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ?
                R.drawable.cheese_default_drawable_round : R.drawable.cheese_default_drawable);
        mContentLayout.addView(mPosterView, posterViewLayoutParams);

        //渐变背景
        View gradientView = new View(getContext());
        gradientView.setBackground(ImageLoaderManager.isRoundCornerEnabled() ?
                getResources().getDrawable(R.drawable.cheese_poster_gradient_round) : getResources().getDrawable(R.drawable.cheese_poster_gradient));

        // The gradient is as wide as the poster and 103 px tall, anchored to the bottom with a 19
        // px margin. Its bottom edge lands at 181 - 19 = 162, the poster's bottom, so it covers
        // the poster's lower 103 px.
        FrameLayout.LayoutParams gradientViewLayoutParams = new FrameLayout.LayoutParams(mImageW,
                AppConfig.enabled ? ScreenAdapter.scaleDesignPxBy(103, AppConfig.scaleRatio) : ScreenAdapter.scaleDesignPx(103));

        gradientViewLayoutParams.gravity = Gravity.BOTTOM;
        gradientViewLayoutParams.leftMargin = ScreenAdapter.scaleDesignPxBy(20, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        gradientViewLayoutParams.bottomMargin = ScreenAdapter.scaleDesignPxBy(19, AppConfig.enabled ? AppConfig.scaleRatio : 1);

        mContentLayout.addView(gradientView, gradientViewLayoutParams);

        //时长文字
        mTimeView = new SkyTextView(getContext());

        mTimeView.setTextSize(ScreenAdapter.dpToPxScaled(20, AppConfig.enabled ? AppConfig.scaleRatio : 1));

        mTimeView.setTextColor(0xccffffff);
        FrameLayout.LayoutParams timeViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeViewLayoutParams.gravity = Gravity.RIGHT;

        // Right-aligned with a 355 px right margin, its right edge is at 628 - 355 = 273, 14 px
        // inside the poster's right edge at 287. The 136 px top margin places it over the gradient
        // near the poster's bottom.
        timeViewLayoutParams.rightMargin = ScreenAdapter.scaleDesignPxBy(355, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        timeViewLayoutParams.topMargin = ScreenAdapter.scaleDesignPxBy(136, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        mContentLayout.addView(mTimeView, timeViewLayoutParams);

        mTitleView = new SkyTextView(getContext());

        mTitleView.setTextSize(ScreenAdapter.dpToPxScaled(26, AppConfig.enabled ? AppConfig.scaleRatio : 1));

        mTitleView.setTextColor(0xccffffff);

        mTitleView.setMaxLines(2);

        mTitleView.setMaxWidth(AppConfig.enabled ? ScreenAdapter.scaleDesignPxBy(300, AppConfig.scaleRatio) : ScreenAdapter.scaleDesignPx(300));

        FrameLayout.LayoutParams titlePramas = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.enabled ? ScreenAdapter.scaleDesignPxBy(80, AppConfig.scaleRatio) : ScreenAdapter.scaleDesignPx(80));
        // The text column starts at 308, which is 21 px right of the poster's edge at 287. The
        // title box is 80 px tall and the text is capped at 300 px wide and two lines.
        titlePramas.leftMargin = ScreenAdapter.scaleDesignPxBy(308, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        titlePramas.topMargin = ScreenAdapter.scaleDesignPxBy(30, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        mContentLayout.addView(mTitleView, titlePramas);

        mPlayInfoView = new SkyTextView(getContext());

        mPlayInfoView.setTextSize(ScreenAdapter.dpToPxScaled(20, AppConfig.enabled ? AppConfig.scaleRatio : 1));

        mPlayInfoView.setTextColor(0x66ffffff);

        FrameLayout.LayoutParams playInfoPramas = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playInfoPramas.gravity = Gravity.BOTTOM;
        // The play info shares the title's left edge and sits 23 px above the bottom of the row.
        playInfoPramas.leftMargin = ScreenAdapter.scaleDesignPxBy(308, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        playInfoPramas.bottomMargin = ScreenAdapter.scaleDesignPxBy(23, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        mContentLayout.addView(mPlayInfoView, playInfoPramas);

        mPlayIconLayout = new FrameLayout(getContext());

        // Hidden until setItemFocus shows it for a focused row or for the playing row.
        mPlayIconLayout.setVisibility(GONE);

        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPxBy(70, AppConfig.enabled ? AppConfig.scaleRatio : 1), ScreenAdapter.scaleDesignPxBy(70, AppConfig.enabled ? AppConfig.scaleRatio : 1));
        flParams.gravity = Gravity.CENTER_VERTICAL;
        // A 70 px box at left margin 118 is centred at 118 + 35 = 153, close to the poster's
        // horizontal centre (20 + 267/2 = 153.5). It is also centred vertically.
        flParams.leftMargin = ScreenAdapter.scaleDesignPxBy(118, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        mContentLayout.addView(mPlayIconLayout, flParams);

        mPlayingView = new SkyNewPlayingView(getContext());
        mPlayingView.setmColor(0xffffffff);
        mPlayingView.setVisibility(GONE);

        FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPxBy(24, AppConfig.enabled ? AppConfig.scaleRatio : 1), ScreenAdapter.scaleDesignPxBy(24, AppConfig.enabled ? AppConfig.scaleRatio : 1));
        // The 24 px indicator is centred inside the 70 px icon box.
        playParams.gravity = Gravity.CENTER;
        mPlayIconLayout.addView(mPlayingView, playParams);
    }


    @Override
    public void setItemFocus(boolean isFocused) {
        // Four cases come from focus and from whether this row is the playing one, meaning
        // mCurData is set and mItemPosition equals MainVideoPresenter.playingIndex. A focused row
        // always shows the icon box: pause background and running indicator if playing, otherwise
        // play background and hidden indicator.
        super.setItemFocus(isFocused);
        if (isFocused) {
            // Focused colors: the duration uses the secondary color, and the title and play info
            // switch to dark text.
            mTimeView.setTextColor(getResources().getColor(R.color.secondary_color));
            mPlayInfoView.setTextColor(0xcc000000);
            if (mPlayIconLayout.getVisibility() != VISIBLE) {
                mPlayIconLayout.setVisibility(View.VISIBLE);
            }
            mTitleView.setTextColor(0xff000000);
            if (null != mCurData && MainVideoPresenter.playingIndex == mItemPosition) {
                mPlayIconLayout.setBackgroundResource(R.drawable.btn_pause_bg_focus_selector);
                if (mPlayingView.getVisibility() != VISIBLE) {
                    mPlayingView.setVisibility(View.VISIBLE);
                }
                mPlayingView.start();
            } else {
                mPlayIconLayout.setBackgroundResource(R.drawable.btn_play_bg_focus_selector);
                mPlayingView.reset();
                if (mPlayingView.getVisibility() == View.VISIBLE) {
                    mPlayingView.setVisibility(View.GONE);
                }
            }
        } else {
            mTimeView.setTextColor(0xccffffff);
            // An unfocused row keeps the icon box, pause background and running indicator only
            // when it is the playing row, with brighter play info than idle rows. Otherwise every
            // view returns to the clearItem look.
            if (null != mCurData && MainVideoPresenter.playingIndex == mItemPosition) {
                if (mPlayIconLayout.getVisibility() != VISIBLE) {
                    mPlayIconLayout.setVisibility(View.VISIBLE);
                }
                mTitleView.setTextColor(Color.parseColor("#ccffffff"));
                mPlayIconLayout.setBackgroundResource(R.drawable.btn_pause_bg_focus_selector);
                if (mPlayingView.getVisibility() != VISIBLE) {
                    mPlayingView.setVisibility(View.VISIBLE);
                }
                mPlayingView.start();
                mPlayInfoView.setTextColor(Color.parseColor("#99ffffff"));
            } else {
                mTitleView.setTextColor(Color.parseColor("#ccffffff"));
                mPlayInfoView.setTextColor(Color.parseColor("#66ffffff"));
                mPlayingView.reset();
                if (mPlayingView.getVisibility() == View.VISIBLE) {
                    mPlayingView.setVisibility(View.GONE);
                }
                mPlayIconLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUpdateData(ItemData bean, int postion) {
        // A null bean leaves the previous data, position and text unchanged.
        if (bean == null) {
            return;
        }
        this.mCurData = bean;
        // mCurData is set just above, so the playing check in setItemFocus can succeed after any
        // update with a non-null bean.
        this.mItemPosition = postion;
        mTitleView.setText(mCurData.getTitle());
        // The play-count text comes from ItemFormatter, with a fixed suffix appended.
        StringBuffer playNum = new StringBuffer(ItemFormatter.getPlayNumText(mCurData));
        playNum.append("次观看");
        mPlayInfoView.setText(playNum);
        mTimeView.setText(mCurData.getDuration());
    }
}
