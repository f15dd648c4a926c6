/*
 * Grid block that shows an icon above a single-line description. setBlockData rebuilds the
 * children every time: it clears all views, adds mFocusBgView first, then places the icon and text
 * through addChild. setFocus swaps the icon between a black-tinted packaged drawable and the
 * reference's image. setIcon loads that image through the image loader, rewriting the host first
 * when an image server is configured.
 */
package com.obvevo.movie.launcher.plugin8.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.obvevo.movie.launcher.plugin8.R;
import com.rentator.model.Container;
import com.rentator.view.block.BlockLayout;
import com.obbetia.util.imageloader.FinalCallback;

public class PluginMySortReferenceView extends BlockLayout {
    private View mIcon;
    private TextView mDescView;
    private MyOptionReference reference;

    public PluginMySortReferenceView(Context context) {
        super(context);
    }

    /**
     * The icon and text views are created once and reused. Each one is detached from any current
     * parent before it is added, because Android allows a view only one parent. The icon is 60x60
     * with a top margin of 38, and the text has a top margin of 113, both in design pixels.
     */
    private void addChild() {
        if (mIcon == null) {
            mIcon = ImageLoaderManager.getImageLoader().getView(this.getContext());
        }
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(60),
                ScreenAdapter.scaleDesignPx(60));
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.topMargin = ScreenAdapter.scaleDesignPx(38);
        if (mIcon != null && mIcon.getParent() != null) {
            removeView(mIcon);
        }
        addView(mIcon, iconParams);

        if (mDescView == null) {
            mDescView = new TextView(getContext());
            mDescView.setTextColor(Color.parseColor("#99FFFFFF"));
            mDescView.setIncludeFontPadding(false);
            mDescView.setSingleLine(true);
            mDescView.setTextSize(ScreenAdapter.dpToPx(24));
            mDescView.setEllipsize(TextUtils.TruncateAt.END);
            mDescView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        textParams.topMargin = ScreenAdapter.scaleDesignPx(113);
        if (mDescView != null && mDescView.getParent() != null) {
            removeView(mDescView);
        }
        addView(mDescView, textParams);
    }

    @Override
    public void setBlockData(Container container) {
        // A failure in the base setup is printed but does not stop the rebuild below.
        try {
            super.setBlockData(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (container.contentObject instanceof MyOptionReference) {
            reference = (MyOptionReference) container.contentObject;
        }
        // 后期如果修改，请把原来的布局清除，并设置mFocusBgView
        removeAllViews();
        // mFocusBgView is re-added first so that it sits below the icon and text.
        addView(mFocusBgView);
        addChild();
        //卡片边框
        mFocusBgView.setRadius(getResources().getDimension(R.dimen.blur_radius));
        mFocusBgView.setFocusColors(0xFFFFFFFF, 0x1AFFFFFF);
        mFocusBgView.setSolidVisible(true);
        mFocusBgView.setBorder(0xFFFFFFFF);
        mFocusBgView.setFocus(false);
    }

    public void setDesc(String text) {
        if (mDescView != null) {
            mDescView.setText(text);
        }
    }

    @Override
    public void setFocus(boolean focus) {
        super.setFocus(focus);
        if (reference != null) {
            // The change is posted to the icon's message queue and reads reference only when it
            // runs, so it uses whatever reference is bound at that point.
            mIcon.post(new Runnable() {
                @Override
                public void run() {
                    // The tinted local drawable is used only when focused and the reference has a
                    // positive iconId. The loader is reset so that no loaded image covers the
                    // tinted background.
                    if (reference.iconId > 0 && focus) {
                        mIcon.setBackground(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(reference.iconId), 0xFF000000));
                        ImageLoaderManager.getImageLoader().reset(mIcon);
                        mDescView.setTextColor(0xFF000000);
                    } else {
                        setIcon(reference.uri);
                        mDescView.setTextColor(Color.parseColor("#99FFFFFF"));
                    }
                }
            });

        }
    }

    /**
     * A null uri falls back to the packaged seting_movie_icon. Otherwise, when an image server URL
     * is set, the host in the uri is replaced with that server. A failed load sets the same
     * packaged icon as the background, and a finished load sets the icon's alpha to 0.8.
     */
    public void setIcon(Uri uri) {
        if (uri == null) {
            uri = Uri.parse("res://" + this.getContext().getPackageName() + "/" + R.drawable.seting_movie_icon);
        }else if(!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())){
            uri = Uri.parse(ServerAddressManager.getInstance().replaceImgHost(uri.toString(), ServerAddressManager.getInstance().getImageServerUrl()));
        }
        ImageLoaderManager.getImageLoader().with(this.getContext())
                .load(uri)
                .showAnimation(false)
                .finalCallback(new FinalCallback() {
                    @Override public void onFailed(String s, Throwable throwable) {
                        mIcon.setBackgroundResource(R.drawable.seting_movie_icon);
                    }
                     @Override public void onFinal(String s, int w, int h) {
                        mIcon.setAlpha(0.8f);
                    }
                }).into(mIcon);

    }

    @Override
    public boolean isSupportFocusLight() {
        return false;
    }

    @Override
    public boolean needBackground() {
        return false;
    }
}
