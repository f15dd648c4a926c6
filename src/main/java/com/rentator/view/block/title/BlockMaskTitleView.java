/*
 * Bottom mask overlay showing a bold title, an optional smaller sub-title beneath it, and an
 * optional media-info view over a mask background. Every setData call strips all children and the
 * background, then rebuilds. It resolves the title and sub-title from block_new_title_info, adds
 * the text views and the media view, and picks the background. Child views and their layout params
 * are created lazily and kept for reuse. The size and free-text setters do nothing, so after
 * binding only setFocus changes state, by turning the title into a marquee.
 */
package com.rentator.view.block.title;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.rentator.R;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.ShoppingData;
import com.rentator.view.block.media.BlockMediaInfoView;
import com.rentator.view.block.media.IBlockMediaInfo;

public class BlockMaskTitleView extends FrameLayout implements IBlockTitle{

    public static final int PADDING = ScreenAdapter.scaleDesignPx(15);

    public static final int HEIGHT = ScreenAdapter.scaleDesignPx(150);
    public static final int SIZE = ScreenAdapter.dpToPx(28);
    public static final int SUB_SIZE = ScreenAdapter.dpToPx(24);
    public IBlockMediaInfo mediaTv;
    public FrameLayout.LayoutParams params;
    public TextView titleTv;
    public TextView subTitleTv;
    public FrameLayout.LayoutParams titleParams;
    public FrameLayout.LayoutParams subTitleParams;

    public BlockMaskTitleView(Context context) {
        super(context);
        setPadding(PADDING, PADDING, PADDING, PADDING);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, HEIGHT, Gravity.BOTTOM);
    }

    @Override public void clearTitle() {
        if (titleTv !=null) {
            titleTv.setText("");
        }
        if (subTitleTv !=null) {
            subTitleTv.setText("");
        }
    }

    @Override public void setText(CharSequence text) {

    }

    @Override public void setText(int resId) {

    }

    @Override public FrameLayout.LayoutParams getParams() {
        return params;
    }

    private int getMediaWidth() {
        // Right inset that keeps text clear of the media view: its reported width plus one
        // PADDING, or 0 if no media view was ever created.
        return mediaTv ==null? 0 : mediaTv.getMediaInfoWidth() + PADDING;
    }

    @Override public void setData(Container container, Block data) {
        // A full reset on every bind, so views and backgrounds from a previous block do not carry
        // over into this one.
        removeAllViews();
        setBackground(null);
        if (data.block_new_title_info==null) {
            clearTitle();
            return;
        }

        // Shopping blocks leave the view empty, since children and background were already removed
        // above.
        if (data instanceof ShoppingData) {
            return;
        }

        String title = getTitle(data.block_new_title_info);
        String subTitle = getSubTitle(data.block_new_title_info);

        // A lone sub-title is promoted to the title slot so it gets title styling. From here on, a
        // non-empty sub-title implies a non-empty title.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle)) {
            title = subTitle;
            subTitle = null;
        }
        updateTitleView(title,  subTitle);
        updateMediaInfo(data);
        // With no title text, the mask appears only when the media view holds something besides a
        // score.
        if (TextUtils.isEmpty(title)) {
            if (mediaTv !=null && mediaTv.hasMediaInfoExcludeScore()) {
                setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.bg_title_focus_round_mask : R.drawable.bg_title_focus_mask);
            }
        } else {
            setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.bg_title_focus_round_mask : R.drawable.bg_title_focus_mask);
        }
        // 防止标题盖上media info
        if (titleTv!=null) {
            titleTv.setPadding(0, 0, getMediaWidth(), 0);
        }
        if (subTitleTv !=null) {
            subTitleTv.setPadding(0, 0, getMediaWidth(), 0);
        }
    }

    /**
     * Only the title marquees on focus; the sub-title always keeps its end ellipsis.
     */
    @Override public void setFocus(boolean focus) {
        if (titleTv!=null) {
            titleTv.setEllipsize(focus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            titleTv.setSelected(focus);
        }
    }

    @Override public void setSize(int width, int height) {

    }

    @Override public View getView() {
        return this;
    }

    private TextView newTextView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setMarqueeRepeatLimit(-1);
        tv.setGravity(Gravity.LEFT);
        tv.setTextColor(getResources().getColor(R.color.c_4a));
        return tv;
    }

    private void updateMediaInfo(Block data) {
        Block.BlockInfo blockContentInfo = data.block_content_info;
        Block.BlockMediaInfo mediaInfo = blockContentInfo==null?null:blockContentInfo.media_info;
        if (mediaInfo!=null && mediaInfo.hasValidMediaInfo()) {
            if (mediaTv ==null) {
                mediaTv = new BlockMediaInfoView(getContext());
            }
            mediaTv.setMediaInfo(mediaInfo);
            addView(mediaTv.getView(), mediaTv.getParams());
        } else {
            if (mediaTv !=null) {
                mediaTv.setMediaInfo(null);
            }
        }
    }

    private void updateTitleView(String title, String subTitle) {
        if (!TextUtils.isEmpty(title)) {
            if (titleTv ==null) {
                titleTv = newTextView();
                titleTv.setTextSize(SIZE);
            }
            TextPaint paint = titleTv.getPaint();
            paint.setFakeBoldText(true);
            titleTv.setText(title);
            if (titleParams ==null) {
                titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
            // Reset here because the sub-title branch below raises it; a bind without a sub-title
            // must put the title back on the bottom edge.
            titleParams.bottomMargin = 0;
            addView(titleTv, titleParams);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            if (subTitleTv ==null) {
                subTitleTv = newTextView();
                subTitleTv.setTextSize(SUB_SIZE);
            }
            subTitleTv.setText(subTitle);
            if (subTitleParams ==null) {
                subTitleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
            addView(subTitleTv, subTitleParams);
            // Lifts the title 30 design px so the sub-title, also bottom-aligned, sits beneath it.
            // titleTv and titleParams are non-null at this point because setData promotes a lone
            // sub-title to the title.
            titleParams.bottomMargin = ScreenAdapter.scaleDesignPx(30);
            titleTv.setLayoutParams(titleParams);
        }
    }

    private String getTitle(Block.BlockNewTitleInfo data) {
        return getTitle(data.title);
    }

    private String getSubTitle(Block.BlockNewTitleInfo data) {
        return getTitle(data.sub_title);
    }

    /**
     * Shared rule for both lines: the text is used only when show is 1 and the text is non-empty;
     * anything else yields null.
     */
    private String getTitle(Block.NewTitleInfo titleInfo) {
        if (titleInfo!=null && titleInfo.show==1 && !TextUtils.isEmpty(titleInfo.text)) {
            return titleInfo.text;
        }
        return null;
    }

    @Override public int getTitleHeight() {
        return 0;
    }
}
