/*
 * Title strip for a block: a fixed-height single-line title sits at the bottom, and an optional
 * media-info panel fills the upper MASK_HEIGHT behind it. setData sizes the strip, picks the title
 * text by priority and rebuilds the media panel. It detaches the media container first, so
 * updateMediaInfo reattaches it only when the block has valid media info. The title view, media
 * container and media view are created once and reused across binds. setFocus restyles only the
 * title: white bold marquee text on a focus background when focused, gray ellipsized text
 * otherwise.
 */
package com.rentator.view.block.title;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.rentator.R;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.view.block.media.BlockMediaInfoView;
import com.rentator.view.block.media.IBlockMediaInfo;
import com.obbetia.ui.api.SkyText;

public class BlockLowMemWhiteFocusTitleView extends FrameLayout implements IBlockTitle{

    public static final int PADDING_LEFT = ScreenAdapter.scaleDesignPx(10);  // 10
    public static final int MASK_HEIGHT = ScreenAdapter.scaleDesignPx(150);
    public static int TITLE_TEXT_HEIGHT = ScreenAdapter.scaleDesignPx(72);  // 72
    /**
     * In design units this is 150 + 72 - 14 = 208, so the 72-high title band at the bottom
     * overlaps the 150-high media area by 14; each term is scaled separately.
     */
    public static final int HEIGHT = MASK_HEIGHT + TITLE_TEXT_HEIGHT - ScreenAdapter.scaleDesignPx(14);
    public static final int DEFAULT_HEIGHT_DELTA = ScreenAdapter.scaleDesignPx(57);  // 57
    public LayoutParams params;
    public String title;
    public SkyText titleView;
    public LayoutParams titleParams;

    public IBlockMediaInfo mediaTv;
    public FrameLayout mediaContainer;
    public LayoutParams mediaContainerParams;

    public static int MEDIA_HEIGHT = IBlockMediaInfo.HEIGHT;
    public static int MEDIA_RIGHT_MARGIN = ScreenAdapter.scaleDesignPx(10);
    public static int MEDIA_BOTTOM_MARGIN = ScreenAdapter.scaleDesignPx(15);

    public BlockLowMemWhiteFocusTitleView(Context context) {
        super(context);

        titleView = new SkyText(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // -1 lets the marquee repeat indefinitely while setFocus keeps the view selected.
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(getResources().getColor(R.color.c_4b));
        titleView.setPadding(PADDING_LEFT, 0, PADDING_LEFT, 0);
        titleParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, TITLE_TEXT_HEIGHT, Gravity.LEFT | Gravity.BOTTOM);
        titleView.setLayoutParams(titleParams);
        addView(titleView);

        params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, HEIGHT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Priority order: the new title if shown, then the new sub-title if shown, then the legacy
     * block_title_info title, else null. A NewTitleInfo counts only when show is 1 and its text is
     * non-empty. The legacy title is returned without an emptiness check, so it may be empty.
     */
    private String getTitle(Block data) {
        if (data.block_new_title_info != null) {
            if (validTitleInfo(data.block_new_title_info.title)) {
                return data.block_new_title_info.title.text;
            }
            if (validTitleInfo(data.block_new_title_info.sub_title)) {
                return data.block_new_title_info.sub_title.text;
            }
        }
        if (data.block_title_info != null) {
            return data.block_title_info.title;
        }
        return null;
    }

    private void initTitleValue(Block data) {
        title = getTitle(data);
        titleView.setTextSize(IBlockTitle.TEXT_SIZE);
        titleView.setText(title);
    }

    private void updateMediaInfo(Block data) {
        Block.BlockInfo blockContentInfo = data.block_content_info;
        // Missing content info is handled the same way as missing media info.
        Block.BlockMediaInfo mediaInfo = blockContentInfo==null?null:blockContentInfo.media_info;
        if (mediaInfo!=null && mediaInfo.hasValidMediaInfo()) {
            if (mediaContainer ==null) {
                mediaContainer = new FrameLayout(getContext());
                mediaContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, MASK_HEIGHT);
                mediaContainer.setLayoutParams(mediaContainerParams);
            }
            // setData detaches the container before calling here. Index 0 puts it first in drawing
            // order, so it is drawn under the title view.
            if (mediaContainer.getParent() == null) {
                addView(mediaContainer, 0);
            }
            if (mediaTv==null) {
                mediaTv = new BlockMediaInfoView(getContext());
            }
            mediaTv.setMediaInfo(mediaInfo);
            // The media view's own params are adjusted in place and pinned bottom-right inside the
            // container, clear of its edges by the margin constants.
            LayoutParams params1 = mediaTv.getParams();
            params1.height = MEDIA_HEIGHT;
            params1.rightMargin = MEDIA_RIGHT_MARGIN;
            params1.bottomMargin = MEDIA_BOTTOM_MARGIN;
            params1.gravity = Gravity.BOTTOM|Gravity.RIGHT;
            mediaTv.getView().setLayoutParams(params1);
            if (mediaTv.getView().getParent() == null ) {
                mediaContainer.addView(mediaTv.getView());
            }
            // The mask background is added only when there is media info beyond a score; otherwise
            // the container keeps the null background that setData gave it.
            if (mediaTv.hasMediaInfoExcludeScore()) {
                mediaContainer.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.bg_title_focus_round_mask : R.drawable.bg_title_focus_mask);
            }
        }  else {
            // With no valid media, the container stays detached from the setData step and the
            // media view is emptied, ready for reuse.
            if (mediaTv !=null) {
                mediaTv.setMediaInfo(null);
            }
        }
    }

    private boolean validTitleInfo(Block.NewTitleInfo titleInfo) {
        return titleInfo!=null && titleInfo.show==1 && !TextUtils.isEmpty(titleInfo.text);
    }

    @Override public void clearTitle() {
        setText("");
    }

    @Override public LayoutParams getParams() {
        return params;
    }

    @Override public int getTitleHeight() {
        return DEFAULT_HEIGHT_DELTA;
    }

    @Override public void setData(Container container, Block data) {
        // Without block_title_info the size from the previous bind is kept.
        if (data.block_title_info!=null) {
            setSize(data.block_title_info.t_width, HEIGHT);
        }
        initTitleValue(data);

        // Removing the container and clearing its background first means a block without media
        // info shows no leftover panel from the previous bind.
        if (mediaContainer !=null && mediaContainer.getParent()!=null) {
            mediaContainer.setBackground(null);
            removeView(mediaContainer);
        }
        updateMediaInfo(data);
    }

    @Override public void setFocus(boolean focus) {
        titleView.setTextColor(
                focus ?
                Color.WHITE :
                getResources().getColor(R.color.c_4b));
        titleView.setBackground(
                focus ?
                getResources().getDrawable(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.b_2a_round_bottom : R.drawable.b_2a) :
                null);
        TextPaint paint = titleView.getPaint();
        paint.setFakeBoldText(focus);

        titleView.setEllipsize(focus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        titleView.setSelected(focus);
    }

    @Override public void setSize(int width, int height) {
        // A change in either dimension triggers a relayout, unlike the bottom title, which checks
        // width only.
        if (params.width != width || params.height!=height) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    @Override public View getView() {
        return this;
    }

    /**
     * These forward to the inner title view; clearTitle relies on them.
     */
    @Override public void setText(int resid) {
        titleView.setText(resid);
    }

    @Override public void setText(CharSequence text) {
        titleView.setText(text);
    }
}
