/*
 * Builds the large video tile, stacking poster, shading layer, author avatar and nickname, a row
 * with publish time and play count, and a marquee title inside one content FrameLayout. The
 * inherited setContainer path drives loading, while mSetLayout builds that layout from the current
 * data and container size. setFocus leaves drawing to the parent view, brings the content layer
 * back to the front when focus is lost, and 500 ms later reports the focus change to an optional
 * listener registered through setVideoFocusCallback.
 */
package com.obvevo.movie.launcher.plugin8.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.plugin.config.PluginConstants;
import app.image.circle.CircleImageLoader;
import app.image.circle.RecyclingCircleLoader;
import app.imageloader.ImageLoaderManager;
import app.cheese.base.CheeseLog;

import com.obvevo.home.ui.reference.videoReference.VideoReferenceView;
import com.obvevo.movie.launcher.plugin8.R;
import com.rentator.model.Container;
import com.rentator.view.block.NewBlockFocusView;
import com.obbetia.util.imageloader.FinalCallback;

/**
 * 大窗视频视图
 */

public class PluginVideoReferenceView extends VideoReferenceView {
    public FrameLayout.LayoutParams mParams;
    public FrameLayout mContentLayout;
    /**
     * Optional listener; when it is null the delayed focus notification does nothing.
     */
    public OnVideoFocusChangeCallback mFocusChangeCallback;

    public PluginVideoReferenceView(Context context, String media) {
        super(context, media);
    }

    public FrameLayout getContentLayout() {
        return mContentLayout;
    }

    @Override
    public void loadPostOneImageView() {
        // All four poster corners get 8 scaled design px when the plugin constant is enabled,
        // otherwise 0; result handling matches the small tile.
        int margin = 0;
        if (PluginConstants.enabled) {
            margin = ScreenAdapter.scaleDesignPx(8);
        }
        posterHelper.loadWithCorners(new FinalCallback() {
            @Override
            public void onFailed(String uri, Throwable throwable) {
                posterHelper.release();
            }

            @Override
            public void onFinal(String uri, int bytes, int duration) {
                if (bytes == 0 || duration == 0) {
                    posterHelper.release();
                } else {
                    if (isResume) {
                        posterHelper.onShow();
                    } else {
                        posterHelper.release();
                        isNewdata = true;
                    }
                }
            }
        },margin,margin,margin,margin);
    }

    @Override
    public void mSetLayout(Container container) {
        // These fields are set through the class, so the 6 px margins apply to every
        // NewBlockFocusView, not just this tile's frame.
        NewBlockFocusView.horizontalMargin = 6;
        NewBlockFocusView.verticalMargin = 6;
        mFocusBgView.setBorder(Color.WHITE);
        if (PluginConstants.enabled) {
            mFocusBgView.setRadius(getResources().getDimension(R.dimen.float_window_h_radius));
        }

        flag = 2;
        FrameLayout.LayoutParams contentParams = new LayoutParams(
                container.width,
                container.height);
        // Each call adds a new content layout, sized to the container, that holds every child
        // below; posterView and titleView are re-parented into it.
        mContentLayout = new FrameLayout(getContext());
        addView(mContentLayout, contentParams);

        FrameLayout.LayoutParams posterparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        posterView.setBackground(null);
        mContentLayout.addView(posterView, posterparams);

        // Shading layer the size of the container, laid over the poster and under the text added
        // after it.
        ImageView layer = new ImageView(getContext());

        layer.setBackgroundResource(PluginConstants.enabled ? R.drawable.radius_alpha : R.drawable.radius_alphagroup);
        FrameLayout.LayoutParams layer_params = new FrameLayout.LayoutParams(container.width, container.height);
        mContentLayout.addView(layer, layer_params);

        avatarView = ImageLoaderManager.getImageLoader().getView(getContext());
        avatarView.setBackgroundResource(R.drawable.videoreference_all_kids_default_icon);

        // isHisiPlatform decides which of the two circle loaders draws the round avatar.
        if (isHisiPlatform) {
            avatarHelper = new RecyclingCircleLoader(avatarView);
        } else {
            avatarHelper = new CircleImageLoader(avatarView);
        }
        // Avatar is 60x60 design px, at 40 in and 388 down; the nickname sits at 130/392 and the
        // info row at 130/425, to its right.
        FrameLayout.LayoutParams ava_params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(60), ScreenAdapter.scaleDesignPx(60));
        ava_params.leftMargin = ScreenAdapter.scaleDesignPx(40);
        ava_params.topMargin = ScreenAdapter.scaleDesignPx(388);

        avatarView.setLayoutParams(ava_params);
        mContentLayout.addView(avatarView);

        avatarHelper.setSize(ava_params.width, ava_params.height);
        // data is dereferenced here without a null check, so it must be set before this method
        // runs.
        avatarPoster = data.authorHeadImg;
        avatarHelper.load(avatarPoster, finalCallback);
        // The nickname view is created only when a nickname is present; the publish time below is
        // optional in the same way.
        if (!TextUtils.isEmpty(data.authorNickName)) {
            nameView = new TextView(getContext());
            nameView.setTextSize(ScreenAdapter.dpToPx(28));
            nameView.setTextColor(Color.parseColor("#ffffffff"));
            nameView.setText(data.authorNickName);
            nameView.getPaint().setFakeBoldText(true);
            FrameLayout.LayoutParams name_params = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            name_params.leftMargin = ScreenAdapter.scaleDesignPx(130);
            name_params.topMargin = ScreenAdapter.scaleDesignPx(392);
            nameView.setLayoutParams(name_params);
            mContentLayout.addView(nameView);
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams body_params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        body_params.topMargin = ScreenAdapter.scaleDesignPx(425);
        body_params.leftMargin = ScreenAdapter.scaleDesignPx(130);

        mContentLayout.addView(layout, body_params);

        if (!TextUtils.isEmpty(data.videoPubTime)) {
            TextView pubTimeView = new TextView(getContext());
            pubTimeView.setTextSize(ScreenAdapter.dpToPx(20));
            pubTimeView.setTextColor(Color.parseColor("#CCffffff"));
            pubTimeView.setText(data.videoPubTime);
            layout.addView(pubTimeView);
        }

        // The play count goes after the publish time in the horizontal row, 20 design px to its
        // right.
        if (playNumView != null) {
            LinearLayout.LayoutParams num_params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            num_params.leftMargin = ScreenAdapter.scaleDesignPx(20);
            playNumView.setTextSize(ScreenAdapter.dpToPx(20));
            playNumView.setTextColor(Color.parseColor("#CCffffff"));
            layout.addView(playNumView, num_params);
        }

        // The title is capped at 900 design px wide and scrolls as a marquee only while selected,
        // which setFocus sets.
        FrameLayout.LayoutParams title_params = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(900),
                LayoutParams.WRAP_CONTENT);
        title_params.leftMargin = ScreenAdapter.scaleDesignPx(30);
        title_params.topMargin = ScreenAdapter.scaleDesignPx(478);
        titleView.setTextColor(Color.parseColor("#ffffffff"));

        titleView.setLayoutParams(title_params);
        titleView.setTextSize(ScreenAdapter.dpToPx(32));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        mContentLayout.addView(titleView);
    }

    @Override
    public void setContainer(Container container) {
        super.setContainer(container);
    }

    @Override
    public void setFocus(boolean focus) {
        CheeseLog.info("PluginVideoReferenceView", "setFocus---" + focus);
        super.setFocus(focus);
        // On focus loss, the content layout is made visible again and put back on top.
        if (!focus) {
            showContentLayout();
        }
        titleView.setSelected(focus);
        // The runnable keeps the focus value of this call, so quick focus changes each deliver
        // their own value, 500 ms later and in order.
        mContentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFocusChangeCallback != null) {
                    mFocusChangeCallback.onVideoFocusChange(focus);
                }
            }
        }, 500);
    }

    public void setVideoFocusCallback(OnVideoFocusChangeCallback callback) {
        mFocusChangeCallback = callback;
    }

    public void showContentLayout() {
        // Visibility is changed only when needed; bringToFront always runs so the content layout
        // is drawn above its siblings.
        if (mContentLayout.getVisibility() != View.VISIBLE) {
            mContentLayout.setVisibility(View.VISIBLE);
        }
        mContentLayout.bringToFront();
    }

    /**
     * Receives the tile's focus state after the delay in setFocus.
     */
    public interface OnVideoFocusChangeCallback {
        void onVideoFocusChange(boolean focus);
    }
}
