/*
 * Builds the header of an author page entirely in code: a circular avatar, the author name with a
 * focusable follow button, an optional one-line description, an evaluation strip or a placeholder
 * text, a fixed section title and a right-aligned row of four statistic cells. As a
 * NewRecycleAdapterItem it receives its item through onUpdateData, which stores the ItemData that
 * refreshUI later uses to load the avatar, so onUpdateData must run before refreshUI. Totals
 * arrive separately through setTopAuthorData, and fan counts through setFansNumber; both merge fan
 * counts with the per-author value kept by AuthorUtil. Follow state is held only in the follow
 * button's text, which isFollow reads back and the focus listener uses to choose icons. All sizes
 * and offsets are design pixels scaled by ScreenAdapter.
 */
package com.obvevo.movie.subpage.author.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevo.movie.R;

import app.image.circle.CircleImageLoader;
import app.image.circle.RecyclingCircleLoader;
import app.data.format.ItemFormatter;
import app.personal.util.AuthorUtil;
import app.home.ui.UiStyleHelper;
import home.helper.MainThreadRunner;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.ui.reference.relate.data.AuthorEvaluateData;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.api.widget.CCFocusDrawable;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.util.imageloader.FinalCallback;

public class AuthorPageTopLayout extends FrameLayout implements NewRecycleAdapterItem<ItemData> {
    public SkyTextView mFollowBtn;
    public LinearLayout mNameLayout;
    /**
     * Kept as a field so onUpdateData can change its top margin and reapply it, moving the name
     * row depending on whether a description exists.
     */
    public FrameLayout.LayoutParams mNameLayoutP;
    public TextView noEvaluateView;
    public SkyTextView mUserNameView;
    public SkyTextView mUserDescView;
    public View mAvatarImg;
    public SkyTextView mTitleView;
    public EvaluateInfoLayout mEvaluateLayout;

    public CircleImageLoader mAvatarHelper;
    /**
     * Last item passed to onUpdateData; null before the first call, which refreshUI does not check
     * but the fan-count setters do.
     */
    public ItemData mCurData;

    public AuthorInfoItem mPublishVideoView;//发布视频
    public AuthorInfoItem mFansNumView;//粉丝数量
    public AuthorInfoItem mLikeNumView;//获得点赞量
    public AuthorInfoItem mWatchNumView;//观看次数

    /**
     * initView runs first, so the statistics row from initInfoView is added last and FrameLayout
     * draws it above the earlier children.
     */
    public AuthorPageTopLayout(Context context) {
        super(context);
        initView();
        initInfoView();

        // Clipping is off here and on the name row, so child drawing such as the follow button's
        // focus effects is not cut at the parents' edges.
        setClipChildren(false);
        setClipToPadding(false);
    }


    /**
     * Lays out four 300-wide cells in a horizontal row 166 tall and right-aligned with an 80
     * margin; its top of 80 and height of 166 match the avatar, so the row lines up with it.
     */
    private void initInfoView() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                ScreenAdapter.scaleDesignPx(166));
        fl.gravity = Gravity.RIGHT;
        fl.topMargin = ScreenAdapter.scaleDesignPx(80);
        fl.rightMargin = ScreenAdapter.scaleDesignPx(80);
        addView(ll, fl);

        if (mPublishVideoView == null) {
            mPublishVideoView = new AuthorInfoItem(getContext());
            mPublishVideoView.setBottomText("发布视频");
        }
        ll.addView(mPublishVideoView, new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(300),
                LinearLayout.LayoutParams.MATCH_PARENT));

        if (mFansNumView == null) {
            mFansNumView = new AuthorInfoItem(getContext());
            mFansNumView.setBottomText("粉丝数量");
        }
        ll.addView(mFansNumView, new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(300),
                LinearLayout.LayoutParams.MATCH_PARENT));

        if (mLikeNumView == null) {
            mLikeNumView = new AuthorInfoItem(getContext());
            mLikeNumView.setBottomText("获得点赞量");
        }
        ll.addView(mLikeNumView, new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(300),
                LinearLayout.LayoutParams.MATCH_PARENT));

        if (mWatchNumView == null) {
            mWatchNumView = new AuthorInfoItem(getContext());
            mWatchNumView.setLine(false);
            mWatchNumView.setBottomText("观看次数");
        }

        ll.addView(mWatchNumView, new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(300),
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Evaluated once when the class loads, and read in initView to choose which avatar loader
     * wraps the image view.
     */
    public static final boolean isHighPerformance = initIsHisiPlatform();

    public static boolean initIsHisiPlatform() {
        // Returns true when the upper-cased property contains an H anywhere; for example "xh1"
        // becomes "XH1" and gives true, while an empty value gives false.
        String model = SystemProperties.get("ro.build.skymodel");
        if (null != model && model.toUpperCase().contains("H")) {
            return true;
        }
        return false;
    }

    /**
     * Places the avatar at left 80 and top 80 with size 166, the evaluation strip at 266 by 247,
     * the name row at 276 by 110 and the title at 80 by 392.
     */
    private void initView() {
        mAvatarImg = ImageLoaderManager.getImageLoader().getView(getContext());
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(166), ScreenAdapter.scaleDesignPx(166));
        fl.leftMargin = ScreenAdapter.scaleDesignPx(80);
        fl.topMargin = ScreenAdapter.scaleDesignPx(80);
        // The helper owns the avatar view from here on: refreshUI loads through it and destroy
        // resets it.
        if (mAvatarHelper == null) {
            mAvatarHelper = isHighPerformance ?
                    new RecyclingCircleLoader(mAvatarImg) : new CircleImageLoader(mAvatarImg);
        }
        mAvatarHelper.setSize(ScreenAdapter.scaleDesignPx(166),
                ScreenAdapter.scaleDesignPx(166));
        addView(mAvatarImg, fl);

        mEvaluateLayout = new EvaluateInfoLayout(getContext());
        fl = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fl.leftMargin = ScreenAdapter.scaleDesignPx(266);
        fl.topMargin = ScreenAdapter.scaleDesignPx(247);
        addView(mEvaluateLayout, fl);

        mTitleView = new SkyTextView(getContext());
        mTitleView.setMaxLines(1);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(ScreenAdapter.dpToPx(40));
        mTitleView.setTextColor(0xCCFFFFFF);
        mTitleView.setText("TA发布的视频");
        UiStyleHelper.setFakeBoldOn(mTitleView);
        fl = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fl.leftMargin = ScreenAdapter.scaleDesignPx(80);
        fl.topMargin = ScreenAdapter.scaleDesignPx(392);
        addView(mTitleView, fl);

        mNameLayout = new LinearLayout(getContext());
        mNameLayout.setClipChildren(false);
        mNameLayout.setClipToPadding(false);
        mNameLayout.setOrientation(LinearLayout.HORIZONTAL);
        mNameLayout.setGravity(Gravity.CENTER_VERTICAL);
        mNameLayoutP = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mNameLayoutP.leftMargin = ScreenAdapter.scaleDesignPx(276);
        mNameLayoutP.topMargin = ScreenAdapter.scaleDesignPx(110);
        addView(mNameLayout, mNameLayoutP);
        mUserNameView = new SkyTextView(getContext());
        mUserNameView.setMaxLines(1);
        mUserNameView.setMaxWidth(ScreenAdapter.scaleDesignPx(448));
        mUserNameView.setEllipsize(TextUtils.TruncateAt.END);
        mUserNameView.setTextSize(ScreenAdapter.dpToPx(60));
        mUserNameView.setTextColor(0xffffffff);
        UiStyleHelper.setFakeBoldOn(mUserNameView);
        mNameLayout.addView(mUserNameView);

        mFollowBtn = new SkyTextView(getContext());
        mFollowBtn.setSingleLine(true);
        mFollowBtn.setFocusable(true);
        mFollowBtn.setFocusableInTouchMode(true);
        mFollowBtn.setGravity(Gravity.CENTER_VERTICAL);
        mFollowBtn.setText("关注");
        mFollowBtn.setTextSize(ScreenAdapter.dpToPx(28));
        mFollowBtn.setTextColor(0xCCFFFFFF);
        // The starting icon is the not-followed icon, matching the starting "关注" text.
        mFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.author_follow_icon, 0, 0, 0);
        mFollowBtn.setPadding(ScreenAdapter.scaleDesignPx(22), 0, ScreenAdapter.scaleDesignPx(22), 0);
        mFollowBtn.setCompoundDrawablePadding(ScreenAdapter.scaleDesignPx(8));
        // The background starts without a border and with a faint translucent fill; the focus
        // listener switches the border on and the fill colour while focused.
        final CCFocusDrawable focusDrawable = new CCFocusDrawable(getContext(), false);
        focusDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        focusDrawable.setBorderColor(getResources().getColor(R.color.c_1a));
        focusDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
        focusDrawable.setSolidColor(0x1AFFFFFF);
        focusDrawable.setBorderVisible(false);
        focusDrawable.setRadius(ScreenAdapter.scaleDesignPx(30));
        mFollowBtn.setBackground(focusDrawable);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(8));
        lp.leftMargin = ScreenAdapter.scaleDesignPx(30) - ScreenAdapter.scaleDesignPx(4);
        mNameLayout.addView(mFollowBtn, lp);

        // On every focus change this updates the text colour, the border animation and the icon,
        // and it also runs the description marquee only while the follow button has focus.
        mFollowBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                mFollowBtn.setTextColor(focus ? 0xff000000 : 0xCCFFFFFF);
                focusDrawable.setBorderVisible(focus);
                focusDrawable.setSolidColor(focus ? getResources().getColor(R.color.c_1a) :
                        0x1AFFFFFF);
                if (focus) {
                    focusDrawable.start();
                } else {
                    focusDrawable.stop();
                }

                ScreenAdapter.animateFocus(mFollowBtn, focus);

                if (null != mUserDescView) {
                    // A single-line TextView scrolls its marquee only while it is selected, so the
                    // ellipsize mode and the selected state are switched together.
                    mUserDescView.setEllipsize(focus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                    mUserDescView.setSelected(focus);
                }

                // Picks the followed icons when isFollow() is false, which is the case for the
                // "已关注" text set by setFollowText(true), and picks the plain follow icons
                // otherwise.
                mFollowBtn.setCompoundDrawablesWithIntrinsicBounds(
                        !isFollow() ? (focus ? getResources().getDrawable(R.drawable.author_followed_focus_icon) :
                                getResources().getDrawable(R.drawable.author_followed_icon)) :
                                (focus ? getResources().getDrawable(R.drawable.author_follow_focus_icon) :
                                        getResources().getDrawable(R.drawable.author_follow_icon)), null, null, null);
            }
        });
        // On key down it consumes up, left and right with a shake animation, so focus stays on the
        // button in those directions; every other key returns false and keeps its default
        // handling, letting down move focus as usual.
        mFollowBtn.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_DPAD_UP) {
                        ScreenAdapter.getInstance().shakeVertical(
                                view
                        ).start();
                        return true;
                    } else if (i == KeyEvent.KEYCODE_DPAD_LEFT || i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ScreenAdapter.getInstance().shakeHorizontal(view).start();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns true only while the button shows exactly "关注", the text that setFollowText(false)
     * sets.
     */
    public boolean isFollow() {
        return "关注".equals(mFollowBtn.getText());
    }

    @Override
    public void destroy() {
        // Resets the avatar loader built in initView; the child views themselves are left as they
        // are.
        mAvatarHelper.reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void refreshUI() {
        // Uses mCurData without a null check, so it depends on onUpdateData having run first; a
        // load failure is reported to mFinalCallback.
        mAvatarHelper.load(mCurData.getAuth_thumb(), mFinalCallback);
    }

    /**
     * On failure it posts the fallback avatar background through MainThreadRunner, so the view is
     * changed on the main thread whatever thread reports the error.
     */
    public FinalCallback mFinalCallback = new FinalCallback() {
        @Override
        public void onFailed(String s, Throwable throwable) {
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    mAvatarImg.setBackgroundResource(R.drawable.avatar_no_login);
                }
            });
        }

        @Override
        public void onFinal(String s, int i, int i1) {
        }
    };

    @Override
    public void clearItem() {

    }

    /**
     * Sets the name and then picks one of two layouts: with a description, a lazily created
     * one-line text at left 276 and top 185 and the name row at top 110; without one, the name row
     * moves down to 134 and any existing description is emptied but stays attached.
     */
    @Override
    public void onUpdateData(ItemData curData, int i) {
        mCurData = curData;
        mUserNameView.setText(mCurData.getAuth_name());
        if (!TextUtils.isEmpty(mCurData.getAuthorDesc())) {
            if (null == mUserDescView) {
                mUserDescView = new SkyTextView(getContext());
                mUserDescView.setSingleLine(true);
                mUserDescView.setMarqueeRepeatLimit(-1);
                mUserDescView.setEllipsize(TextUtils.TruncateAt.END);
                mUserDescView.setIncludeFontPadding(false);
                mUserDescView.setTextSize(ScreenAdapter.dpToPx(32));
                mUserDescView.setTextColor(Color.parseColor("#66ffffff"));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(660),
                        LayoutParams.WRAP_CONTENT);
                lp.leftMargin = ScreenAdapter.scaleDesignPx(276);
                lp.topMargin = ScreenAdapter.scaleDesignPx(185);
                addView(mUserDescView, lp);
            }
            mUserDescView.setText(mCurData.getAuthorDesc());

            mNameLayoutP.topMargin = ScreenAdapter.scaleDesignPx(110);
            mNameLayout.setLayoutParams(mNameLayoutP);
        } else {
            mNameLayoutP.topMargin = ScreenAdapter.scaleDesignPx(134);
            mNameLayout.setLayoutParams(mNameLayoutP);
            // The description view is created only once a non-empty description arrives, so it may
            // still be null at this point.
            if (null != mUserDescView && !TextUtils.isEmpty(mUserDescView.getText())) {
                mUserDescView.setText("");
            }
        }
    }

    /**
     * Clicks are routed to the follow button only, so the header itself never receives the
     * listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        mFollowBtn.setOnClickListener(clickListener);
    }

    /**
     * Sets the label and chooses the icon from the requested follow state and the button's current
     * focus, mirroring the four-icon choice made in the focus listener.
     */
    public void setFollowText(boolean follow) {
        if (null != mFollowBtn) {
            mFollowBtn.setText(follow ? "已关注" : "关注");
            mFollowBtn.setCompoundDrawablesWithIntrinsicBounds(
                    follow ? (mFollowBtn.hasFocus() ? getResources().getDrawable(R.drawable.author_followed_focus_icon) :
                            getResources().getDrawable(R.drawable.author_followed_icon)) :
                            (mFollowBtn.hasFocus() ? getResources().getDrawable(R.drawable.author_follow_focus_icon) :
                                    getResources().getDrawable(R.drawable.author_follow_icon)), null, null, null);
            Paint tempPaint = mFollowBtn.getPaint();
            tempPaint.measureText(mFollowBtn.getText().toString());
        }
    }

    /**
     * 设置博主top信息
     */
    public void setTopAuthorData(NResultData data) {
        // A null result leaves all four cells unchanged; the fan count goes through setFunsCount,
        // which also updates AuthorUtil's stored value.
        if (null != data) {
            mPublishVideoView.setTopText(String.valueOf(data.getTotal()));
            setPlayCount(data.getTotalPlayCount());
            setLikeCount(String.valueOf(data.getTotalLikesCount()));
            setFunsCount(String.valueOf(data.getTotalFansCount()));
        }
    }

    /**
     * Formats the play total with ItemFormatter.formatCount; a total of 0 is turned into the
     * string "0" before it is formatted.
     */
    private void setPlayCount(int totalPlayCount) {
        String playCount;
        if (totalPlayCount == 0) {
            playCount = "0";
            mWatchNumView.setTopText(playCount);
        } else {
            playCount = String.valueOf(totalPlayCount);
        }

        String result;
        if (playCount.endsWith("万")) {
            long count = (long) (10000 * Float.parseFloat(playCount.replace("万", "")));
            result = ItemFormatter.formatCount(count);
        } else {
            result = ItemFormatter.formatCount(Long.parseLong(playCount));
        }
        mWatchNumView.setTopText(result);
    }

    private void setLikeCount(String likeCount) {
        String result;
        // A count ending in "万" is taken as tens of thousands, for example "1.5万" gives 1.5 ×
        // 10000 = 15000; any other text goes to Long.parseLong, which throws NumberFormatException
        // for non-numeric input.
        if (likeCount.endsWith("万")) {
            long count = (long) (10000 * Float.parseFloat(likeCount.replace("万", "")));
            result = ItemFormatter.formatCount(count);
        } else {
            result = ItemFormatter.formatCount(Long.parseLong(likeCount));
        }
        mLikeNumView.setTopText(result);
    }

    /**
     * Shows the larger of the given count and AuthorUtil's stored count for the current author,
     * then writes that larger value back; for example "120" with a stored 150 shows 150 and keeps
     * 150, while "1.5万" with a stored 150 stores 15000.
     */
    private void setFunsCount(String funsCount) {
        long localFount;
        String result;
        if (funsCount.endsWith("万")) {
            localFount = (long) (10000 * Float.parseFloat(funsCount.replace("万", "")));
            if (null != mCurData) {
                result = ItemFormatter.formatCount(Math.max(localFount, AuthorUtil.getFollowCount(mCurData.getAuthor_id())));
            } else {
                result = ItemFormatter.formatCount(localFount);
            }
        } else {
            // A plain count must also fit into an int here, because the value written back to
            // AuthorUtil is parsed with Integer.parseInt.
            localFount = Integer.parseInt(funsCount);
            if (null != mCurData) {
                result = ItemFormatter.formatCount(Math.max(Long.parseLong(funsCount), AuthorUtil.getFollowCount(mCurData.getAuthor_id())));
            } else {
                result = ItemFormatter.formatCount(Long.parseLong(funsCount));
            }
        }
        mFansNumView.setTopText(result);
        // Without a current item there is no author id, so the shown count is the parsed value
        // alone and nothing is stored.
        if (null != mCurData) {
            AuthorUtil.setFollowCount(mCurData.getAuthor_id(), Math.max(localFount,
                    AuthorUtil.getFollowCount(mCurData.getAuthor_id())));
        }
    }

    /**
     * Saves the raw string on the current item, then shows the same merged maximum as
     * setFunsCount; unlike setFunsCount, it writes nothing back to AuthorUtil.
     */
    public void setFansNumber(String s) {
        if (null != mCurData) {
            mCurData.setAuthorFunsCount(s);
        }
        String result;
        if (null != mFansNumView) {
            if (s.endsWith("万")) {
                long count = (long) (10000 * Float.parseFloat(s.replace("万", "")));
                if (null != mCurData) {
                    result = ItemFormatter.formatCount(Math.max(count, AuthorUtil.getFollowCount(mCurData.getAuthor_id())));
                } else {
                    result = ItemFormatter.formatCount(count);
                }
            } else {
                if (null != mCurData) {
                    result = ItemFormatter.formatCount(Math.max(Long.parseLong(s), AuthorUtil.getFollowCount(mCurData.getAuthor_id())));
                } else {
                    result = ItemFormatter.formatCount(Long.parseLong(s));
                }
            }
            mFansNumView.setTopText(result);
        }
    }

    public void setTopFocus() {
        mFollowBtn.requestFocus();
    }

    /**
     * Switching focusability off keeps requestFocus in setTopFocus from moving focus to the follow
     * button.
     */
    public void setTopFocusble(boolean b) {
        mFollowBtn.setFocusable(b);
        mFollowBtn.setFocusableInTouchMode(b);
    }

    public void setEvaluateData(AuthorEvaluateData evaluateData) {
        // A missing evaluation or a review total of zero or less hides the strip and shows the
        // placeholder text instead.
        if (null == evaluateData || evaluateData.totalReview <= 0) {
            mEvaluateLayout.setVisibility(GONE);
            setNoEvaluateView(true);
        } else {
            mEvaluateLayout.setEvaluateData(evaluateData);
            mEvaluateLayout.setVisibility(View.VISIBLE);
            setNoEvaluateView(false);
        }
    }

    /**
     * The placeholder is created on first need, centred horizontally at top 300, and afterwards
     * only shown or hidden.
     */
    private void setNoEvaluateView(boolean b) {
        if (b) {
            if (null == noEvaluateView) {
                noEvaluateView = new TextView(getContext());
                noEvaluateView.setTextColor(Color.WHITE);
                noEvaluateView.setTextSize(ScreenAdapter.dpToPx(28));
                noEvaluateView.setText("还没有用户对视频进行评价");
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.topMargin = ScreenAdapter.scaleDesignPx(300);
                addView(noEvaluateView, lp);
            }
            noEvaluateView.setVisibility(View.VISIBLE);
        } else {
            if (null != noEvaluateView) {
                noEvaluateView.setVisibility(GONE);
            }
        }
    }
}
