/*
 * A focusable list row for a D-pad driven screen showing a video thumbnail, title, play count with
 * duration, author avatar and name, plus two stacked buttons on the right: a like button (icon and
 * count) and an author-homepage button. The view tree is built once from the constructor; an
 * adapter then calls onUpdateData to bind an ItemData, clearItem to release images on recycle, and
 * destroy to evict the bound image URLs from the memory cache. Which button is selected lives in
 * mCurSelect: setItemFocus picks the like button, and dispatchKeyEvent moves between like (0) and
 * the bottom button (1) before letting the parent move focus out. refreshLikeState and
 * refreshFollowState push outside state changes into the row after it is bound.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cheese.base.CheeseLog;
import app.data.format.ItemFormatter;
import app.ui.likeview.LikeView;
import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import app.imageloader.BorderParams;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseFocusView;
import com.obvevo.movie.data.ImageUrl;
import com.obvevo.movie.data.ItemData;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

public class EnjoyItem extends FrameLayout implements NewRecycleAdapterItem<ItemData> {
    public LinearLayout mLikeBtnLayout;
    public TextView mLikeBtn;
    public LikeView mLikeIcon;
    public LinearLayout mFollowBtnLayout;
    public SkyTextView mUserNameBtn;
    public FrameLayout mContentLayout;
    /**
     * Scaled 8 design px of slack kept around the content so focus frames and select animations
     * can extend past the buttons; clipping is turned off for the same reason.
     */
    public int focusMagin = ScreenAdapter.scaleDesignPx(8);
    public FrameLayout.LayoutParams mFollowP;
    public FrameLayout.LayoutParams mLikeP;
    public ItemData mCurData;
    /**
     * Last value given to refreshFollowState; false until then.
     */
    public boolean mCurFollow;
    /**
     * Last like flag given to refreshLikeState; it decides whether the like icon shows its checked
     * or unchecked bitmap.
     */
    public boolean mCurLike;
    public BaseFocusView mFollowBtnFocusView;
    public BaseFocusView mLikeBtnFocusView;
    // -1: nothing selected, 0: like button selected, 1: follow button selected
    public int mCurSelect = -1;
    public SkyTextView mVideoTitleView;
    public SkyTextView mPlayCountView;
    public View mUserIconView;
    public View mIconView;
    public SkyTextView mUserNameView;

    public EnjoyItem(Context context) {
        super(context);
        // The row itself takes focus so key events reach dispatchKeyEvent, where the two inner
        // buttons are switched by hand instead of by child focus.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);
        setClipToPadding(false);
        initView();
    }

    private void initView() {
        mContentLayout = new FrameLayout(getContext());
        mContentLayout.setClipChildren(false);
        mContentLayout.setClipToPadding(false);
        // Top padding is doubled, so the content carries three margins vertically and two
        // horizontally; the size below accounts for this.
        mContentLayout.setPadding(focusMagin, focusMagin * 2, focusMagin, focusMagin);
        // Width is 1268 design px plus 5 margins and height 200 plus 3 margins, leaving room for
        // focus frames that extend a margin beyond the buttons on each side.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1268) + focusMagin * 5,
                ScreenAdapter.scaleDesignPx(200) + focusMagin * 3);
        addView(mContentLayout, lp);

        mIconView = ImageLoaderManager.getImageLoader().getView(getContext());
        mIconView.setBackground(getResources().getDrawable(R.drawable.cheese_enjoy_album_suolue_bg));
        lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(356), ScreenAdapter.scaleDesignPx(200));
        mContentLayout.addView(mIconView, lp);

        LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(512), ScreenAdapter.scaleDesignPx(200));
        lp.leftMargin = ScreenAdapter.scaleDesignPx(376);
        mContentLayout.addView(infoLayout, lp);

        mVideoTitleView = new SkyTextView(getContext());
        mVideoTitleView.setMaxLines(2);
        setTextAttr(mVideoTitleView, 36, 0xffffffff, true);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(512), ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayout.addView(mVideoTitleView, llp);

        mPlayCountView = new SkyTextView(getContext());
        setTextAttr(mPlayCountView, 24, 0xccffffff, false);
        llp = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(512), ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = ScreenAdapter.scaleDesignPx(6);
        infoLayout.addView(mPlayCountView, llp);

        mLikeBtnFocusView = new BaseFocusView(getContext());
        mLikeBtnFocusView.setRadius(ScreenAdapter.scaleDesignPx(16));
        mLikeBtnFocusView.setSolidVisible(true);
        // The frame is one margin larger than the 334x80 like button on every side; shifting it
        // left by a margin and up by a negative top margin centers it on the button at left 934,
        // top 0.
        lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(334) + focusMagin * 2,
                ScreenAdapter.scaleDesignPx(80) + focusMagin * 2);
        lp.leftMargin = ScreenAdapter.scaleDesignPx(934) - focusMagin;
        lp.topMargin = -focusMagin;
        mContentLayout.addView(mLikeBtnFocusView, lp);

        mFollowBtnFocusView = new BaseFocusView(getContext());
        mFollowBtnFocusView.setRadius(ScreenAdapter.scaleDesignPx(16));
        mFollowBtnFocusView.setSolidVisible(true);
        lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(334) + focusMagin * 2,
                ScreenAdapter.scaleDesignPx(80) + focusMagin * 2);
        // Bottom-aligned with no bottom margin, while the button below sits one margin above the
        // bottom, so with margin m the frame again extends m past each edge of the 80-high button.
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin = ScreenAdapter.scaleDesignPx(934) - focusMagin;
        mContentLayout.addView(mFollowBtnFocusView, lp);

        mUserIconView = ImageLoaderManager.getImageLoader().getView(getContext());
        lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(60), ScreenAdapter.scaleDesignPx(60));
        // The 60-high avatar starts at 140 so it ends at 200, level with the bottom of the
        // thumbnail.
        lp.topMargin = ScreenAdapter.scaleDesignPx(140);
        lp.leftMargin = ScreenAdapter.scaleDesignPx(376);
        mContentLayout.addView(mUserIconView, lp);

        mUserNameView = new SkyTextView(getContext());
        mUserNameView.setSingleLine();
        mUserNameView.setEllipsize(TextUtils.TruncateAt.END);
        setTextAttr(mUserNameView, 24, 0xccffffff, false);
        lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(430), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScreenAdapter.scaleDesignPx(158);
        // The name starts 70 design px right of the avatar column, leaving a 10 px gap after the
        // 60 px avatar; top 158 roughly centers its text on the avatar.
        lp.leftMargin = ScreenAdapter.scaleDesignPx(376) + ScreenAdapter.scaleDesignPx(70);
        mContentLayout.addView(mUserNameView, lp);

        mLikeBtnLayout = new LinearLayout(getContext());
        mLikeBtnLayout.setClipChildren(false);
        mLikeBtnLayout.setGravity(Gravity.CENTER);
        mLikeBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLikeBtnLayout.setPadding(ScreenAdapter.scaleDesignPx(26), 0, ScreenAdapter.scaleDesignPx(26), 0);
        mLikeP = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(334), ScreenAdapter.scaleDesignPx(80));
        mLikeP.leftMargin = ScreenAdapter.scaleDesignPx(934);
        mContentLayout.addView(mLikeBtnLayout, mLikeP);

        // Loaded with the checked and unchecked bitmaps that setSelectedState and clearSelection
        // switch between.
        mLikeIcon = new LikeView(getContext(), 0);
        mLikeIcon.setSize(ScreenAdapter.scaleDesignPx(36), ScreenAdapter.scaleDesignPx(36));
        mLikeIcon.loadBitmaps(R.drawable.cheese_like_checked, R.drawable.cheese_like_unchecked);
        llp = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(36), ScreenAdapter.scaleDesignPx(36));
        llp.gravity = Gravity.CENTER_VERTICAL;
        mLikeBtnLayout.addView(mLikeIcon, llp);

        mLikeBtn = new TextView(getContext());
        mLikeBtn.setTag("like");
        mLikeBtn.setText("0");
        mLikeBtn.setSingleLine();
        mLikeBtn.setTextSize(ScreenAdapter.dpToPx(28));
        mLikeBtn.setTextColor(Color.WHITE);
        mLikeBtn.getPaint().setFakeBoldText(true);
        mLikeBtn.setGravity(Gravity.CENTER);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llp.leftMargin = ScreenAdapter.scaleDesignPx(5);
        mLikeBtnLayout.addView(mLikeBtn, llp);

        mFollowBtnLayout = new LinearLayout(getContext());
        mFollowBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mFollowBtnLayout.setPadding(ScreenAdapter.scaleDesignPx(26), 0, ScreenAdapter.scaleDesignPx(26), 0);
        mFollowBtnLayout.setGravity(Gravity.CENTER);
        mFollowP = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(334), ScreenAdapter.scaleDesignPx(80));
        mFollowP.gravity = Gravity.BOTTOM;
        mFollowP.leftMargin = ScreenAdapter.scaleDesignPx(934);
        mFollowP.bottomMargin = focusMagin;
        mContentLayout.addView(mFollowBtnLayout, mFollowP);

        mUserNameBtn = new SkyTextView(getContext());
        mUserNameBtn.setSingleLine();
        mUserNameBtn.setEllipsize(TextUtils.TruncateAt.END);
        mUserNameBtn.setText("作者主页");
        setTextAttr(mUserNameBtn, 28, 0xffffffff, false);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.leftMargin = ScreenAdapter.scaleDesignPx(10);
        mFollowBtnLayout.addView(mUserNameBtn, llp);
    }

    /**
     * Applies size, color and weight in one place; the size goes through ScreenAdapter.dpToPx
     * first, and fake bold thickens the stroke without a bold typeface.
     */
    private void setTextAttr(TextView textView, int size, int color, boolean isBold) {
        textView.setTextSize(ScreenAdapter.dpToPx(size));
        textView.setTextColor(color);
        textView.getPaint().setFakeBoldText(isBold);
    }

    public boolean getFollowState() {
        return mCurFollow;
    }

    @Override
    public void clearItem() {
        // Drops the selection index and frees both image views so a recycled row does not briefly
        // show the previous row's pictures; button colors are not touched here.
        mCurSelect = -1;
        ImageLoaderManager.getImageLoader().reset(mUserIconView);
        ImageLoaderManager.getImageLoader().reset(mIconView);
    }

    @Override
    public void destroy() {
        // Uses the same null and empty guards and the same host rewrite as onUpdateData, so the
        // evicted URL matches the key the images were cached under.
        if (mCurData != null && mCurData.getImages() != null && mCurData.getImages().size() > 0 &&
                !TextUtils.isEmpty(mCurData.getImages().get(0).url)) {
            String url = mCurData.getImages().get(0).url;
            // the cache key is the url with the configured server address applied
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                url = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
            }
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(url);
        }
        if (mCurData != null && !TextUtils.isEmpty(mCurData.getAuth_thumb())) {
            String url = mCurData.getAuth_thumb();
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                url = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
            }
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(url);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down D-pad up/down are intercepted. Example: with mCurSelect 0, DOWN moves to
        // the bottom button and is consumed; with mCurSelect 1 or -1, setBottomSelect() returns
        // false and the event goes to the parent so focus can leave the row.
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                result = setBottomSelect();
                if (!result) {
                    result = super.dispatchKeyEvent(event);
                }
                return result;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                result = setTopSelect();
                if (!result) {
                    result = super.dispatchKeyEvent(event);
                }
                return result;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View getView() {
        return this;
    }

    public ItemData getItemData() {
        return mCurData;
    }

    @Override
    public void onUpdateData(ItemData data, int pos) {
        mCurData = data;
        CheeseLog.info("YYFLauncherPlugin", "refreshAuthor--mCurData-->" + mCurData);
        if (mCurData != null) {
            mUserNameView.setText(mCurData.getAuth_name());
            mVideoTitleView.setText(mCurData.getTitle());
            // Builds the formatted play number, the play suffix, three spaces and the duration
            // into one line of text.
            StringBuilder playcount = new StringBuilder(ItemFormatter.getPlayNumText(mCurData));
            playcount.append("次播放").append("   ").append(mCurData.getDuration());
            mPlayCountView.setText(playcount);
            // The avatar is loaded before the thumbnail check so it still shows when the item has
            // no images; the early return then leaves the thumbnail view with only its background.
            String url = mCurData.getAuth_thumb();
            // When an image server address is configured, the URL's host is rewritten to it before
            // loading; destroy repeats this so cache keys match.
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                url = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
            }
            ImageLoaderManager.getImageLoader().with(getContext())
                    .load(url)
                    .resize(ScreenAdapter.scaleDesignPx(60), ScreenAdapter.scaleDesignPx(60))
                    .circle(new BorderParams(true))
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setPlaceHolder(R.drawable.cheese_author_default_avator)
                    .into(mUserIconView);
            if (mCurData.getImages() == null || mCurData.getImages().size() == 0 ||
                    TextUtils.isEmpty(mCurData.getImages().get(0).url)) {
                return;
            }
            url = mCurData.getImages().get(0).url;
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())) {
                url = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
            }
            ImageLoaderManager.getImageLoader().with(getContext())
                    .load(Uri.parse(url))
                    .resize(ScreenAdapter.scaleDesignPx(356), ScreenAdapter.scaleDesignPx(200))
                    .setLeftTopCorner(ScreenAdapter.scaleDesignPx(8))
                    .setLeftBottomCorner(ScreenAdapter.scaleDesignPx(8))
                    .setRightTopCorner(ScreenAdapter.scaleDesignPx(8))
                    .setRightBottomCorner(ScreenAdapter.scaleDesignPx(8))
                    .setPlaceHolder(R.drawable.cheese_enjoy_album_suolue_bg)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .into(mIconView);
        }
    }

    @Override
    public void refreshUI() {

    }

    public View getIconView() {
        return mIconView;
    }

    /**
     * True only when the bottom button is selected; -1 and 0 both give false.
     */
    public boolean isFollowBtnSelect() {
        if (mCurSelect == 1) return true;
        if (mCurSelect != 0) return false;
        return false;
    }

    /**
     * Needs data already bound by onUpdateData, since it reads mCurData without a null check.
     */
    public void refreshFollowState(boolean has_follow) {
        mCurFollow = has_follow;
        mUserNameView.setText(mCurData.getAuth_name());
    }

    /**
     * Updates the count, then the icon state, with animation only when asked.
     */
    public void refreshLikeState(String likes, boolean isLikeFlag, boolean isNeedAnimate) {
        mCurLike = isLikeFlag;
        setLikeCount(likes);
        if (mCurLike) {
            mLikeIcon.setSelectedState(isNeedAnimate);
        } else {
            mLikeIcon.clearSelection();
        }
        // The tint follows the selection so the icon stays black while the like button's focus
        // frame is shown and white otherwise.
        mLikeIcon.setTintDrawable(mCurSelect == 0 ? 0xFF000000 : 0xFFFFFFFF);
    }

    /**
     * Selecting sets the index to 1, but deselecting leaves it alone; callers rely on the order of
     * their setTopSelect and setBottomSelect calls to end with the right index.
     */
    public void setBottomSelect(boolean select) {
        if (select) mCurSelect = 1;
        mUserNameBtn.setTextColor(select ? Color.BLACK : Color.WHITE);
        mFollowBtnFocusView.setFocus(select);
        ScreenAdapter.animateSelect(mFollowBtnLayout, select);
        ScreenAdapter.animateSelect(mFollowBtnFocusView, select);
    }

    /**
     * Gaining focus always starts on the like button: setTopSelect(true) sets 0 and the following
     * deselect keeps it. Losing focus clears both, ending at -1. It returns true in both cases.
     */
    public boolean setItemFocus(boolean has_focus, boolean need_animate) {
        if (has_focus) {
            setTopSelect(true);
            setBottomSelect(false);
        } else {
            setTopSelect(false);
            setBottomSelect(false);
        }
        return true;
    }

    public void setLikeCount(String likes) {
        mLikeBtn.setText(likes);
        // The count view wraps its content, so a new count can change its width and the centered
        // button row must be laid out again.
        mLikeBtn.requestLayout();
    }

    /**
     * Deselecting sets -1 even if the bottom button is the one selected, which is why
     * setBottomSelect() calls this before setBottomSelect(true).
     */
    public void setTopSelect(boolean select) {
        if (select) {
            mCurSelect = 0;
        } else {
            mCurSelect = -1;
        }
        mLikeIcon.setTintDrawable(select ? Color.BLACK : Color.WHITE);
        mLikeBtn.setTextColor(select ? Color.BLACK : Color.WHITE);
        ScreenAdapter.animateSelect(mLikeBtnLayout, select);
        mLikeBtnFocusView.setFocus(select);
        ScreenAdapter.animateSelect(mLikeBtnFocusView, select);
    }

    /**
     * Moves from the like button to the bottom button; the order matters, since
     * setTopSelect(false) resets the index to -1 and setBottomSelect(true) then sets it to 1.
     */
    public boolean setBottomSelect() {
        if (mCurSelect == 0) {
            setTopSelect(false);
            setBottomSelect(true);
            return true;
        }
        return false;
    }

    /**
     * Moves from the bottom button back to the like button: setTopSelect(true) sets 0 and
     * setBottomSelect(false) only clears the bottom visuals. From any other state it returns false
     * so the key goes on to the parent.
     */
    public boolean setTopSelect() {
        if (mCurSelect == 1) {
            setTopSelect(true);
            setBottomSelect(false);
            return true;
        }
        return false;
    }
}
