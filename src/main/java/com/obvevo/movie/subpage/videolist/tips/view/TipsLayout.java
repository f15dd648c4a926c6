/*
 * A full-screen FrameLayout holding the video list overlays: a top shadow with a bold title and a
 * grey subtitle, plus a left-bottom tip box. initView builds the shadow and title views hidden at
 * construction; setTitleState shows or hides all three together and setTitleValue fills the texts.
 * The left-bottom tip is built only on its first showLBTips call and is then just toggled between
 * VISIBLE and GONE. Sizes and margins are design pixels converted by ScreenAdapter.
 */
package com.obvevo.movie.subpage.videolist.tips.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.settings.AppConfig;
import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obbetia.ui.api.SkyTextView;

public class TipsLayout extends FrameLayout {
    public SkyTextView mTitleView;
    public SkyTextView mSubTitleView;

    public SkyTextView mBottomTipView;

    public SkyTextView mLeftBottomTipView;

    public View mTopShadowView;

    /**
     * Stored by setOnTipsEventListener; no shown code here calls it.
     */
    public OnTipsEventListener mListener;

    public TipsLayout(Context context) {
        super(context);

        initView();
    }

    /**
     * Order gives z-order: the shadow is added first, so the title and subtitle draw on top of it.
     */
    private void initView() {
        mTopShadowView = new View(getContext());
        mTopShadowView.setBackgroundResource(R.drawable.video_list_top_shadow);
        // The shadow spans the screen width and is 194 design pixels tall, which covers the title
        // (top 53) and subtitle (top 123) area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenAdapter.getScreenWidth(), ScreenAdapter.scaleDesignPx(194));
        addView(mTopShadowView, params);
        mTopShadowView.setVisibility(View.GONE);

        mTitleView = new SkyTextView(getContext());
        // The call with no argument is the same as setSingleLine(true).
        mTitleView.setSingleLine(true);
        mTitleView.setSingleLine();
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        // With a single line and END ellipsizing, text wider than 1363 design pixels is cut with
        // an ellipsis, not wrapped.
        mTitleView.setMaxWidth(ScreenAdapter.scaleDesignPx(1363));
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);

        mTitleView.setTextSize(ScreenAdapter.dpToPx(40));
        mTitleView.setTextColor(0xFFffffff);

        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp1.topMargin = ScreenAdapter.scaleDesignPx(53);
        lp1.leftMargin = ScreenAdapter.scaleDesignPx(50);

        addView(mTitleView, lp1);
        mTitleView.setVisibility(View.GONE);

        mSubTitleView = new SkyTextView(getContext());
        mSubTitleView.setSingleLine(true);
        mSubTitleView.setSingleLine();
        mSubTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mSubTitleView.setMaxWidth(ScreenAdapter.scaleDesignPx(1363));
        mSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mSubTitleView.setTextSize(ScreenAdapter.dpToPx(28));
        // The subtitle uses white at about 60% alpha so it reads as secondary to the pure white
        // title.
        mSubTitleView.setTextColor(Color.parseColor("#99ffffff"));

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = ScreenAdapter.scaleDesignPx(123);
        lp2.leftMargin = ScreenAdapter.scaleDesignPx(50);
        addView(mSubTitleView, lp2);
        mSubTitleView.setVisibility(View.GONE);

    }

    public void setOnTipsEventListener(OnTipsEventListener listener) {
        mListener = listener;
    }

    /**
     * Shadow, title and subtitle always change visibility together, so the texts never appear
     * without the shadow behind them.
     */
    public void setTitleState(boolean show) {
        mTopShadowView.setVisibility(show? View.VISIBLE : View.GONE);
        mTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
        mSubTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleValue(String title, String subTitle) {
        mTitleView.setText(title);
        mSubTitleView.setText(subTitle);
    }

    public void setLeftArrowState(boolean state) {
    }

    public void setRightArrowState(boolean state) {
    }

    /**
     * The first call builds the view and adds it, and it starts visible. Later calls only set it
     * back to VISIBLE, so styling and text are fixed at first creation.
     */
    public void showLBTips() {
        if(mLeftBottomTipView == null) {
            mLeftBottomTipView = new SkyTextView(getContext());

            // When AppConfig.enabled is set, size is scaled by AppConfig.scaleRatio; otherwise the
            // ratio is 1 and the plain conversion applies.
            mLeftBottomTipView.setTextSize(ScreenAdapter.dpToPxScaled(30, AppConfig.enabled ? AppConfig.scaleRatio : 1));
            mLeftBottomTipView.getPaint().setFakeBoldText(true);
            mLeftBottomTipView.setTextColor(Color.parseColor("#ccffffff"));


            SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.tips_click_to_double_click_message));
            // Recolors the characters at indices 2 to 6 of the message; the string resource must
            // have at least 7 characters or setSpan throws.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.arrow_color_new)), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mLeftBottomTipView.setText(style);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPxBy(1092, AppConfig.enabled ? AppConfig.scaleRatio : 1),
                    ScreenAdapter.scaleDesignPxBy(141, AppConfig.enabled ? AppConfig.scaleRatio : 1));
            lp.leftMargin = ScreenAdapter.scaleDesignPx(80);
            // The top margin uses its own fixed factor when AppConfig.enabled is set, not
            // scaleRatio like the width and height.
            lp.topMargin = ScreenAdapter.scaleDesignPxBy(633, AppConfig.enabled ? 0.926f : 1);
            addView(mLeftBottomTipView, lp);


            // Bottom gravity with 20 px of bottom padding puts the text near the bottom edge of
            // the 141 px tall background box.
            mLeftBottomTipView.setGravity(Gravity.BOTTOM);
            mLeftBottomTipView.setPadding(ScreenAdapter.scaleDesignPx(30), 0, 0, ScreenAdapter.scaleDesignPx(20));
            mLeftBottomTipView.setBackgroundResource(R.drawable.bg_item_tips);
        } else {
            if(mLeftBottomTipView.getVisibility() != View.VISIBLE) {
                mLeftBottomTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Safe to call before any show: with no view built yet it does nothing.
     */
    public void hideLBTips() {
        if(mLeftBottomTipView != null) {
            mLeftBottomTipView.setVisibility(View.GONE);
        }
    }

    public void showBottomTips() {}

    public void hideBottomTips() {}


    public interface OnTipsEventListener {
        void onRightArrowClick();
        void onLeftArrowClick();
    }
}
