/*
 * Builds a small video tile that shows a poster with a one-line title underneath and, on focus,
 * swaps in an overlay title strip, blur layer, play count and duration. The constructor creates
 * every child once. setContainer then stores the block data, sizes the tile, points the poster
 * loader at the first poster URL and fills the texts before calling mSetLayout, which places the
 * children. A container whose id is "history_more" is drawn instead as a plain background with one
 * centred label. setFocus toggles the focused and unfocused children, and loadPostOneImageView
 * decides from the load result whether the poster is kept showing or released.
 */
package com.obvevo.movie.launcher.plugin8.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ScreenAdapter;
import app.plugin.config.PluginConstants;

import com.obvevo.home.ui.reference.videoReference.VideoReferenceData;
import com.obvevo.home.ui.reference.videoReference.VideoReferenceView;
import com.obvevo.movie.launcher.plugin8.R;
import com.rentator.model.Container;
import com.obbetia.util.imageloader.FinalCallback;

public class PluginSmallVideoReferenceView extends VideoReferenceView {

    /**
     * Overlay sized to the poster that is kept GONE except while a normal tile is focused.
     */
    public ImageView blurBg;
    /**
     * Centred label used only by the "history_more" tile; normal tiles keep it INVISIBLE.
     */
    public TextView content;

    public PluginSmallVideoReferenceView(Context context, String id) {
        super(context, id);
        initView();
    }

    /**
     * 创建view
     */
    private void initView() {
        // The 410x230 design size is only a starting size; mSetLayout replaces the poster's params
        // with the container's width and height.
        posterHelper = newPosterHelper();
        FrameLayout.LayoutParams posterParams = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230));
        posterHelper.setLayoutParams(posterParams);
        posterView = posterHelper.getView();
        posterView.setLayoutParams(posterParams);
        addView(posterView);

        blurBg = new ImageView(getContext());
        // PluginConstants.enabled picks between two drawable sets here and for the focus title
        // background, and also decides the focus radius and the poster corner margin.
        blurBg.setBackgroundResource(PluginConstants.enabled ? R.drawable.radius_top_alpha : R.drawable.radius_top_alphagroup);
        addView(blurBg);
        blurBg.setVisibility(GONE);


        // Play count and duration are created with default styling; mSetLayout restyles and hides
        // them, and setFocus shows them only while focused.
        playNumView = new TextView(getContext());
        playNumView.setTextSize(ScreenAdapter.dpToPx(20));
        playNumView.setTextColor(Color.parseColor("#99ffffff"));
        addView(playNumView);

        videoLengthView = new TextView(getContext());
        videoLengthView.setTextSize(ScreenAdapter.dpToPx(20));
        videoLengthView.setTextColor(Color.parseColor("#99ffffff"));
        addView(videoLengthView);

        // Several properties are set more than once, and the later calls are the ones in effect:
        // the title ends up at 60% white, 24dp size, single line, end ellipsis and no background.
        titleView = new TextView(getContext());
        titleView.setTextSize(ScreenAdapter.dpToPx(32));
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.parseColor("#99FFFFFF"));
        titleView.setTextSize(ScreenAdapter.dpToPx(24));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(5), ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(5));
        titleView.setBackgroundResource(0);
        titleView.setMaxLines(2);
        addView(titleView);

        // Overlay title shown in place of titleView while focused; MARQUEE scrolling only runs
        // while the view is selected, which setFocus does, and the repeat limit makes it scroll
        // once.
        focusTitleView = new TextView(getContext());
        focusTitleView.setTextSize(ScreenAdapter.dpToPx(24));
        focusTitleView.getPaint().setFakeBoldText(true);
        focusTitleView.setPadding(ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(5));
        focusTitleView.setTextColor(Color.parseColor("#111111"));
        focusTitleView.setBackground(getResources().getDrawable(PluginConstants.enabled ? R.drawable.radius_bottom_alpha : R.drawable.radius_bottom_alphagroup));
        focusTitleView.setSingleLine(true);
        focusTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        focusTitleView.setMarqueeRepeatLimit(1);
        addView(focusTitleView);
        focusTitleView.setVisibility(GONE);

        content = new TextView(getContext());
        content.setTextColor(Color.WHITE);
        content.setTextSize(ScreenAdapter.dpToPx(28));
        addView(content);
        if (PluginConstants.enabled) {
            mFocusBgView.setRadius(getResources().getDimension(R.dimen.plugin_focus_radius));
        }
        // The focus frame starts unfocused with a white border, rounded by the plugin radius only
        // when the constant is enabled.
        mFocusBgView.applyFocusShape(false);
        mFocusBgView.setBorder(Color.WHITE);
        mFocusBgView.setFocus(false);
    }

    @Override
    public int getBottomTitleHeight() {
        // Height of the focused title strip; setContainer adds it to the tile height and
        // mSetLayout uses it as the strip height.
        return ScreenAdapter.scaleDesignPx(57);
    }

    @Override
    public void loadPostOneImageView() {
        // The same margin goes to all four corners of loadWithCorners: 16 scaled design px when
        // the plugin constant is enabled, otherwise 0.
        int marginH = 0;
        if(PluginConstants.enabled){
            marginH = ScreenAdapter.scaleDesignPx(16);
        }
        posterHelper.loadWithCorners(new FinalCallback() {
            @Override
            public void onFailed(String uri, Throwable throwable) {
                posterHelper.release();
            }

            @Override
            public void onFinal(String uri, int bytes, int duration) {
                // A load that reports zero bytes or zero duration counts as failed and the poster
                // is released. A real image is shown only while isResume is set; otherwise it is
                // released and isNewdata is raised again.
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
        }, marginH, marginH, marginH, marginH);
    }

    /**
     * 设置元素位置
     *
     * @param container
     */
    @Override
    public void mSetLayout(Container container) {
        // Every id except "history_more" gets the poster layout; that id gets the text-only tile
        // in the else branch.
        if (!TextUtils.equals(container.id, "history_more")) {
            setBackground(null);
            FrameLayout.LayoutParams poster_params = new FrameLayout.LayoutParams(container.width, container.height);
            posterView.setLayoutParams(poster_params);
            posterView.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams blur_params = new FrameLayout.LayoutParams(container.width, container.height);
            blurBg.setLayoutParams(blur_params);
            blurBg.setVisibility(View.VISIBLE);

            // Play count sits 15 px in from the left and duration 15 px in from the right, both
            // 179 design px down, and both start GONE until focus.
            if (playNumView != null) {
                playNumView.setTextColor(Color.parseColor("#ccffffff"));
                FrameLayout.LayoutParams play_params = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                play_params.leftMargin = ScreenAdapter.scaleDesignPx(15);
                play_params.topMargin = ScreenAdapter.scaleDesignPx(179);
                playNumView.setLayoutParams(play_params);
                playNumView.setVisibility(View.GONE);
            }

            if (videoLengthView != null) {
                FrameLayout.LayoutParams time_params = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                time_params.gravity = Gravity.RIGHT;
                time_params.rightMargin = ScreenAdapter.scaleDesignPx(15);
                time_params.topMargin = ScreenAdapter.scaleDesignPx(179);
                videoLengthView.setLayoutParams(time_params);
                videoLengthView.setTextColor(Color.parseColor("#ccffffff"));
                videoLengthView.setVisibility(GONE);
            }

            if (data != null && data.block_content_info != null && !TextUtils.isEmpty(data.block_content_info.title)) {
                focusTitleView.setText(data.block_content_info.title);
            }
            focusTitleView.setVisibility(GONE);
            // The strip starts 16 px above the poster's bottom edge and is 57 tall, so it ends 41
            // px below the poster. With unscaled values and a 230 high container, it runs from 214
            // to 271, the tile height that setContainer computes.
            FrameLayout.LayoutParams focusTitleViewParams = new FrameLayout.LayoutParams(container.width, getBottomTitleHeight());
            focusTitleViewParams.topMargin = container.height - ScreenAdapter.scaleDesignPx(16);
            focusTitleViewParams.leftMargin = 0;
            focusTitleView.setLayoutParams(focusTitleViewParams);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // The unfocused title starts exactly at the poster's bottom edge, inside the extra
            // height setContainer adds below the poster.
            params1.topMargin = container.height;
            params1.leftMargin = 0;
            titleView.setLayoutParams(params1);
            titleView.setVisibility(VISIBLE);

            if (content != null) {
                content.setVisibility(View.INVISIBLE);
            }
        } else {
            posterView.setVisibility(GONE);
            blurBg.setVisibility(GONE);
            playNumView.setVisibility(GONE);
            videoLengthView.setVisibility(GONE);
            focusTitleView.setVisibility(GONE);
            titleView.setVisibility(GONE);
            // This changes the params already attached to the view rather than making new ones, so
            // the tile ends up container-sized with no room for a title; setContainer attaches
            // params before calling here.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = container.height;
            layoutParams.width = container.width;
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.recodebg);
            String value = "我的观看记录";
            // If data or block_content_info is null, the exception is caught and the default label
            // stays.
            try {
                if (data.block_content_info.title != null) {
                    value = data.block_content_info.title;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            content.setText(value);
            FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            contentParam.gravity = Gravity.CENTER;
            content.setLayoutParams(contentParam);
            content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContainer(Container container) {
        flag = 2;
        // Same id without forceChanged: isNewdata is cleared when the view is resumed, was last
        // resumed or had no pending new data, so it stays true only when it was already pending
        // with neither resume flag set. A different or forced container always marks the data as
        // new.
        if (mContainer != null && mContainer.id.equals(container.id) && !container.forceChanged) {
            if (isResume || lastResume || !isNewdata) {
                isNewdata = false;
            }
        } else {
            isNewdata = true;
        }

        data = (VideoReferenceData) container.contentObject;
        mContainer = container;
        // Tile height is poster height plus the title strip minus the 16 px overlap; with unscaled
        // values a 230 high container gives 230 + 57 - 16 = 271.
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                container.width,
                container.height + getBottomTitleHeight() - ScreenAdapter.scaleDesignPx(16));

        mParams.leftMargin = container.x;
        mParams.topMargin = container.y;
        setLayoutParams(mParams);
        // If any link on the path to the first poster image is missing, the exception is caught
        // and mPosterUrl keeps whatever value it held before.
        try {
            mPosterUrl = data.block_content_info.imgs.poster.images.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        posterHelper.setImageUrl(mPosterUrl);

        if (data != null) {
            if (!TextUtils.isEmpty(data.playNum)) {
                playNumView.setText(data.playNum);
            }
        }

        if (data != null) {
            if (!TextUtils.isEmpty(data.videoLength)) {
                videoLengthView.setText(data.videoLength);
            }
        }

        if (data != null && data.block_content_info != null && !TextUtils.isEmpty(data.block_content_info.title)) {
            titleView.setText(data.block_content_info.title);
        }
        // Layout comes last because mSetLayout reads the data and mContainer just stored and
        // re-sizes the children given text above.
        mSetLayout(container);
    }

    @Override
    public void setFocus(boolean focus) {
        // The swap only applies once a container is set and it is not the "history_more" tile; the
        // focus frame is updated through super in every case.
        if (mContainer != null && !TextUtils.equals(mContainer.id, "history_more")) {
            focusTitleView.setSelected(focus);
            titleView.setVisibility(focus ? GONE : VISIBLE);
            focusTitleView.setVisibility(focus ? VISIBLE : GONE);
            playNumView.setVisibility(focus ? VISIBLE : GONE);
            videoLengthView.setVisibility(focus ? VISIBLE : GONE);
            blurBg.setVisibility(focus ? VISIBLE : GONE);
        }
        super.setFocus(focus);
    }

}
