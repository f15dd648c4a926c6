/*
 * Draws one row of a hot-search ranking list in either a big or a small size, fixed at
 * construction. The constructor computes the sizes, then adds a focus frame behind a content layer
 * that holds the rank number, the poster and a text column with a title and a play-count line.
 * onUpdateData binds an item and sizes its rank number; refreshUI then loads the poster when its
 * URL differs from the last one requested and reapplies the focus colours. clearItem and destroy
 * reset the poster, and destroy also evicts the poster from the memory cache.
 */
package com.obvevo.movie.subpage.hotsearch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import app.data.format.ItemFormatter;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseFocusView;
import com.obvevo.movie.webservice.data.HotSearchRankData.RankChildData;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;

@SuppressLint("ViewConstructor")
public class HotSearchItemView extends FrameLayout implements
        NewRecycleAdapterItem<RankChildData> {
    /**
     * Used as the radius for all four poster corners when the image loader has round corners
     * enabled.
     */
    public int posterCorner = ScreenAdapter.scaleDesignPx(8);

    /**
     * The layout type picks the sizes in initValue and initView. Any other value leaves those
     * sizes at zero.
     */
    public static final int LAYOUT_TYPE_BIG = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;
    public int mLayoutType = LAYOUT_TYPE_BIG;
    /**
     * mCurData is the item currently bound. mPreData is the item whose poster was last requested,
     * and refreshUI uses it to skip reloading the same URL.
     */
    public RankChildData mCurData;
    public RankChildData mPreData;
    public View mPosterView;
    public NumberView mNumberView;
    public TextView mTitleView;
    public TextView mPlayInfoView;
    public FrameLayout mContentLayout;
    public View mShadowView;
    public BaseFocusView mFocusView;
    /**
     * Kept as a field so onUpdateData can change the number's margin and height for each rank.
     */
    public FrameLayout.LayoutParams mNumP;
    public FrameLayout.LayoutParams mFocusP;
    public int mItemW;
    public int mItemH;
    public int mImageW;
    public int mImageH;
    public int mInfoW;
    public int mShadowH;
    public int mInfoSize;
    public int mTitleSize;
    public String title;
    public int mPostLeftMargin;

    public HotSearchItemView(Context context, int layoutType) {
        // initValue must run before initView, because initView reads the sizes it sets.
        super(context);
        mLayoutType = layoutType;
        initValue();
        initView();
        // Clipping is turned off so the focus frame, which has negative margins, can draw outside
        // the item bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Adds the label drawable after the title. If the text is narrower than the column by less
     * than 28 design px, it stays on one line and the view widens by 56. For example, with mInfoW
     * 1140 and text 1120 wide, the gap of 20 gives a width of 1196. Otherwise the title wraps to
     * two lines and is reworked after layout.
     */
    private void setItemCompoundDrawable() {
        title = mTitleView.getText().toString();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        int orginalWidth = ScreenAdapter.measureTextWidth(mTitleView);

        // 原宽度小于父容器宽度并且两者相差小于标签的宽度,图标(单行展示，长度拓展为28*2)
        if (orginalWidth < mInfoW
                && mInfoW - orginalWidth < ScreenAdapter.scaleDesignPx(28)) {
            mTitleView.setSingleLine(true);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleView.getLayoutParams();
            params.width = mInfoW + ScreenAdapter.scaleDesignPx(28) * 2;
            mTitleView.setMaxWidth(mInfoW + ScreenAdapter.scaleDesignPx(28)
                    * 2);
            mTitleView.setLayoutParams(params);
            // Two spaces are appended and the span covers only the last character, so the image
            // replaces the final space and one space remains before it.
            SpannableString spanString = new SpannableString(title + "  ");
            Drawable mediaLibVip = getResources().getDrawable(
                    R.drawable.ui_vip_label_flag);
            mediaLibVip.setBounds(0, 0,
                    ScreenAdapter.scaleDesignPx(28),
                    ScreenAdapter.scaleDesignPx(28));
            ImageSpan imageSpan1 = new ImageSpan(mediaLibVip,
                    ImageSpan.ALIGN_BASELINE);
            spanString.setSpan(imageSpan1, spanString.length() - 1,
                    spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTitleView.setText(spanString);
        } else {
            StringBuilder sTitle = new StringBuilder(title);
            mTitleView.setText(sTitle.append("   "));
            mTitleView.setSingleLine(false);
            mTitleView.setMaxLines(2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleView.getLayoutParams();
            params.width = mInfoW;
            mTitleView.setMaxWidth(mInfoW);
            mTitleView.setLayoutParams(params);
            // post defers the work until after layout, so getLayout and the ellipsis count reflect
            // the two-line width.
            mTitleView.post(new Runnable() {
                @Override
                public void run() {
                    int ellipsisCount = 0;
                    if (mTitleView.getLayout() != null) {
                        ellipsisCount = mTitleView.getLayout()
                                .getEllipsisCount(mTitleView.getLineCount() - 1);
                    }
                    if (ellipsisCount > 0) {
                        // The characters cut from the last line, plus five more, are dropped and
                        // an ellipsis is added. For example, a 40-character title with 8 cut keeps
                        // 27 characters and then the ellipsis.
                        title = title.substring(0,
                                title.length() - ellipsisCount - 5)
                                + "\u2026";
                    }
                    SpannableString spanString = new SpannableString(title
                            + "  ");
                    Drawable mediaLibVip = getResources().getDrawable(
                            R.drawable.ui_vip_label_flag);
                    mediaLibVip.setBounds(0, 0,
                            ScreenAdapter.scaleDesignPx(28),
                            ScreenAdapter.scaleDesignPx(28));
                    ImageSpan imageSpan1 = new ImageSpan(mediaLibVip,
                            ImageSpan.ALIGN_BASELINE);
                    spanString.setSpan(imageSpan1, spanString.length() - 1,
                            spanString.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleView
                            .getLayoutParams();
                    // In the wrapped case the view is widened by one label width, so the label
                    // fits after the shortened text.
                    params.width = mInfoW + ScreenAdapter.scaleDesignPx(28);
                    mTitleView.setMaxWidth(mInfoW
                            + ScreenAdapter.scaleDesignPx(28));
                    mTitleView.setLayoutParams(params);
                    mTitleView.setText(spanString);
                }
            });
        }
    }

    @Override
    public void clearItem() {
        mCurData = null;
        mPreData = null;
        if (mPosterView != null) {
            ImageLoaderManager.getImageLoader().reset(mPosterView);
        }
    }

    @Override
    public void destroy() {
        if (mCurData != null) {
            mPreData = null;
            ImageLoaderManager.getImageLoader().reset(mPosterView);
            String imgUrl = mCurData.getImageUrl();
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                imgUrl = ServerAddressManager.getInstance().replaceImgHost(imgUrl,
                        ServerAddressManager.getInstance().getImageServerUrl());
            }
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(imgUrl);
        }
    }

    /**
     * Sizes are scaled from design pixels and text sizes from dp. mInfoW is set later, in
     * initView.
     */
    public void initValue() {
        if (mLayoutType == LAYOUT_TYPE_BIG) {
            mItemW = ScreenAdapter.scaleDesignPx(1760);
            mItemH = ScreenAdapter.scaleDesignPx(245);
            mImageW = ScreenAdapter.scaleDesignPx(330);
            mImageH = ScreenAdapter.scaleDesignPx(185);
            mPostLeftMargin = ScreenAdapter.scaleDesignPx(197);
            mTitleSize = ScreenAdapter.dpToPx(46);
            mInfoSize = ScreenAdapter.dpToPx(30);
        } else if (mLayoutType == LAYOUT_TYPE_SMALL) {
            mItemW = ScreenAdapter.scaleDesignPx(864);
            mItemH = ScreenAdapter.scaleDesignPx(196);
            mImageW = ScreenAdapter.scaleDesignPx(236);
            mImageH = ScreenAdapter.scaleDesignPx(132);
            mPostLeftMargin = ScreenAdapter.scaleDesignPx(117);
            mTitleSize = ScreenAdapter.dpToPx(32);
            mInfoSize = ScreenAdapter.dpToPx(22);
        }
    }

    public void initView() {
        mFocusView = new BaseFocusView(getContext());
        mFocusView.setShadowVisible(true);

        int lineColor = getResources().getColor(R.color.base_focus_line_color);
        int shadowColor = 0x1affffff;
        mFocusView.setFocusColors(lineColor, shadowColor);
        mFocusView.setRadius(ScreenAdapter.scaleDesignPx(8));
        // The focus frame is 10 px larger than the content and shifted by -5 px, so it sticks out
        // 5 px on every side.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(mItemW
                + ScreenAdapter.scaleDesignPx(10), mItemH
                + ScreenAdapter.scaleDesignPx(10));
        p.leftMargin = -ScreenAdapter.scaleDesignPx(5);
        p.topMargin = -ScreenAdapter.scaleDesignPx(5);
        addView(mFocusView, p);
        mContentLayout = new FrameLayout(getContext());
        mContentLayout.setClipChildren(false);
        p = new FrameLayout.LayoutParams(mItemW, mItemH);
        addView(mContentLayout, p);
        mNumberView = new NumberView(getContext());
        // Starts centred vertically with a margin that depends on the layout type; onUpdateData
        // overrides the margin and height for each rank.
        mNumP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mNumP.gravity = Gravity.CENTER_VERTICAL;
        if (mLayoutType == LAYOUT_TYPE_BIG) {
            mNumP.leftMargin = ScreenAdapter.scaleDesignPx(60);
        } else if (mLayoutType == LAYOUT_TYPE_SMALL) {
            mNumP.leftMargin = ScreenAdapter.scaleDesignPx(32);
        }
        mContentLayout.addView(mNumberView, mNumP);
        mPosterView = ImageLoaderManager.getImageLoader().getView(getContext());
        p = new FrameLayout.LayoutParams(mImageW, mImageH);

        if (mLayoutType == LAYOUT_TYPE_BIG) {
            p.leftMargin = mPostLeftMargin;
        } else if (mLayoutType == LAYOUT_TYPE_SMALL) {
            p.leftMargin = mPostLeftMargin;
        }
        p.topMargin = ScreenAdapter.scaleDesignPx(30);
        // The placeholder background depends on whether round corners are enabled.
        mPosterView.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.base_empty_poster_bg : R.drawable.base_poster_bg);
        mContentLayout.addView(mPosterView, p);

        // mInfoL
        LinearLayout mInfoL = new LinearLayout(getContext());
        mInfoL.setClipChildren(false);
        mInfoL.setGravity(Gravity.CENTER_VERTICAL);
        mInfoL.setOrientation(LinearLayout.VERTICAL);
        int infoLeftMargin = 0;
        if (mLayoutType == LAYOUT_TYPE_BIG) {
            // The text column starts to the right of the poster. Big: the poster ends at
            // 197+330=527, and the column starts at 567. Small: 117+236=353, and the column starts
            // at 375.
            mInfoW = ScreenAdapter.scaleDesignPx(1140);
            infoLeftMargin = ScreenAdapter.scaleDesignPx(567);
        } else if (mLayoutType == LAYOUT_TYPE_SMALL) {
            mInfoW = ScreenAdapter.scaleDesignPx(436);
            infoLeftMargin = ScreenAdapter.scaleDesignPx(375);
        }
        // The column is as tall as the poster and centred vertically, so the text lines up with
        // the image.
        p = new FrameLayout.LayoutParams(mInfoW, mImageH);
        p.leftMargin = infoLeftMargin;
        p.gravity = Gravity.CENTER_VERTICAL;
        mContentLayout.addView(mInfoL, p);

        // mTitle
        mTitleView = new TextView(getContext());
        mTitleView.setTextSize(mTitleSize);
        mTitleView.setTextColor(Color.WHITE);
        mInfoL.addView(mTitleView);
        mTitleView.setMaxLines(2);
        mTitleView.setMaxWidth(mInfoW);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);

        mPlayInfoView = new SkyTextView(getContext());
        mPlayInfoView.setTextSize(mInfoSize);
        mPlayInfoView.setTextColor(0x66ffffff);
        LinearLayout.LayoutParams q = new LinearLayout.LayoutParams(mInfoW, LayoutParams.WRAP_CONTENT);
        if (mLayoutType == LAYOUT_TYPE_BIG) {
            q.topMargin = ScreenAdapter.scaleDesignPx(30);
        } else if (mLayoutType == LAYOUT_TYPE_SMALL) {
            q.topMargin = ScreenAdapter.scaleDesignPx(20);
        }
        // The play-count line starts as GONE, so the text set in onUpdateData takes up no space
        // until it is made visible.
        mPlayInfoView.setVisibility(View.GONE);
        mInfoL.addView(mPlayInfoView, q);
    }

    /**
     * Returns false only when SimpleDateFormat, using the default locale and lenient parsing,
     * throws ParseException. Text after a successful match is ignored by parse, so it does not
     * make the result false.
     */
    public boolean isDataFormat(String dateStr) {
        String datePattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern);
        boolean isValid = true;
        try {
            simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void refreshUI() {
        if (mCurData == null || mPosterView == null) {
            return;
        }
        // A rebind with the same image URL skips the load and only reapplies focus colours.
        if (mPreData == null
                || !TextUtils.equals(mCurData.getImageUrl(),
                mPreData.getImageUrl())) {
            String imgUrl = mCurData.getImageUrl();
            if (TextUtils.isEmpty(imgUrl)) {
                return;
            }
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                imgUrl = ServerAddressManager.getInstance().replaceImgHost(imgUrl,
                        ServerAddressManager.getInstance().getImageServerUrl());
            }
            // Both branches resize to the poster size with center-crop; the round-corner branch
            // also sets posterCorner on every corner.
            if (ImageLoaderManager.isRoundCornerEnabled()) {
                ImageLoaderManager.getImageLoader().with(getContext()).load(imgUrl)
                        .resize(mImageW, mImageH)
                        .setLeftTopCorner(posterCorner)
                        .setLeftBottomCorner(posterCorner)
                        .setRightTopCorner(posterCorner)
                        .setRightBottomCorner(posterCorner)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(mPosterView);
            } else {
                ImageLoaderManager.getImageLoader().with(getContext()).load(imgUrl)
                        .resize(mImageW, mImageH)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(mPosterView);
            }
            // mPreData is updated only after a load has been requested, so an empty URL does not
            // count as loaded.
            mPreData = mCurData;
        }
        // Reapplying the current focus state keeps the colours of a recycled view in line with its
        // real focus.
        setItemFocus(hasFocus());
    }

    /**
     * Switches the title and play-count colours between a focused pair and an unfocused pair, and
     * passes the state to the focus frame and ScreenAdapter.
     */
    public void setItemFocus(boolean has) {
        ScreenAdapter.setFocusState(this, has);
        if (mFocusView != null) {
            mFocusView.setFocus(has);
        }
        if (has) {
            mPlayInfoView.setTextColor(0xcc000000);
            mTitleView.setTextColor(0xff000000);
        } else {
            mTitleView.setTextColor(Color.WHITE);
            mPlayInfoView.setTextColor(0x66ffffff);
        }
    }

    @Override
    public void onUpdateData(final RankChildData data, int position) {
        // A null item leaves the previous binding in place. The poster itself is loaded by
        // refreshUI, not here.
        if (data == null) {
            return;
        }
        mCurData = data;
        // The rank is shown 1-based, so position 0 shows 1.
        mNumberView.setNumber(position + 1);
        // The top three ranks get a 68 px tall number, with a margin of 60 for rank 1 and 32 for
        // ranks 2 and 3. Every later rank gets 25 px at a margin of 45.
        if (position < 3) {
            if (position == 0) {
                mNumP.leftMargin = ScreenAdapter.scaleDesignPx(60);
            } else {
                mNumP.leftMargin = ScreenAdapter.scaleDesignPx(32);
            }
            mNumP.height = ScreenAdapter.scaleDesignPx(68);
        } else {
            mNumP.leftMargin = ScreenAdapter.scaleDesignPx(45);
            mNumP.height = ScreenAdapter.scaleDesignPx(25);
        }
        mNumP.gravity = Gravity.CENTER_VERTICAL;
        // mNumP is changed in place, so it is reapplied to make the view pick up the new margin
        // and height.
        mNumberView.setLayoutParams(mNumP);

        mTitleView.setText(mCurData.ranking_title);
        mTitleView.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        StringBuffer infoStr = new StringBuffer();
        infoStr.append(ItemFormatter.formatCount(mCurData.play_count));
        // A fixed suffix is appended to the count formatted by ItemFormatter.
        infoStr.append("\u6b21\u89c2\u770b");
        mPlayInfoView.setText(infoStr);
    }

    @Override
    public View getView() {
        // The item is its own view for the adapter.
        return this;
    }
}
