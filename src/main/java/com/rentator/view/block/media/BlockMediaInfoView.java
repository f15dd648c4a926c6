/*
 * Single-line marquee text view pinned to the bottom-right of a FrameLayout that shows either an
 * episode label or a rating for a block's media info. setMediaInfo stores the info and re-renders.
 * A series or variety label wins; only when no label applies does it fall back to the score, drawn
 * bold with a background and horizontal padding. The flags isScore and hasMediaInfoExcludeScore
 * record which case was drawn, and the size getters use them to report the space taken, or zero
 * when the text is empty or the view is detached.
 */
package com.rentator.view.block.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.rentator.R;
import com.rentator.model.Block;
import com.obbetia.ui.api.SkyText;

public class BlockMediaInfoView extends SkyText implements IBlockMediaInfo {

    public Block.BlockMediaInfo mediaInfo;

    public FrameLayout.LayoutParams mediaParams;
    public static final int SCORE_PADDING = ScreenAdapter.scaleDesignPx(11);
    public static final int SIZE = ScreenAdapter.dpToPx(24);
    public static final int BOTTOM_MARGIN = ScreenAdapter.scaleDesignPx(3);
    public static final int MEDIA_OFFSET = ScreenAdapter.scaleDesignPx(6);
    public boolean isScore;

    public boolean hasMediaInfoExcludeScore;
    public BlockMediaInfoView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll indefinitely.
        setMarqueeRepeatLimit(-1);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        getPaint().setFakeBoldText(true);
        setTextSize(SIZE);
        mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, IBlockMediaInfo.HEIGHT, Gravity.BOTTOM | Gravity.RIGHT);
        mediaParams.bottomMargin = BOTTOM_MARGIN;
        setLayoutParams(mediaParams);
    }

    /**
     * A series with a positive count gives "全N集" when ended and "更新到N集" otherwise; a variety gives
     * its variety text only while not ended. For series = 24 and status "ended" the result is
     * "全24集". Every other case gives null.
     */
    private String getMaskMediaInfoString() {
        if (mediaInfo == null) {
            return null;
        }
        if ("series".equals(mediaInfo.type)) {
            if ("ended".equals(mediaInfo.publish_status) && mediaInfo.series > 0) {
                return "全" + mediaInfo.series + "集";
            } else if (mediaInfo.series > 0) {
                return "更新到" + mediaInfo.series + "集";
            }
        } else if ("variety".equals(mediaInfo.type)) {
            if (!TextUtils.isEmpty(mediaInfo.variety) && !"ended".equals(mediaInfo.publish_status)) {
                return mediaInfo.variety;
            }
        }
        return null;
    }

    /**
     * Returns null for edu or child types, an empty score, a non-numeric score (the parse throws
     * and is caught) or a value of 0 or below. A whole number gains ".0", so "8" becomes "8.0",
     * while "7.5" stays as is.
     */
    private String getScore() {
        if (mediaInfo == null) {
            return null;
        }
        try {
            if ("edu".equals(mediaInfo.type) || "child".equals(mediaInfo.type) ) {
                return null;
            }
            if (TextUtils.isEmpty(mediaInfo.score)) {
                return null;
            } else if (Float.parseFloat(mediaInfo.score) > 0) {
                if (!mediaInfo.score.contains(".")) {
                    return mediaInfo.score + ".0";
                }
                return mediaInfo.score;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void updateView() {
        String maskString = null;
        // Reset on every update, so the flags match only the current mediaInfo.
        hasMediaInfoExcludeScore = false;
        isScore = false;
        if (mediaInfo == null) {
            setText("");
            setBackground(null);
        } else {
            maskString = getMaskMediaInfoString();
            // Label styling is applied before choosing a branch, so the bold text, background and
            // padding from an earlier score do not carry over.
            this.getPaint().setFakeBoldText(false);
            setBackground(null);
            setTextColor(getResources().getColor(R.color.c_4a));
            setText(maskString != null ? maskString : "");
            setPadding(0, 0, 0, 0);
            // The score is tried only when no label applies; if neither applies, the text stays
            // empty and both flags stay false.
            if (TextUtils.isEmpty(maskString)) {
                maskString = getScore();
                if (!TextUtils.isEmpty(maskString)) {
                    isScore = true;
                    setTextColor(getResources().getColor(R.color.block_media_score_text));
                    setBackgroundResource(R.drawable.block_media_score_bg);
                    setText(maskString);
                    this.getPaint().setFakeBoldText(true);
                    setPadding(SCORE_PADDING, 0, SCORE_PADDING, 0);
                }
            } else {
                // Set only in the label case, which is how getMediaInfoWidth knows to leave out
                // the score padding.
                hasMediaInfoExcludeScore = true;
            }
        }
    }

    @Override
    public void setMediaInfo(Block.BlockMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        updateView();
    }

    @Override
    public int getMediaInfoWidth() {
        // Zero when nothing is shown or the view has no parent.
        if (TextUtils.isEmpty(this.getText()) || getParent() == null) {
            return 0;
        }
        // The measured text width plus MEDIA_OFFSET, plus SCORE_PADDING on both sides unless a
        // label is shown. For a score that measures 40 px, the result is 40 + MEDIA_OFFSET + 2 *
        // SCORE_PADDING.
        return (int) getPaint().measureText(this.getText().toString()) + MEDIA_OFFSET + (hasMediaInfoExcludeScore ? 0 : (SCORE_PADDING * 2));
    }

    @Override
    public int getMediaInfoHeight() {
        if (TextUtils.isEmpty(this.getText()) || getParent() == null) {
            return 0;
        }
        // The row height plus its bottom margin and the offset, independent of which text is
        // shown.
        return IBlockMediaInfo.HEIGHT + BOTTOM_MARGIN + MEDIA_OFFSET;
    }

    @Override
    public View getView() {
        return this;
    }


    @Override
    public FrameLayout.LayoutParams getParams() {
        return mediaParams;
    }

    @Override
    public boolean hasMediaInfoExcludeScore() {
        return hasMediaInfoExcludeScore;
    }

    public boolean isScore() {
        return isScore;
    }
}
