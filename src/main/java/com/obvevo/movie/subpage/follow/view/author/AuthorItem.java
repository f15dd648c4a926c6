/*
 * Builds one focusable author card for a recycler list: a circular avatar, a bold nickname, a
 * one-line count summary and a small red dot for unwatched videos, laid out in a fixed 410x397
 * design-pixel box. The adapter binds an AuthorData through onUpdateData, which sets only the text
 * and the dot, then calls refreshUI, which starts the avatar download. mCurData holds the bound
 * item and mPreData the last item whose avatar was requested, so a refresh with an unchanged head
 * image URL skips the load. clearItem and destroy release the text and the avatar loader, and
 * setFocus recolours the card when focus changes.
 */
package com.obvevo.movie.subpage.follow.view.author;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.cheese.base.CheeseLog;
import app.data.format.ItemFormatter;
import app.image.circle.CircleImageLoader;
import app.image.circle.RecyclingCircleLoader;
import app.imageloader.ImageLoaderManager;
import home.helper.MainThreadRunner;

import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData.AuthorData;
import com.obvevo.home.ui.widget.AlwaysMarqueeTextView;
import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseFocusView;
import com.obbetia.ui.api.CircleImageView;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.util.imageloader.FinalCallback;

/**
 * 作者列表项
 */
public class AuthorItem extends FrameLayout implements NewRecycleAdapterItem<AuthorData> {
    public static final String TAG = "AuthorItem";
    public FrameLayout mContentLayout;
    public CircleImageView mNewVideoFlagView;
    public BaseFocusView mFocusView;
    // 头像
    public View avatarView;
    public CircleImageLoader avatarHelper;
    public SkyTextView mNameView;
    public AlwaysMarqueeTextView mInfoView;
    /**
     * Computed once when the class loads, so every AuthorItem in the process uses the same avatar
     * loader type.
     */
    public static final boolean isHighPerformance = initIsHisiPlatform();

    public AuthorItem(Context context) {
        super(context);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Clipping is off here and on mContentLayout so the focus frame, which overhangs the
        // content, can draw outside its parents' bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        initView();
    }

    /**
     * Returns true when the property value, upper-cased, contains the letter H anywhere, so lower
     * and upper case both match; a null value gives false.
     */
    public static boolean initIsHisiPlatform() {
        String deviceModel = SystemProperties.get("ro.build.skymodel");
        boolean isHisi = false;
        if (deviceModel != null && deviceModel.toUpperCase().contains("H")) {
            isHisi = true;
        }
        return isHisi;
    }

    private void initView() {
        mContentLayout = new FrameLayout(getContext());
        mContentLayout.setClipChildren(false);
        mContentLayout.setClipToPadding(false);

        addView(mContentLayout, new LayoutParams(ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(397)));
        mContentLayout.setBackgroundResource(ImageLoaderManager.isRoundCornerEnabled() ? R.drawable.shape_listitem_bg : R.drawable.shape_listitem_bg_no_rc);

        mFocusView = new BaseFocusView(getContext());
        mFocusView.setShadowVisible(true);
        mFocusView.setRadius(ImageLoaderManager.isRoundCornerEnabled() ? ScreenAdapter.scaleDesignPx(8) : 0);
        // 获取焦点的放大边框View
        LayoutParams fParams = new LayoutParams(ScreenAdapter.scaleDesignPx(410) + ScreenAdapter.scaleDesignPx(10),
                ScreenAdapter.scaleDesignPx(397) + ScreenAdapter.scaleDesignPx(10));
        // The frame is 10 design px larger than the content and shifted back by 5, so it overhangs
        // 5 px on every side; for the width that is 420 px, spanning -5 to 415.
        fParams.leftMargin = -ScreenAdapter.scaleDesignPx(5);
        fParams.topMargin = -ScreenAdapter.scaleDesignPx(5);
        mContentLayout.addView(mFocusView, fParams);

        LayoutParams imageParams = new LayoutParams(ScreenAdapter.scaleDesignPx(160), ScreenAdapter.scaleDesignPx(160));
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The 160 px avatar sits 61 px from the top and ends at 221, just above the nickname at
        // 231.
        imageParams.topMargin = ScreenAdapter.scaleDesignPx(61);

        avatarView = ImageLoaderManager.getImageLoader().getView(getContext());
        avatarView.setBackgroundResource(R.drawable.bg_circle_fill_avatar_bg);
        mContentLayout.addView(avatarView, imageParams);
        // The loader class depends on isHighPerformance; both kinds wrap the same avatarView, and
        // setSize passes them the 160x160 size taken from imageParams.
        avatarHelper = isHighPerformance ? new RecyclingCircleLoader(avatarView) : new CircleImageLoader(avatarView);
        avatarHelper.setSize(imageParams.width, imageParams.height);
        // 标题
        mNameView = new SkyTextView(getContext());
        mNameView.setTextSize(ScreenAdapter.dpToPx(32));
        mNameView.getPaint().setFakeBoldText(true);
        mNameView.setTextColor(Color.parseColor("#ccffffff"));
        mNameView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = ScreenAdapter.scaleDesignPx(231);
        mContentLayout.addView(mNameView, titleParams);
        // 视频数与观看数
        mInfoView = new AlwaysMarqueeTextView(getContext());
        mInfoView.setTextSize(ScreenAdapter.dpToPx(20));
        mInfoView.setTextColor(Color.parseColor("#99ffffff"));
        mInfoView.setGravity(Gravity.CENTER);
        mInfoView.setPadding(ScreenAdapter.scaleDesignPx(18), 0, ScreenAdapter.scaleDesignPx(18), 0);
        LayoutParams infoParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.CENTER_HORIZONTAL;
        infoParams.topMargin = ScreenAdapter.scaleDesignPx(288);
        mContentLayout.addView(mInfoView, infoParams);

        mNewVideoFlagView = new CircleImageView(getContext());
        // 10 / 2 is integer division giving 5, half of the 10 px side, so the square flag draws as
        // a circle placed 20 px in from the top-right corner.
        mNewVideoFlagView.setCornerRadiu(ScreenAdapter.scaleDesignPx(10 / 2));
        mNewVideoFlagView.setImageDrawable(new ColorDrawable(0xffff3232));
        // Stays hidden until onUpdateData sees a non-zero unwatched count.
        mNewVideoFlagView.setVisibility(INVISIBLE);
        LayoutParams flagParams = new LayoutParams(ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(10));
        flagParams.gravity = Gravity.RIGHT;
        flagParams.topMargin = ScreenAdapter.scaleDesignPx(20);
        flagParams.rightMargin = ScreenAdapter.scaleDesignPx(20);
        mContentLayout.addView(mNewVideoFlagView, flagParams);
    }

    @Override
    public void clearItem() {
        // mPreData is kept, so if the next bound author has the same head image URL, refreshUI
        // does not request the avatar again.
        mCurData = null;
        mNameView.setText("");
        mInfoView.setText("");
    }

    @Override
    public void destroy() {
        // Releases the avatar loader only; the text and the data fields stay as they are.
        avatarHelper.reset();
    }

    /**
     * mCurData is the item shown now; mPreData is the item whose avatar refreshUI last requested,
     * compared by authorHeadImg to skip repeat loads.
     */
    public AuthorData mCurData;
    public AuthorData mPreData;

    @Override
    public void onUpdateData(AuthorData data, int realPosition) {
        mCurData = data;
        // A null item leaves every view unchanged, and an empty nickname keeps whatever text the
        // name view already holds; clearItem blanks it beforehand.
        if (mCurData != null) {
            // 标题
            if (!TextUtils.isEmpty(data.authorNickName)) {
                mNameView.setText(mCurData.authorNickName);
            }

            // Builds the summary piece by piece: with pubVideoNum "12" and videoWatchNum "34567"
            // it becomes "12个视频 · " followed by formatCount(34567) and "次观看"; with only the video
            // count it ends on the separator.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(mCurData.pubVideoNum)) {
                sb.append(mCurData.pubVideoNum).append("个视频 · ");
            }
            if (!TextUtils.isEmpty(mCurData.videoWatchNum)) {
                // videoWatchNum must be a decimal number; any other text makes Long.parseLong
                // throw NumberFormatException out of this method before the info text is set.
                sb.append(ItemFormatter.formatCount(Long.parseLong(mCurData.videoWatchNum))).append("次观看");
            }
            // Any non-empty count other than the exact string "0" shows the dot, so "00" also
            // shows it; the else branch hides it again when a recycled card is rebound.
            if (!TextUtils.isEmpty(mCurData.notWatchNum) && !TextUtils.equals("0", mCurData.notWatchNum)) {
                mNewVideoFlagView.setVisibility(VISIBLE);
            } else {
                mNewVideoFlagView.setVisibility(INVISIBLE);
            }
            mInfoView.setText(sb.toString());
        }
    }

    @Override
    public void refreshUI() {
        if (mCurData != null) {
            try {
                // Loads only when no avatar was requested yet or the URL differs from the previous
                // item's; TextUtils.equals treats two null URLs as equal, so null to null issues
                // no load.
                if (mPreData == null || !TextUtils.equals(mPreData.authorHeadImg, mCurData.authorHeadImg)) {
                    String url = mCurData.authorHeadImg;
                    avatarHelper.load(url, finalCallback);
                }
                // Not reached if load throws, so the next refresh tries the load again.
                mPreData = mCurData;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFocus(boolean hasFocus) {
        ScreenAdapter.setViewFocus(this, hasFocus);
        // The info line's selected state follows focus, and the colours flip from translucent
        // white to dark text on focus: 0x99-alpha black for the info line, opaque black for the
        // name.
        mFocusView.setFocus(hasFocus);
        if (mInfoView != null) {
            mInfoView.setSelected(hasFocus);
            mInfoView.setTextColor(hasFocus ? 0x99000000 : 0x99ffffff);
        }
        if (mNameView != null) {
            mNameView.setTextColor(hasFocus ? 0xff000000 : 0xccffffff);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Passed to every avatar load in refreshUI; success removes the placeholder circle behind the
     * picture, and failure puts it back.
     */
    public FinalCallback finalCallback = new FinalCallback() {

        @Override
        public void onFinal(String url, int width, int height) {
            CheeseLog.debug(TAG, "load picture success");
            avatarView.setBackgroundResource(0);
        }

        @Override
        public void onFailed(String url, final Throwable exception) {
            // The failure path hands the background reset to MainThreadRunner.runOnMain, while
            // onFinal changes the view directly.
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    CheeseLog.debug(TAG, "load picture failed " + exception.toString());
                    avatarView.setBackgroundResource(R.drawable.bg_circle_fill_avatar_bg);
                }
            });
        }
    };
}
