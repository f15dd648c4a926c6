/*
 * Draws the title strip of a content block: a frame holding a title container (a main title and,
 * while focused, an optional subtitle) and, when the block has media info, a media-info container
 * with a gradient mask behind it. setData copies the container size, reads the titles, detaches
 * the old media container and mask, re-attaches them through updateMediaInfo, then computes the
 * height and applies sizes. setFocus changes the look in place: it adds or removes the subtitle,
 * recomputes actualHeight and moves the media container and mask by bottom margin. It relies on
 * width, hasSubTitle and subTitle, so setData must run before setFocus.
 */
package com.rentator.view.block.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class BlockWhiteFocusTitleView extends FrameLayout implements IBlockTitle{
    public static final int PADDING_LEFT = ScreenAdapter.scaleDesignPx(10);
    public static final int PADDING_TOP = ScreenAdapter.scaleDesignPx(20);
    public static final int HEIGHT = ScreenAdapter.scaleDesignPx(72);

    /**
     * Returned by getTitleHeight; nothing in this class changes it.
     */
    public static final int DEFAULT_HEIGHT_DELTA = ScreenAdapter.scaleDesignPx(57);
    public static final int TITLE_TOP_MARGIN = ScreenAdapter.scaleDesignPx(10);


    //副标题字体大小为24dp
    public static final int SUB_SIZE = ScreenAdapter.dpToPx(24);
    public static final int SUB_TOP_MARGIN = ScreenAdapter.scaleDesignPx(10);
    //当字符串宽度小于FrameLayout.width - 此值，单行显示，否则双行显示
    public static final int SUB_MEASURE_WIDTH_OFFSET = ScreenAdapter.scaleDesignPx(20);
    public static int MEDIA_OFFSET = ScreenAdapter.scaleDesignPx(10);
    //media info文字显示的偏移量，focus时
    public static final int MEDIA_DELTA_FOCUS = 0;
    //media info文字显示的偏移量，unfocus时
    public static final int MEDIA_DELTA_UNFOCUS = -ScreenAdapter.scaleDesignPx(20);
    //media info在unfocus的mask offset
    public static final int MEDIA_MASK_UNFOCUS = ScreenAdapter.scaleDesignPx(58);
    //数字媒资信息的边距
    public static final int MEDIA_TV_OFFSET = ScreenAdapter.scaleDesignPx(10);
    //媒资信息容器高度
    public static final int MEDIA_HEIGHT =  ScreenAdapter.scaleDesignPx(50);
    //mask高度固定
    public static final int MASK_HEIGHT =  ScreenAdapter.scaleDesignPx(150);

    /**
     * Copied from the container in setData; width decides the subtitle line count and is reused by
     * setFocus when resizing.
     */
    public int width, height;
    /**
     * HEIGHT plus the subtitle height while the subtitle is attached; recomputed by calHeight.
     */
    public int actualHeight = HEIGHT;
    public int heightDelta = DEFAULT_HEIGHT_DELTA;
    public String title, subTitle;
    public boolean hasTitle, hasSubTitle;
    //mask
    public View maskBgView;
    //主标题
    public FrameLayout titleContainer;
    public FrameLayout.LayoutParams params;
    public FrameLayout.LayoutParams maskParams;
    public FrameLayout.LayoutParams titleContainerParams;
    public FrameLayout.LayoutParams titleParams;
    public FrameLayout.LayoutParams subTitleParams;
    public com.obbetia.ui.api.SkyText titleView;
    //副标题
    public com.obbetia.ui.api.SkyText subTitleView;
    /**
     * Either 1 or 2; set by addSubTitleView and read by getSubTitleHeight.
     */
    public int subLineNum = 1;
    //数字媒资信息
    public IBlockMediaInfo mediaTv;
    //媒资信息容器
    public FrameLayout mediaContainer;
    public FrameLayout.LayoutParams mediaContainerParams;

    public BlockWhiteFocusTitleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        titleContainer = new FrameLayout(context);
        titleContainerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        titleContainerParams.bottomMargin = 1;
        titleContainer.setLayoutParams(titleContainerParams);
        addView(titleContainer);

        titleView = new com.obbetia.ui.api.SkyText(context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // A limit of -1 repeats the marquee without end once setFocus switches ellipsizing to
        // MARQUEE.
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setGravity(Gravity.BOTTOM);
        titleView.setTextColor(getResources().getColor(R.color.black));
        titleContainer.addView(titleView);

        //TO RESET components' parameters
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        setLayoutParams(params);
        // PADDING_LEFT is used for all four sides.
        titleContainer.setPadding(PADDING_LEFT, PADDING_LEFT, PADDING_LEFT, PADDING_LEFT);
        titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = TITLE_TOP_MARGIN;
        titleView.setLayoutParams(titleParams);
    }

    /**
     * 解析主标题与副标题信息，只有副标题时以副标题作为主标题
     */
    private void initTitleValue(Block block) {
        // Cleared first so no text from a previously bound block survives.
        title = null;
        subTitle = null;
        hasTitle = hasTitle(block);
        hasSubTitle = hasSubTitle(block);

        // Promotes a lone subtitle to main title by writing the sub_title object into the block's
        // own title field, so the model object itself is changed.
        if(!hasTitle && hasSubTitle) {
            hasTitle = true;
            hasSubTitle = false;
            block.block_new_title_info.title = block.block_new_title_info.sub_title;
            title = block.block_new_title_info.title.text;
            subTitle = null;
        }

        // Without a valid new-style title this falls back to the older block_title_info title.
        title = hasTitle ? block.block_new_title_info.title.text : block.block_title_info.title;
        titleView.setTextSize(TEXT_SIZE);
        titleView.setText(title);

        if(hasSubTitle) {
            subTitle = block.block_new_title_info.sub_title.text;
        }

        // The subtitle is shown only while focused, so a fresh bind starts without it.
        if(subTitleView != null) titleContainer.removeView(subTitleView);
    }

    /**
     * 初始化副标题的TextView，并加入到titleframelayout
     */
    private void addSubTitleView() {
        // Reset each call so the line count reflects only the current subtitle.
        subLineNum = 1;
        if(subTitleView == null) {
            subTitleView = new SkyText(getContext());
            subTitleView.setTextSize(SUB_SIZE);
            subTitleView.setTextColor(Color.WHITE);
            subTitleView.setEllipsize(TextUtils.TruncateAt.END);

            subTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Puts the subtitle below the title line: its gap, plus the title text size, plus the
            // title's own top margin.
            subTitleParams.topMargin = SUB_TOP_MARGIN + TEXT_SIZE + TITLE_TOP_MARGIN;
            subTitleView.setLayoutParams(subTitleParams);
        }

        //测量副标题字符串宽度
        int subWidth = (int) subTitleView.getPaint().measureText(subTitle);

        // For example, with width 400 and an offset of 20, text wider than 380 px gets two lines;
        // with width still 0 before setData, any non-empty subtitle gets two.
        if(subWidth > width - SUB_MEASURE_WIDTH_OFFSET) {
            subLineNum = 2;
        }
        subTitleView.setLines(subLineNum);
        subTitleView.setText(subTitle);

        // Guards against adding the view twice, which would throw because it already has a parent.
        if(subTitleView.getParent() == null) {
            titleContainer.addView(subTitleView);
        }
    }

    private boolean validTitleInfo(Block.NewTitleInfo newTitleInfo) {
        // Valid only when present, marked SHOW and carrying non-empty text.
        return newTitleInfo != null && newTitleInfo.show == SHOW && !TextUtils.isEmpty(newTitleInfo.text);
    }

    private boolean hasSubTitle(Block block) {
        return block.block_new_title_info != null && validTitleInfo(block.block_new_title_info.sub_title);
    }

    private boolean hasTitle(Block block) {
        return block.block_new_title_info != null && validTitleInfo(block.block_new_title_info.title);
    }

    @Override
    public FrameLayout.LayoutParams getParams() {
        return params;
    }

    @Override
    public int getTitleHeight() {
        // Returns the fixed heightDelta, not actualHeight.
        return heightDelta;
    }

    private void updateMediaInfo(Block block) {
        Block.BlockMediaInfo mediaInfo = block.block_content_info == null ? null : block.block_content_info.media_info;

        if (mediaInfo != null && mediaInfo.hasValidMediaInfo()) {
            //添加media信息容器
            if (mediaContainer == null) {
                mediaContainer = new FrameLayout(getContext());
                mediaContainerParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, MEDIA_HEIGHT, Gravity.BOTTOM | Gravity.LEFT);
                mediaContainer.setLayoutParams(mediaContainerParams);
            }
            if (mediaContainer.getParent() == null) {
                addView(mediaContainer);
            }

            //添加新的media info tv
            if (mediaTv == null) {
                mediaTv = new BlockMediaInfoView(getContext());
            }
            mediaTv.setMediaInfo(mediaInfo);
            // Margins are reapplied each bind on the params object the media view supplies.
            mediaTv.getParams().bottomMargin = MEDIA_TV_OFFSET;
            mediaTv.getParams().rightMargin = MEDIA_TV_OFFSET;
            mediaTv.getView().setLayoutParams(mediaTv.getParams());
            if (mediaTv.getView().getParent() == null) {
                mediaContainer.addView(mediaTv.getView(), mediaTv.getParams());
            }

            //只有当含有非评分类媒资信息，才需要添加mask背景
            if (mediaTv.hasMediaInfoExcludeScore()) {
                if (maskBgView == null) {
                    maskBgView = new View(getContext());
                    maskParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, MASK_HEIGHT, Gravity.BOTTOM | Gravity.LEFT);
                    maskParams.bottomMargin = MEDIA_MASK_UNFOCUS;
                    maskBgView.setLayoutParams(maskParams);
                    int bgId = ImageLoaderManager.isRoundCornerEnabled() ?
                            R.drawable.bg_title_focus_round_mask :
                            R.drawable.bg_title_focus_mask;
                    maskBgView.setBackgroundResource(bgId);
                }
                if (maskBgView.getParent() == null) {
                    addView(maskBgView, 0);
                }
            }
        } else {
            // No media info: the container and mask stay detached from setData, and the media view
            // is emptied.
            if(mediaTv != null) {
                mediaTv.setMediaInfo(null);
            }
        }
    }

    @Override
    public void setData(Container container, Block block) {
        width= container.width;
        height = container.height;

        initTitleValue(block);

        // Drops any focus background left from the previous bind.
        titleContainer.setBackground(null);
        if (mediaContainer != null) {
            mediaContainer.setBackground(null);
            // The field keeps its reference after removal, so setSize and setFocus still adjust
            // its params while it is detached.
            removeView(mediaContainer);
        }
        if(maskBgView != null) {
            removeView(maskBgView);
        }

        //更新媒资信息
        updateMediaInfo(block);

        // Runs after initTitleValue has detached the subtitle, so an unfocused bind measures
        // HEIGHT alone.
        calHeight();

        // setSize uses actualHeight for the media margin, so calHeight must come first.
        setSize(container.width, actualHeight);
    }

    private void calHeight() {
        actualHeight = HEIGHT + getSubTitleHeight();
    }

    private int getSubTitleHeight() {
        // For illustration, with gap 10, SUB_SIZE 24 and TITLE_TOP_MARGIN 10, two lines add 10 +
        // 48 + 5 = 63 px; an unattached subtitle adds 0.
        return (subTitleView != null && subTitleView.getParent() != null) ? SUB_TOP_MARGIN + subLineNum * SUB_SIZE + TITLE_TOP_MARGIN/2 : 0;
    }

    @Override
    public void setSize(int w, int h) {
        // Layout params are reassigned only when the requested size differs from the stored one.
        if(params.width != w || params.height != h) {
            params.width = w;
            params.height = height;
            setLayoutParams(params);

            titleContainerParams.width = w;
            titleContainerParams.height = h;
            titleContainer.setLayoutParams(titleContainerParams);

            if (mediaContainer != null) {
                mediaContainerParams.width = w;
                // Places the media container above the title area by actualHeight, lowered by the
                // negative unfocused delta.
                mediaContainerParams.bottomMargin = actualHeight + MEDIA_DELTA_UNFOCUS;
                mediaContainer.setLayoutParams(mediaContainerParams);
            }
        }
    }

    @Override
    public void clearTitle() {
        setText("");
    }

    @Override
    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public void setText(int res) {
        titleView.setText(res);
    }

    @Override
    public void setFocus(boolean focus) {
        titleView.setTextColor(focus ? Color.BLACK : getResources().getColor(R.color.black));

        // An id of 0 means no background, which clears the focus drawable.
        int id = focus ? (ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.bg_title_focus_round : R.drawable.bg_title_focus) : 0;
        Drawable res = id == 0 ? null : getResources().getDrawable(id);
        titleContainer.setBackground(res);

        //调整文字显示位置
        titleView.setGravity(focus ? Gravity.TOP : Gravity.BOTTOM);
        //加粗
        titleView.getPaint().setFakeBoldText(focus);
        setSelected(focus);

        // Only blocks with a subtitle change height on focus: the subtitle is added or removed,
        // then the height is recomputed and applied with the stored width.
        if(hasSubTitle) {
            if(focus) {
                addSubTitleView();
            } else if (subTitleView != null) {
                titleContainer.removeView(subTitleView);
            }
            calHeight();
            setSize(width, actualHeight);
        }

        // Focused with a subtitle: 0; focused without: half the margin; unfocused: the full
        // margin.
        titleParams.topMargin = focus ? (hasSubTitle ? 0 : TITLE_TOP_MARGIN / 2) : TITLE_TOP_MARGIN;
        titleView.setLayoutParams(titleParams);
        // A marquee scrolls only while the text view is selected, hence the setSelected call that
        // follows.
        titleView.setEllipsize(focus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        titleView.setSelected(focus);

        if (mediaContainer != null) {
            // Uses the actualHeight just recomputed above, so the media container follows the
            // subtitle's height.
            mediaContainerParams.bottomMargin = actualHeight +
                    (focus ? MEDIA_DELTA_FOCUS : MEDIA_DELTA_UNFOCUS);
            mediaContainer.setLayoutParams(mediaContainerParams);

            if(maskBgView != null) {
                // When focused the mask follows the media container; when unfocused it returns to
                // the fixed MEDIA_MASK_UNFOCUS offset.
                maskParams.bottomMargin = focus ? mediaContainerParams.bottomMargin : MEDIA_MASK_UNFOCUS;
                maskBgView.setLayoutParams(maskParams);
                if (mediaTv != null && mediaTv.hasMediaInfoExcludeScore()) {
                    // Focused always uses the square mask; unfocused uses the round one only when
                    // round corners are enabled.
                    int bgId = (focus || !ImageLoaderManager.isRoundCornerEnabled()) ?
                            R.drawable.bg_title_focus_mask :
                            R.drawable.bg_title_focus_round_mask;
                    maskBgView.setBackgroundResource(bgId);
                }
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
