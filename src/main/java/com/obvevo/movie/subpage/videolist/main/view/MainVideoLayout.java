/*
 * Builds and rearranges the screen of a video list page: a player view passed in by the caller,
 * with a poster, a focus frame, error and license overlays, a logo, a mask logo, loading
 * indicators, a thin progress bar and a key hint, all stacked as children of one FrameLayout. The
 * child tree is built once in initPlayer, and later children are added through the add*View
 * methods. Three layouts move the same views by editing shared LayoutParams objects in place:
 * setPlayerNomalScreen for the windowed player, setPlayerFullScreen for full screen and
 * setRelatePagePlayer for a small player on the relate page. The isFullScreen and
 * isRelatePageShowing flags record the current layout, and the show and position methods read
 * them. Key and click events on the focus frame and the more button are routed by view id to an
 * OnMainLayoutEventListener.
 */
package com.obvevo.movie.subpage.videolist.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.cheese.base.CheeseLog;
import app.settings.AppConfig;
import app.ui.CsLogger;
import app.setting.server.ServerAddressManager;
import c.g.d.animation.AnimationHelper;
import app.AnimationEndListener;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.R;
import com.obvevo.movie.commonview.CheesePlayLoadLayout;
import com.obvevo.movie.data.ItemData;
import com.obvevo.play.sdk.player.view.CheeseCCVideoView;
import com.obvevo.play.sdk.player.view.CheeseVideoPlayer;
import com.obbetia.ui.api.ROUNDTYPE;
import com.obbetia.ui.api.SkyBorderFocusDrawable;
import com.obbetia.ui.api.SkyShapeDrawable;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.api.SkyWithBGLoadingView;
import com.obbetia.ui.api.widget.CCFocusDrawable;

import java.util.List;

import static app.ScreenAdapter.scaleDesignPx;
import static app.ScreenAdapter.scaleDesignPxBy;

/**
 * Serves as the key and click listener for both the player focus frame and the more button, and
 * tells the two apart by view id.
 */
public class MainVideoLayout extends FrameLayout implements
        View.OnKeyListener, View.OnClickListener{

    public static final int STATE_PLAYER_FULL = 0;
    public String TAG = "MainVideoLayout";

    /**
     * Supplied by the caller and replaceable through changePlayerView, but always laid out with
     * mPlayerParams, so it takes the size of the current layout.
     */
    public View mPlayerView;
    /**
     * Poster image view created by the image loader; refreshPostView fills it and hidePlayerPoster
     * fades it out once playback starts.
     */
    public View mPosterView;
    public LinearLayout mTitleLayout;
    public SkyTextView mTitleView;
    public SkyTextView mErroTipView;
    public SkyTextView mErroCountView;
    public TextView mLicenseTipView;
    /**
     * Dark overlay the size of the focus frame that holds the error message and, when
     * showPlayErroTip gets a time, the countdown line below it.
     */
    public LinearLayout mErroTipLayout;

    public ProgressBar mProgressBar;
    /**
     * Replaced with a new instance by setPlayerNomalScreen and setRelatePagePlayer, so the
     * instance built in initProgressBar is not kept.
     */
    public FrameLayout.LayoutParams mProgressBarLP;
    public TextView mMoreBtn;
    public FrameLayout mPlayerFocusView;
    public ImageView noContentView;

    /**
     * One mutable instance used by the player view and, once created, by the relate page backdrop;
     * each layout change edits its fields and then reapplies it.
     */
    public FrameLayout.LayoutParams mPlayerParams;
    /**
     * The poster, the error overlay and the focus frame are all added with this same instance, so
     * resizing it in full screen resizes all three together.
     */
    public FrameLayout.LayoutParams mPlayerFocusParams;
    /**
     * Position and size of the mask logo; initPlayer sets the first margins and
     * setMaskLogoLocation rewrites all of them on each layout change.
     */
    public FrameLayout.LayoutParams maskP;

    /**
     * Windowed position of the player in design pixels, converted to screen pixels through
     * ScreenAdapter.
     */
    public int mPlayerLeftMargin = ScreenAdapter.scaleDesignPx(80);
    public int mPlayerTopMargin = ScreenAdapter.scaleDesignPx(160);

    //播放器默认宽高
    public int mDefaultPlayerW = AppConfig.enabled ? ScreenAdapter.scaleDesignPxBy(1092, AppConfig.scaleRatio) :ScreenAdapter.scaleDesignPx(1092);
    /**
     * When AppConfig is enabled, both default dimensions are also scaled by its scaleRatio;
     * otherwise only the design-pixel scaling applies.
     */
    public int mDefaultPlayerH = AppConfig.enabled ? ScreenAdapter.scaleDesignPxBy(614, AppConfig.scaleRatio):ScreenAdapter.scaleDesignPx(614);

    /**
     * Read by the focus listener, showPlayerLoading, showRecordTips, setMaskLogoLocation and onKey
     * to choose between full-screen and windowed behaviour.
     */
    public boolean isFullScreen = false;

    /**
     * One-shot flag so the key hint appears only the first time setMaskLogoLocation runs after
     * each full-screen entry; setPlayerNomalScreen sets it back to true.
     */
    public boolean mCanShowRightTip = true;
    public View mLeftListView;
    public View mSubjectView;
    public View mRelateView;
    public View mTipsView;
    public View mSeekView;
    public View mMenuView;
    public View mFullSeekBtnView;
    public View mFullBtnView;
    public View mBottomView;
    public View mAdView;
    public LayoutParams mRelateLayoutParams;
    public AnimationHelper mAnimHelper;
    public FrameLayout mRelatePagePlayerLayout;
    /**
     * True while the small relate-page player is shown; setMaskLogoLocation, hidePlayerPoster and
     * setPlayerFocus back off while it is set.
     */
    public boolean isRelatePageShowing = false;
    public CheesePlayLoadLayout mPlayLoadingView;
    /**
     * Last poster URL loaded, after host rewriting; used to skip reloading the same image and to
     * evict it from the memory cache.
     */
    public String mPosterUrl;

    public OnMainLayoutEventListener mListener;
    public ImageView mLogoMaskView;
    public ImageView mLogoView;
    public TextView mRightTipView;
    public TextView mPlayCompleteTipView;
    public LayoutParams mTipParams;
    public SkyWithBGLoadingView skyLoadingView;
    /**
     * Set once setMaskLogoLocation has placed the mask at least once, so hidePlayerPoster does not
     * show the mask at its initial placeholder position.
     */
    public boolean initLogoMaskLocationed;
    public SkyTextView mRecordTipView;

    /**
     * The child views are built from the given player view alone; the boolean argument is not
     * stored, so the layout always starts in windowed mode.
     */
    public MainVideoLayout(Context context, View playerView, boolean isFullScreen) {
        super(context);
        initPlayer(playerView);
    }

    /**
     * Children are added in stacking order, so each later addView draws above the earlier ones:
     * player, poster, error overlay, focus frame, mask, page loading, logo, progress bar and key
     * hint.
     */
    private void initPlayer(View playerView){
        //创建播放器
        mPlayerParams = new LayoutParams(mDefaultPlayerW, mDefaultPlayerH);
        mPlayerParams.leftMargin = mPlayerLeftMargin;
        mPlayerParams.topMargin = mPlayerTopMargin;
        mPlayerView = playerView;
        addView(mPlayerView,mPlayerParams);
        mPlayerView.setBackgroundColor(Color.BLACK);

        mPosterView = ImageLoaderManager.getImageLoader().getView(getContext());
        mPosterView.setVisibility(INVISIBLE);

        // The focus frame is 8 design pixels larger and starts 4 up and 4 left of the player,
        // which leaves a 4-pixel ring around it: at design scale a 1092 by 614 player gives a 1100
        // by 622 frame at 76, 156.
        mPlayerFocusParams = new LayoutParams(mDefaultPlayerW+ ScreenAdapter.scaleDesignPx(8), mDefaultPlayerH+ScreenAdapter.scaleDesignPx(8));
        mPlayerFocusParams.leftMargin = mPlayerLeftMargin - ScreenAdapter.scaleDesignPx(4);
        mPlayerFocusParams.topMargin = mPlayerTopMargin - ScreenAdapter.scaleDesignPx(4);

        // The poster takes the focus frame's bounds rather than the player's, so it also covers
        // the border ring.
        addView(mPosterView, mPlayerFocusParams);

        mErroTipLayout = new LinearLayout(getContext());
        mErroTipLayout.setBackgroundColor(0xcc111111);
        mErroTipLayout.setGravity(Gravity.CENTER);
        mErroTipLayout.setOrientation(LinearLayout.VERTICAL);
        mErroTipLayout.setVisibility(GONE);
        // Starts GONE, and showPlayErroTip switches it between VISIBLE and INVISIBLE.
        addView(mErroTipLayout, mPlayerFocusParams);

        mErroTipView = new SkyTextView(getContext());
        mErroTipView.setTextSize(ScreenAdapter.dpToPx(48));
        mErroTipView.setTextColor(Color.WHITE);
        mErroTipView.setGravity(Gravity.CENTER);
        mErroTipView.getPaint().setFakeBoldText(true);
        // Default message; showPlayErroTip changes only the countdown line, never this text.
        mErroTipView.setText("当前视频已下线~");
        mErroTipLayout.addView(mErroTipView);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScreenAdapter.scaleDesignPx(20);
        mErroCountView = new SkyTextView(getContext());
        mErroCountView.setTextSize(AppConfig.enabled ? ScreenAdapter.dpToPxScaled(28, AppConfig.scaleRatio) : ScreenAdapter.dpToPx(28));
        mErroCountView.setTextColor(0x99ffffff);
        mErroCountView.setGravity(Gravity.CENTER);
        mErroTipLayout.addView(mErroCountView, lp);
        mErroCountView.setVisibility(GONE);

        mPlayerFocusView = new FrameLayout(getContext());
        // The 4-pixel padding matches the border stroke, so a child such as the license tip stays
        // inside the focus ring.
        mPlayerFocusView.setPadding(ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(4),
                ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(4));
        // onKey and onClick tell this frame apart from the more button by this id.
        mPlayerFocusView.setId(R.id.player_focus);
        mPlayerFocusView.setFocusable(true);
        mPlayerFocusView.setFocusableInTouchMode(true);
        mPlayerFocusView.setOnKeyListener(this);
        mPlayerFocusView.setOnClickListener(this);
        addView(mPlayerFocusView, mPlayerFocusParams);

        final SkyBorderFocusDrawable borderDrawable = new SkyBorderFocusDrawable(getContext());
        borderDrawable.setStrokeWidth(ScreenAdapter.scaleDesignPx(4));
        borderDrawable.setRoundType(ROUNDTYPE.NONE);
        borderDrawable.setColor(getResources().getColor(R.color.bg_color));
        // When focus arrives, a thin border drawable is used in windowed mode and a resource
        // drawable in full screen; losing focus clears the background in both cases.
        mPlayerFocusView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if (!isFullScreen) {
                        mPlayerFocusView.setBackground(borderDrawable);
                    }else{
                        mPlayerFocusView.setBackgroundResource(R.drawable.player_fullscreen_focus);
                    }
                }else{
                    mPlayerFocusView.setBackgroundResource(0);
                }
            }
        });

        mLicenseTipView = new TextView(getContext());
        mLicenseTipView.setTextSize(AppConfig.enabled ? ScreenAdapter.dpToPxScaled(45, AppConfig.scaleRatio) :ScreenAdapter.dpToPx(45));
        mLicenseTipView.setTextColor(Color.WHITE);
        mLicenseTipView.getPaint().setFakeBoldText(true);
        mLicenseTipView.setVisibility(INVISIBLE);
        mLicenseTipView.setText("云视听内容平台鉴权失败");
        mLicenseTipView.setBackgroundResource(R.drawable.licenso_err_bg);
        // The license tip is a child of the focus frame and centred in it, so it moves with the
        // frame when the layout changes.
        LayoutParams licenseParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        mPlayerFocusView.addView(mLicenseTipView,licenseParams);

        mLogoMaskView = new ImageView(getContext());
        mLogoMaskView.setVisibility(INVISIBLE);
        mLogoMaskView.setImageResource(R.drawable.small);
        mLogoMaskView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        maskP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Initial mask position only; setMaskLogoLocation replaces these margins based on the
        // surface height.
        maskP.topMargin = ScreenAdapter.scaleDesignPxBy(170, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        maskP.leftMargin = ScreenAdapter.scaleDesignPxBy(966, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        addView(mLogoMaskView, maskP);

        skyLoadingView = new SkyWithBGLoadingView(getContext());
        // The page loading indicator starts dismissed and is shown only by showPageLoading.
        skyLoadingView.dismissLoading();
        LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.gravity = Gravity.CENTER_HORIZONTAL;
        lp4.topMargin = ScreenAdapter.scaleDesignPxBy(500, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        addView(skyLoadingView, lp4);

        mLogoView = new ImageView(getContext());
        mLogoView.setImageResource(R.drawable.logo2);
        mLogoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Logo pinned to the top right through gravity, offset by the right and top margins;
        // changeLogo later edits this same params object.
        LayoutParams lp3 = new LayoutParams(ScreenAdapter.scaleDesignPx(402), ScreenAdapter.scaleDesignPx(35), Gravity.RIGHT);
        lp3.topMargin = ScreenAdapter.scaleDesignPxBy(50, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        lp3.rightMargin = ScreenAdapter.scaleDesignPxBy(80, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        addView(mLogoView, lp3);

        initProgressBar();

        mRightTipView = new TextView(getContext());
        SkyShapeDrawable shapeDrawable = new SkyShapeDrawable(getContext());
        shapeDrawable.setRoundType(ROUNDTYPE.ALL);
        shapeDrawable.setCornerRadiu(ScreenAdapter.scaleDesignPx(40));
        shapeDrawable.setColor(0x99000000);
        mRightTipView.setBackground(shapeDrawable);
        mRightTipView.setTextColor(0xccffffff);
        mRightTipView.setSingleLine(true);
        mRightTipView.setGravity(Gravity.CENTER);
        mRightTipView.setPadding(ScreenAdapter.scaleDesignPx(30), 0,ScreenAdapter.scaleDesignPx(30) , 0);
        mRightTipView.setVisibility(GONE);
        // Fixed height of 68 with wrap width; setMaskLogoLocation rewrites the top margin to sit
        // just below the mask logo in full screen.
        mTipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(68));
        mTipParams.gravity = Gravity.RIGHT | Gravity.TOP;
        mTipParams.topMargin = ScreenAdapter.scaleDesignPx(158);
        mTipParams.rightMargin =ScreenAdapter.scaleDesignPx(20);
        mRightTipView.setTextSize(ScreenAdapter.dpToPx(32));
        SpannableStringBuilder style = new SpannableStringBuilder("【上下键】切换视频【左右键】调节进度");
        // The spans over characters 0 to 5 and 9 to 14 colour the two bracketed key names in the
        // theme colour and leave the rest of the hint plain.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_color)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_color)), 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRightTipView.setText(style);
        addView(mRightTipView, mTipParams);

        // Runs the show and hide animations for the key hint.
        mAnimHelper = new AnimationHelper();


    }

    /**
     * Builds a horizontal bar from 0 to 100 whose track and fill are layers of one LayerDrawable;
     * the bar starts invisible and lies along the bottom edge of the windowed player.
     */
    private void initProgressBar(){
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        int radius = ScreenAdapter.scaleDesignPx(5);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(0x66ffffff);
        GradientDrawable foreground = new GradientDrawable();
        foreground.setCornerRadius(radius);
        foreground.setColor(getResources().getColor(R.color.bg_color));
        // ClipDrawable reveals its rounded fill from the left in proportion to the level the
        // ProgressBar sets from its progress.
        Drawable progress = new ClipDrawable(foreground,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] drawables = new Drawable[2];
        drawables[0] = bgDrawable;
        drawables[1] = progress;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // The android background and progress ids are how ProgressBar finds the track and the
        // clipped fill inside the LayerDrawable.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        mProgressBar.setProgressDrawable(layerDrawable);
        mProgressBar.setVisibility(INVISIBLE);
        mProgressBarLP = new LayoutParams(mDefaultPlayerW, ScreenAdapter.scaleDesignPx(8));
        mProgressBarLP.leftMargin = mPlayerLeftMargin;
        // The bar overlaps the bottom 8 design pixels of the player: 160 + 614 - 8 = 766 at design
        // scale.
        mProgressBarLP.topMargin = mPlayerTopMargin + mDefaultPlayerH - ScreenAdapter.scaleDesignPx(8);
        addView(mProgressBar, mProgressBarLP);
    }

    /**
     * Called when playback starts: removes the play loading indicator and fades out the poster.
     */
    public void isViedeoStartPlay(){
        hidePlayerLoading();
        hidePlayerPoster();
    }

    public void initPostList(List<ItemData> datas){
    }


    public void scrollPosterLayoutToPosition(int pos){

    }

    public void smoothScrollPosterLayoutToPosition(int pos){

    }

    public void updataListData(int position,int itemCount){

    }

    /**
     * Creates the title row lazily on the first call and only updates its text after that; the row
     * sits at 80, 45 and the title is capped at the player width and cut with an ellipsis.
     */
    public void setPageTitle(String title){
        if (mTitleView == null) {
            mTitleLayout = new LinearLayout(getContext());
            // With clipping off, the more button's focus effect can draw outside the row bounds.
            mTitleLayout.setClipToPadding(false);
            mTitleLayout.setClipChildren(false);
            mTitleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            mTitleLayout.setPadding(0, scaleDesignPx(5), scaleDesignPx(20), scaleDesignPx(5));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = scaleDesignPx(80);
            lp.topMargin = scaleDesignPx(45);
            addView(mTitleLayout, lp);

            mTitleView = new SkyTextView(getContext());
            mTitleView.setTextSize(ScreenAdapter.dpToPx(60));
            mTitleView.setTextColor(0xffffffff);
            mTitleView.getPaint().setFakeBoldText(true);
            mTitleView.setMaxWidth(mDefaultPlayerW);
            mTitleView.setSingleLine(true);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleLayout.addView(mTitleView);
        }
        mTitleLayout.setVisibility(VISIBLE);
        mTitleView.setText(title);
    }

    /**
     * Shares mTitleView with setPageTitle, so whichever of the two runs first decides the row's
     * padding and position; the second only sets the text.
     */
    public void setPageTitleByAuthor(String title){

        if (mTitleView == null) {
            mTitleLayout = new LinearLayout(getContext());
            mTitleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            mTitleLayout.setClipToPadding(false);
            mTitleLayout.setPadding(0,0, scaleDesignPx(20),0);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = scaleDesignPx(80);
            lp.topMargin = scaleDesignPx(50);
            addView(mTitleLayout, lp);

            mTitleView = new SkyTextView(getContext());
            mTitleView.setTextSize(ScreenAdapter.dpToPx(60));
            mTitleView.setTextColor(0xffffffff);
            mTitleView.getPaint().setFakeBoldText(true);
            mTitleLayout.addView(mTitleView);
        }
        mTitleLayout.setVisibility(VISIBLE);
        mTitleView.setText(title);

    }

    /**
     * Adds the more button to the title row, so setPageTitle or setPageTitleByAuthor must already
     * have run to create mTitleLayout; repeated calls do nothing.
     */
    public void addMoreBtn(){
        if (mMoreBtn == null) {
            mMoreBtn = new TextView(getContext());
            // Starts unfocusable so D-pad navigation cannot land on it by itself; onKey makes it
            // focusable only when Up is pressed on the windowed player.
            mMoreBtn.setFocusable(false);
            mMoreBtn.setClickable(true);
            mMoreBtn.setGravity(Gravity.CENTER);
            mMoreBtn.setText(R.string.more);
            mMoreBtn.setId(R.id.menu_more);
            mMoreBtn.setTextSize(ScreenAdapter.dpToPx(24));
            mMoreBtn.setTextColor(Color.WHITE);
            mMoreBtn.setOnKeyListener(this);
            mMoreBtn.setOnClickListener(this);
            // The height is the 60-pixel button plus 8 pixels of room for the focus border.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scaleDesignPx(156), scaleDesignPx(60) + scaleDesignPx(8));
            lp.leftMargin = scaleDesignPx(30);
            lp.gravity = Gravity.CENTER_VERTICAL;
            mTitleLayout.addView(mMoreBtn, lp);

            final CCFocusDrawable moreDrawable = new CCFocusDrawable(getContext());
            moreDrawable.setBorderWidth(scaleDesignPx(3));
            moreDrawable.setBorderColor(getResources().getColor(R.color.bg_color));
            moreDrawable.setGapWidth(scaleDesignPx(2));
            moreDrawable.setSolidColor(0x1affffff);
            moreDrawable.setBorderVisible(false);
            moreDrawable.setSolidVisible(true);
            moreDrawable.setRadius(scaleDesignPx(30));
            mMoreBtn.setBackground(moreDrawable);
            // On focus the button gets dark text, a visible border, the theme fill and a started
            // drawable animation; losing focus reverses all four.
            mMoreBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ScreenAdapter.applyFocusEffect(mMoreBtn, hasFocus);
                    mMoreBtn.setTextColor(hasFocus ? Color.BLACK : 0xccffffff);
                    moreDrawable.setBorderVisible(hasFocus);
                    moreDrawable.setSolidColor(hasFocus ? getResources().getColor(R.color.bg_color) : 0x1affffff);
                    if (hasFocus) {
                        moreDrawable.start();
                    } else {
                        moreDrawable.stop();
                    }
                }
            });
        }
    }

    /**
     * Adds the menu along the bottom edge at full width; each call adds another child and keeps
     * only the latest in mMenuView.
     */
    public void addMenuView(View view){
        mMenuView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Passing the same seek bar again does nothing; passing a different one removes the previous
     * before adding the new one at the bottom.
     */
    public void addSeekbarView(View view){
        if(mSeekView!= null){
            if (mSeekView.equals(view)){
                return;
            }else{
                removeView(mSeekView);
            }
        }
        mSeekView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Only the first view is kept and added; later calls are ignored.
     */
    public void addFullSeekBtnView(View view){
        if (mFullSeekBtnView == null) {
            mFullSeekBtnView = view;
            addView(view);
        }
    }

    /**
     * Right-aligned, with its top 20 design pixels above the windowed player's top margin (160 -
     * 20 = 140).
     */
    public void addSubjectView(View view){
        mSubjectView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        lp.topMargin = ScreenAdapter.scaleDesignPx(160) - ScreenAdapter.scaleDesignPx(20);
        addView(mSubjectView, lp);
    }

    /**
     * Swaps the player view while keeping its child index, so the stacking order against the
     * poster and the focus frame stays the same, and gives it the shared mPlayerParams so it takes
     * the current layout size.
     */
    public void changePlayerView(View playerView){
        if(playerView.equals(mPlayerView)) return;
        int index = indexOfChild(mPlayerView);
        removeView(mPlayerView);
        mPlayerView = playerView;
        mPlayerView.setLayoutParams(mPlayerParams);
        addView(mPlayerView,index);
        mPlayerView.setBackgroundColor(Color.BLACK);
        CheeseLog.info2("MainLayout","changePlayerView--addView-->"+mPlayerView.getClass().toString());
    }

    /**
     * Edits the logo's existing params in place, so the right-top gravity and margins set in
     * initPlayer are kept and only the size changes.
     */
    public void changeLogo(int resId, int width, int height){
        mLogoView.setImageResource(resId);
        LayoutParams lp = (LayoutParams) mLogoView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mLogoView.setLayoutParams(lp);
    }

    public void showLogo(boolean visible){

    }

    /**
     * Only the first view is kept and added; later calls are ignored.
     */
    public void addFullBtnView(View view){
        if (mFullBtnView == null) {
            mFullBtnView = view;
            addView(view);
        }
    }

    /**
     * Creates the play loading indicator on first use and then always recomputes its params, so
     * repeated calls also move it to suit the current layout.
     */
    public void showPlayerLoading(){
        if (mPlayLoadingView == null) {
            mPlayLoadingView = new CheesePlayLoadLayout(getContext());
            addView(mPlayLoadingView, new LayoutParams(scaleDesignPx(198), scaleDesignPx(198),Gravity.CENTER));
            mPlayLoadingView.setVisibility(VISIBLE);
        }
        // Replaces the centred params used when the view was added: centred in full screen,
        // otherwise at fixed margins of 527, 368, scaled by scaleRatio when AppConfig is enabled.
        LayoutParams lp = new LayoutParams(scaleDesignPx(198), scaleDesignPx(198));
        if (isFullScreen) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.width = scaleDesignPxBy(198, AppConfig.enabled ? AppConfig.scaleRatio : 1);
            lp.height = scaleDesignPxBy(198, AppConfig.enabled ? AppConfig.scaleRatio : 1);
            lp.leftMargin = scaleDesignPxBy(527, AppConfig.enabled ? AppConfig.scaleRatio: 1);
            lp.topMargin = scaleDesignPxBy(368, AppConfig.enabled ? AppConfig.scaleRatio : 1);
        }
        mPlayLoadingView.setLayoutParams(lp);
        mPlayLoadingView.bringToFront();
        mPlayLoadingView.startAnim();
    }

    /**
     * Stops the animation and removes the view, and clears the field so the next showPlayerLoading
     * builds a fresh one.
     */
    public void hidePlayerLoading(){
        if(mPlayLoadingView != null){
            mPlayLoadingView.stopAnim();
            mPlayLoadingView.setVisibility(GONE);
            removeView(mPlayLoadingView);
            mPlayLoadingView = null;
        }
    }
    /**
     * Brings the indicator to the front first so it draws over views added later, and does not
     * restart it while it is already spinning.
     */
    public void showPageLoading() {
        skyLoadingView.bringToFront();
        if (!skyLoadingView.isSpinning()) {
            skyLoadingView.showLoading();
        }
    }

    public void hidePageLoading() {
        skyLoadingView.dismissLoading();
    }

    /**
     * Places the mask logo over the picture, whose top edge depends on letterboxing, and in full
     * screen shows the key hint below it once. The 200 ms delay lets the caller's layout changes
     * be laid out before any heights are read.
     */
    public void setMaskLogoLocation(){
        if (isRelatePageShowing) return;
        mPlayerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the video surface height when the player type exposes a surface, otherwise
                // the view height; the gap between the params height and this value is the
                // letterbox band.
                int realHeight = 0;
                if (mPlayerView instanceof CheeseCCVideoView) {
                    realHeight = ((CheeseCCVideoView) mPlayerView).getSurface() != null ? ((CheeseCCVideoView) mPlayerView).getSurface().getHeight() : mPlayerView.getHeight();
                }else if (mPlayerView instanceof CheeseVideoPlayer){
                    realHeight = ((CheeseVideoPlayer) mPlayerView).getSurface() != null ? ((CheeseVideoPlayer) mPlayerView).getSurface().getHeight() : mPlayerView.getHeight();
                }else{
                    realHeight = mPlayerView.getHeight();
                }
                if (isFullScreen) {
                    maskP.width = ScreenAdapter.scaleDesignPx(408);
                    maskP.height = ScreenAdapter.scaleDesignPx(104);
                    // Moves the mask down by half the band: for a 1080-high player showing an
                    // 810-high surface the band is 270, so the mask top is 30 (scaled) + 135 + 0.
                    maskP.topMargin = scaleDesignPx(30) + (mPlayerParams.height - realHeight) / 2 + mPlayerParams.topMargin;
                    maskP.leftMargin = scaleDesignPx(1470);
                    boolean isPlaying = false;
                    if (mPlayerView instanceof CheeseCCVideoView) {
                        isPlaying = ((CheeseCCVideoView) mPlayerView).isPlaying();
                    }else if (mPlayerView instanceof CheeseVideoPlayer){
                        isPlaying = ((CheeseVideoPlayer) mPlayerView).isPlaying();
                    }
                    // When nothing is playing, the surface height is not used and the mask falls
                    // back to 30 pixels from the top.
                    if (!isPlaying) {
                        maskP.topMargin = scaleDesignPx(30);
                    }

                    // The hint goes 20 pixels below the 104-high mask, and the flag is cleared so
                    // later calls in the same full-screen session leave it alone.
                    if (mCanShowRightTip) {
                        mTipParams.topMargin = maskP.topMargin + scaleDesignPx(104) + scaleDesignPx(20);
                        mRightTipView.setLayoutParams(mTipParams);
                        mRightTipView.setVisibility(VISIBLE);
                        mAnimHelper.animateTipShow(mRightTipView);
                        mCanShowRightTip = false;
                    }

                }else {
                    maskP.width = scaleDesignPx(188);
                    maskP.height = scaleDesignPx(74);
                    // Same band rule in windowed mode, measured from the player's top margin of
                    // 160 design pixels with a 20-pixel inset.
                    maskP.topMargin = scaleDesignPx(20) + (mPlayerParams.height - realHeight) / 2 + mPlayerParams.topMargin;
                    maskP.leftMargin = ScreenAdapter.scaleDesignPxBy(966, AppConfig.enabled ? AppConfig.scaleRatio :1);
                }
                // Checked again here because the relate page may have opened during the 200 ms
                // delay.
                if (!isRelatePageShowing()) {
                    mLogoMaskView.setLayoutParams(maskP);
                    mLogoMaskView.bringToFront();
                    mLogoMaskView.setVisibility(VISIBLE);
                }
                initLogoMaskLocationed = true;
            }
        },200);
    }

    /**
     * Does nothing if already full screen. Otherwise stretches this layout to the screen height,
     * hides the windowed decorations and grows the player and the frame-sized views to cover the
     * whole screen.
     */
    public void setPlayerFullScreen(){
        if (isFullScreen)
            return;
        if (getLayoutParams().height != ScreenAdapter.getScreenHeight()) {
            getLayoutParams().height = ScreenAdapter.getScreenHeight();
            setLayoutParams(getLayoutParams());
        }

        if (mProgressBar.getVisibility() == VISIBLE) {
            mProgressBar.setVisibility(INVISIBLE);
        }
        if (mTitleLayout != null) {
                mTitleLayout.setVisibility(INVISIBLE);
        }
        mLogoView.setVisibility(INVISIBLE);
        mLogoMaskView.setVisibility(INVISIBLE);
        // Brings the focus frame, player, poster, tips and error overlay to the front in that
        // order, so the error overlay ends on top and the player draws above the focus frame.
        mPlayerFocusView.bringToFront();
        mPlayerView.bringToFront();
        mPosterView.bringToFront();
        // mTipsView is used without a null check, so addTipsView must have run before this method.
        mTipsView.bringToFront();
        mErroTipLayout.bringToFront();
        // Set before the params change because the focus listener and setMaskLogoLocation read it.
        isFullScreen = true;

        mPlayerParams.width = ScreenAdapter.getScreenWidth();
        mPlayerParams.height = ScreenAdapter.getScreenHeight();
        mPlayerParams.leftMargin = 0;
        mPlayerParams.topMargin = 0;
        mPlayerView.setLayoutParams(mPlayerParams);

        // Editing the shared instance resizes the error overlay as well, even though only the
        // poster and the focus frame get setLayoutParams here.
        mPlayerFocusParams.width = ScreenAdapter.getScreenWidth();
        mPlayerFocusParams.height = ScreenAdapter.getScreenHeight();
        mPlayerFocusParams.leftMargin = 0;
        mPlayerFocusParams.topMargin = 0;
        mPosterView.setLayoutParams(mPlayerFocusParams);
        mPlayerFocusView.setLayoutParams(mPlayerFocusParams);
        mPlayerFocusView.requestFocus();
        // Sets the full-screen focus background directly, since requestFocus does not call the
        // focus listener again if the frame already has focus.
        mPlayerFocusView.setBackgroundResource(R.drawable.player_fullscreen_focus);
        mRightTipView.bringToFront();
        mLogoMaskView.setImageResource(R.drawable.small2);
        mLogoMaskView.bringToFront();

        // Recentres the play loading indicator only while it is animating; a stopped one is left
        // where it is.
        if(mPlayLoadingView != null && mPlayLoadingView.isLoading()){
            LayoutParams lpPlayLoading = new LayoutParams(scaleDesignPx(198), scaleDesignPx(198));
            lpPlayLoading.gravity = Gravity.CENTER;
            mPlayLoadingView.setLayoutParams(lpPlayLoading);
            mPlayLoadingView.bringToFront();
        }

        setMaskLogoLocation();
    }

    public boolean isRelatePageShowing() {
        return isRelatePageShowing;
    }

    /**
     * Returns to the windowed layout and clears the relate-page and full-screen state; also used
     * to leave the relate page, since it hides the relate backdrop and restores the default player
     * geometry.
     */
    public void setPlayerNomalScreen(boolean requestFocus){
        isRelatePageShowing = false;
        mCanShowRightTip = true;
        isFullScreen = false;
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(VISIBLE);
        }
        mLogoView.setVisibility(VISIBLE);
        mLogoMaskView.setVisibility(INVISIBLE);
        if (mRelatePagePlayerLayout != null) {
            mRelatePagePlayerLayout.setVisibility(GONE);
        }
        // Restores the defaults on the shared instances and reapplies them, giving the same 1100
        // by 622 frame at 76, 156 as initPlayer at design scale.
        mPlayerParams.width = mDefaultPlayerW;
        mPlayerParams.height = mDefaultPlayerH;
        mPlayerParams.leftMargin = mPlayerLeftMargin;
        mPlayerParams.topMargin = mPlayerTopMargin;
        mPlayerView.setLayoutParams(mPlayerParams);

        mPlayerFocusParams.width = mDefaultPlayerW + ScreenAdapter.scaleDesignPx(8);
        mPlayerFocusParams.height = mDefaultPlayerH + ScreenAdapter.scaleDesignPx(8);
        mPlayerFocusParams.leftMargin = mPlayerLeftMargin - ScreenAdapter.scaleDesignPx(4);
        mPlayerFocusParams.topMargin = mPlayerTopMargin - ScreenAdapter.scaleDesignPx(4);

        // From here on the poster shares the player's params, no longer the frame's, so it no
        // longer covers the border ring.
        mPosterView.setLayoutParams(mPlayerParams);
        mPlayerFocusView.setLayoutParams(mPlayerFocusParams);

        if(mProgressBar.getVisibility() != VISIBLE){
            mProgressBar.setVisibility(VISIBLE);
        }
        // The bar is raised first and the focus frame, tips and mask after it, so those end up
        // above the bar.
        mProgressBar.bringToFront();

        mPlayerFocusView.bringToFront();
        mTipsView.bringToFront();
        // Focus and the windowed focus background are applied only on request, so callers can
        // restore the layout without taking focus.
        if(requestFocus){
            mPlayerFocusView.requestFocus();
            mPlayerFocusView.setBackgroundResource(R.drawable.bg_player_focus);
        }
        mLogoMaskView.setImageResource(R.drawable.small);
        mLogoMaskView.bringToFront();
        // Puts a running loading indicator back at the same top-left margins that
        // showPlayerLoading uses in windowed mode.
        if(mPlayLoadingView != null && mPlayLoadingView.isLoading()){
            LayoutParams lpPlayLoading = new LayoutParams(scaleDesignPx(198), scaleDesignPx(198));
            lpPlayLoading.gravity = Gravity.TOP | Gravity.LEFT;
            lpPlayLoading.leftMargin = ScreenAdapter.scaleDesignPxBy(527, AppConfig.enabled ? AppConfig.scaleRatio : 1);
            lpPlayLoading.topMargin = ScreenAdapter.scaleDesignPxBy(368, AppConfig.enabled ? AppConfig.scaleRatio : 1);
            mPlayLoadingView.setLayoutParams(lpPlayLoading);
            mPlayLoadingView.bringToFront();
        }

        hideRightTip();
        setMaskLogoLocation();
        // A new 8-high bar is built because setRelatePagePlayer replaces it with a 4-high bar
        // under the small player.
        mProgressBarLP = new LayoutParams(mDefaultPlayerW, ScreenAdapter.scaleDesignPx(8));
        mProgressBarLP.leftMargin = mPlayerLeftMargin;
        mProgressBarLP.topMargin = mPlayerTopMargin + mDefaultPlayerH - ScreenAdapter.scaleDesignPx(8);
        mProgressBar.setLayoutParams(mProgressBarLP);

        // Puts the relate view back at 1080 - 120 = 960 design pixels from the top, the same place
        // addRelateView uses.
        if (mRelateView != null || mRelateLayoutParams != null) {
            mRelateLayoutParams.topMargin = ScreenAdapter.scaleDesignPx(1080) - ScreenAdapter.scaleDesignPx(120);
            mRelateView.setLayoutParams(mRelateLayoutParams);
        }
    }

    /**
     * Starts the relate view at 960 design pixels from the top, and keeps both the view and its
     * params so later calls can move it.
     */
    public void addRelateView(View view){
        mRelateLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelateLayoutParams.topMargin = ScreenAdapter.scaleDesignPx(1080) - ScreenAdapter.scaleDesignPx(120);
        addView(view, mRelateLayoutParams);
        mRelateView = view;
    }

    /**
     * Moves the relate view 120 design pixels lower, to a top margin of 1080; addRelateView must
     * have run first.
     */
    public void resetRelateLayout() {
        mRelateLayoutParams.topMargin = ScreenAdapter.scaleDesignPx(1080);
        mRelateView.setLayoutParams(mRelateLayoutParams);
    }

    /**
     * Left margin of 1216 (scaled by scaleRatio when enabled) minus 28 plain design pixels, and a
     * top 20 pixels above the player's top.
     */
    public void addListView(View view){
        mLeftListView = view;
        LayoutParams listLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        listLp.leftMargin = scaleDesignPxBy(1216, AppConfig.enabled ? AppConfig.scaleRatio : 1) - ScreenAdapter.scaleDesignPx(28);
        listLp.topMargin =ScreenAdapter.scaleDesignPx(160) - ScreenAdapter.scaleDesignPx(20);
        addView(mLeftListView, listLp);
    }

    /**
     * Fills the whole layout; setPlayerFullScreen and setPlayerNomalScreen rely on this field
     * being set.
     */
    public void addTipsView(View view){
        mTipsView = view;
        addView(mTipsView, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    /**
     * The parameter shares the field's name, hence this.; only the first view is kept and added.
     */
    public void addAdView(View mAdView) {
        if(this.mAdView==null){
            this.mAdView=mAdView;
            addView(mAdView);
        }
    }

    /**
     * When visible is true, shows a centred empty-state image and hides the focus frame, mask,
     * progress bar and relate view, then clears the poster and evicts its cached image. When
     * false, removes the image and shows the frame, bar and relate view again.
     */
    public void showEmptyData(boolean visible) {
        if (visible) {
            if (noContentView == null) {
                noContentView = new ImageView(getContext());
                LayoutParams ivLP = new LayoutParams(ScreenAdapter.scaleDesignPx(646), ScreenAdapter.scaleDesignPx(367));
                ivLP.gravity=Gravity.CENTER_HORIZONTAL;
                ivLP.topMargin=ScreenAdapter.scaleDesignPx(350);
                noContentView.setLayoutParams(ivLP);
                noContentView.setBackgroundResource(R.drawable.empty_video);
            }
            // Checking the parent prevents adding the same view twice when the empty state is
            // shown again.
            if(noContentView.getParent()==null){
                addView(noContentView);
            }
            noContentView.bringToFront();
            mPlayerFocusView.setVisibility(INVISIBLE) ;
            mLogoMaskView.setVisibility(INVISIBLE);
            if(mProgressBar!=null)
            mProgressBar.setVisibility(INVISIBLE);
            if (mRelateView != null) {
                mRelateView.setVisibility(INVISIBLE);
            }
            // Clears the poster so no stale artwork shows behind the empty state.
            ImageLoaderManager.getImageLoader().reset(mPosterView);
            if (!TextUtils.isEmpty(mPosterUrl)) {
                ImageLoaderManager.getImageLoader().clearCacheFromMemory(mPosterUrl);
            }
        } else {
            // Removes the image and drops the reference, so the next empty state builds a new one.
            if (noContentView != null) {
                removeView(noContentView);
                noContentView = null;
            }
            mPlayerFocusView.setVisibility(VISIBLE) ;
            if(mProgressBar!=null)
            mProgressBar.setVisibility(VISIBLE);
            if (mRelateView != null) {
                mRelateView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shows a resume notice with the given time, built once and then moved and raised on later
     * calls. In full screen it is centred near the bottom; in windowed mode it sits at fixed
     * margins over the player. Hiding removes the view.
     */
    public void showRecordTips(boolean show,String time){
        if (show) {
            int textSize;
            LayoutParams lp;
            if (isFullScreen) {
                textSize = ScreenAdapter.dpToPx(32);
                lp = new LayoutParams(scaleDesignPx(650),scaleDesignPx(80));
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                lp.bottomMargin = scaleDesignPx(80);
            } else {
                textSize = AppConfig.enabled ? ScreenAdapter.dpToPxScaled(28, AppConfig.scaleRatio) : ScreenAdapter.dpToPx(28);
                lp = new LayoutParams(AppConfig.enabled ? scaleDesignPxBy(585, AppConfig.scaleRatio)  : scaleDesignPx(585), AppConfig.enabled ? scaleDesignPxBy(80, AppConfig.scaleRatio) : scaleDesignPx(80));
                lp.leftMargin = scaleDesignPxBy(334, AppConfig.enabled ? AppConfig.scaleRatio: 1);
                lp.topMargin = scaleDesignPxBy(429, AppConfig.enabled ? AppConfig.scaleRatio : 1);
            }
            // The first call adds the view with the computed params; later calls reuse it, raising
            // it and applying the params for the current layout.
            if (mRecordTipView == null) {
                mRecordTipView = new SkyTextView(getContext());
                mRecordTipView.setGravity(Gravity.CENTER);
                mRecordTipView.setTextColor(Color.BLACK);
                CCFocusDrawable recordDrawable = new CCFocusDrawable(getContext());
                recordDrawable.setBorderVisible(false);
                recordDrawable.setSolidColor(getResources().getColor(R.color.bg_color));
                recordDrawable.setRadius(scaleDesignPx(40));
                mRecordTipView.setBackground(recordDrawable);
                addView(mRecordTipView, lp);
            }else{
                mRecordTipView.bringToFront();
                mRecordTipView.setLayoutParams(lp);
            }
            mRecordTipView.setTextSize(textSize);
            mRecordTipView.setText("上次观看至" + time + ", 正在自动续播");
        }else{
            if(mRecordTipView != null){
                removeView(mRecordTipView);
                mRecordTipView = null;
            }
        }
    }

    /**
     * Shows or hides the error overlay; the countdown line appears only when showing with a
     * non-empty time, for example "5" followed by the fixed suffix text.
     */
    public void showPlayErroTip(boolean show,String time){
        mErroTipLayout.setVisibility(show ? VISIBLE : INVISIBLE);
        if (show && !TextUtils.isEmpty(time)) {
            mErroCountView.setVisibility(VISIBLE);
            StringBuilder sb = new StringBuilder(time).append("s后自动为您播放下一个");
            mErroCountView.setText(sb);
        }else{
            mErroCountView.setVisibility(GONE);
        }

    }

    public void hideTitleLayout(){
        if(mTitleLayout != null){
            mTitleLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Null or empty URLs are ignored. Otherwise the host is rewritten to the configured image
     * server when one is set, the image is loaded only if the resulting URL differs from the last
     * one, and the poster is made visible.
     */
    public void refreshPostView(String posterUrl){
        if (!TextUtils.isEmpty(posterUrl)) {
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())
                    ) {
                posterUrl = ServerAddressManager.getInstance().replaceImgHost(
                        posterUrl, ServerAddressManager
                                .getInstance().getImageServerUrl());
            }
            // The comparison uses the rewritten URL, so the same poster reached through either
            // host is not loaded twice once the rewrite applies.
            if (!TextUtils.equals(mPosterUrl, posterUrl)) {
                mPosterUrl = posterUrl;
                ImageLoaderManager.getImageLoader().with(getContext()).load(mPosterUrl).resize(mDefaultPlayerW,mDefaultPlayerH).showFade(true,300).showAnimation(true).into(mPosterView);
            }
            if (mPosterView.getVisibility() != VISIBLE) {
                mPosterView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Fades the poster out over 500 ms, then clears it, hides it and evicts its cached image; the
     * mask logo is shown first if it has been placed and the relate page is not open.
     */
    public void hidePlayerPoster(){
        if (mLogoMaskView.getVisibility() != View.VISIBLE && initLogoMaskLocationed && !isRelatePageShowing()) {
            mLogoMaskView.setVisibility(View.VISIBLE);
        }
        mPosterView.animate().alpha(0).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ImageLoaderManager.getImageLoader().with(getContext()).reset(mPosterView);
                // Alpha goes back to 1 at the end so the next refreshPostView, which only sets
                // VISIBLE, shows the poster fully opaque.
                mPosterView.setAlpha(1.0f);
                mPosterView.setVisibility(GONE);
                if (!TextUtils.isEmpty(mPosterUrl)) {
                    ImageLoaderManager.getImageLoader().clearCacheFromMemory(mPosterUrl);
                }
            }
        }).start();
    }

    public void addBtnView(View view){
        mBottomView = view;
        addView(view);
    }

    /**
     * Raises the license tip within the focus frame and resets its fixed text before toggling
     * visibility.
     */
    public void showLicenseTip(boolean isShowing) {
        mLicenseTipView.bringToFront();
        mLicenseTipView.setText("云视听内容平台鉴权失败");
        mLicenseTipView.setVisibility(isShowing ? VISIBLE : INVISIBLE);
    }

    /**
     * Makes the bar visible and sets it to the played fraction times the maximum: 30000 of 120000
     * ms gives 0.25 * 100 = 25.
     */
    public void updateProgress(double currentTimeMs,long durationMs) {
        if(mProgressBar.getVisibility() != VISIBLE){
            mProgressBar.setVisibility(VISIBLE);
        }
        double progress = currentTimeMs / durationMs;
        progress *= (double)mProgressBar.getMax();
        mProgressBar.setProgress((int) progress);
    }

    /**
     * Acts only when the relate backdrop exists and is visible at call time; 200 ms later it
     * creates the end-of-video text inside the backdrop on first use and shows or hides it.
     */
    public void showPlayCompleteTip(final boolean show) {
        CsLogger.info(TAG, "showPlayCompleteTip mRelatePagePlayerLayout " + (mRelatePagePlayerLayout == null ? null : mRelatePagePlayerLayout.getVisibility()));
        if (mRelatePagePlayerLayout != null && mRelatePagePlayerLayout.getVisibility() == View.VISIBLE) {
            mRelatePagePlayerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("devuser","showPlayCompleteTip mPlayCompleteTipView");
                    if (mPlayCompleteTipView == null) {
                        mPlayCompleteTipView = new TextView(getContext());
                        mPlayCompleteTipView.setTextSize(AppConfig.enabled ? ScreenAdapter.dpToPxScaled(40,AppConfig.scaleRatio) :ScreenAdapter.dpToPx(40));
                        mPlayCompleteTipView.setTextColor(Color.WHITE);
                        mPlayCompleteTipView.getPaint().setFakeBoldText(true);
                        mPlayCompleteTipView.setVisibility(INVISIBLE);
                        mPlayCompleteTipView.setText("视频播放结束");
                        LayoutParams licenseParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                        mRelatePagePlayerLayout.addView(mPlayCompleteTipView, licenseParams);
                    }
                    if (show) {
                        // Raising the backdrop puts it above the small player, so the ending text
                        // is not hidden behind the last frame.
                        mRelatePagePlayerLayout.bringToFront();
                        mPlayCompleteTipView.setVisibility(View.VISIBLE);
                    } else {
                        mPlayCompleteTipView.setVisibility(View.INVISIBLE);
                    }
                    Log.d("devuser","showPlayCompleteTip mPlayCompleteTipView end");
                }
            },200);
        }
    }

    /**
     * Plays the hide animation only when the hint is visible, and marks it INVISIBLE when the
     * animation ends.
     */
    public void hideRightTip(){
        if(mRightTipView != null && mRightTipView.getVisibility() == VISIBLE){
            mAnimHelper.animateTipHide(mRightTipView).setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mRightTipView.setVisibility(INVISIBLE);
                }
            });
        }
    }

    /**
     * Clears the poster and evicts its cached image from memory.
     */
    public void onDestroy() {
        ImageLoaderManager.getImageLoader().reset(mPosterView);
        if (!TextUtils.isEmpty(mPosterUrl)) {
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(mPosterUrl);
        }
    }

    /**
     * Shrinks the player to 519 by 292 at 1370, 1130 design pixels on a black backdrop for the
     * relate page, and moves the progress bar beneath it; setPlayerNomalScreen undoes this.
     */
    public void setRelatePagePlayer() {
        isRelatePageShowing = true;
        mPlayerParams.width = scaleDesignPx(519);
        mPlayerParams.height = scaleDesignPx(292);
        mPlayerParams.leftMargin = scaleDesignPx(1370);
        mPlayerParams.topMargin = scaleDesignPx(1130);
        mPlayerView.setLayoutParams(mPlayerParams);

        if (mRelatePagePlayerLayout == null) {
            mRelatePagePlayerLayout = new FrameLayout(getContext());
            mRelatePagePlayerLayout.setBackgroundColor(Color.BLACK);
            // The backdrop is created once and added with the shared mPlayerParams, so it follows
            // every later change to the player geometry.
            addView(mRelatePagePlayerLayout, mPlayerParams);
        }
        mRelatePagePlayerLayout.setVisibility(VISIBLE);
        mLogoMaskView.setVisibility(INVISIBLE);

        // The backdrop was added last, so the player must be raised above it.
        mPlayerView.bringToFront();

        mProgressBarLP = new LayoutParams(mPlayerParams.width, ScreenAdapter.scaleDesignPx(4));
        mProgressBarLP.leftMargin = mPlayerParams.leftMargin;
        // A 4-high bar on the bottom edge of the small player: 1130 + 292 - 4 = 1418 at design
        // scale.
        mProgressBarLP.topMargin = mPlayerParams.topMargin + mPlayerParams.height - ScreenAdapter.scaleDesignPx(4);
        mProgressBar.setLayoutParams(mProgressBarLP);
        mProgressBar.bringToFront();

    }

    /**
     * Handles D-pad moves between the more button and the focus frame, and hands every other key
     * on these two views to the listener; without a listener it returns false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v.getId() == R.id.menu_more) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only the press of Down is consumed; the matching release and any other key fall
                // through to the listener.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    mPlayerFocusView.requestFocus();
                    // Making the button unfocusable again keeps it out of reach until Up is
                    // pressed on the player.
                    mMoreBtn.setFocusable(false);
                    return true;
                }
            }
            if (mListener != null) {
                return mListener.onMoreBtnOnKeyEvent(v, keyCode, event);
            }
        }else if (v.getId() == R.id.player_focus) {
            // Moving up to the more button works only in windowed mode and only after addMoreBtn
            // has created it.
            if (mMoreBtn != null && !isFullScreen) {
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
                        mMoreBtn.setFocusable(true);
                        mMoreBtn.setFocusableInTouchMode(true);
                        mMoreBtn.requestFocus();
                        return true;
                    }
                }
            }
            if (mListener != null) {
                return mListener.onPlayerOnKeyEvent(v, keyCode, event);
            }
        }
        return false;
    }

    /**
     * Forwards clicks on the more button and the focus frame to the listener; does nothing without
     * one.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.menu_more){
            if (mListener != null) {
                mListener.onMoreBtnClick();
            }
        }else if(v.getId() == R.id.player_focus){
            if (mListener != null) {
                mListener.onPlayerClick();
            }
        }
    }

    /**
     * Returns the width in the shared params, so the value follows the current layout rather than
     * the default.
     */
    public int getPlayerWidth(){
        return mPlayerParams.width;
    }

    public void setPlayerFocusble(boolean focusable) {
        mPlayerFocusView.setFocusable(focusable);
    }

    public void setOnMainLayoutEventListener(OnMainLayoutEventListener l){
        mListener = l;
    }

    /**
     * Callbacks for key and click events on the more button and the player frame; the key methods
     * return whether the event was consumed.
     */
    public interface OnMainLayoutEventListener{
        boolean onMoreBtnOnKeyEvent(View v, int keyCode, KeyEvent event);
        boolean onPlayerOnKeyEvent(View v, int keyCode, KeyEvent event);
        void onMoreBtnClick();
        void onPlayerClick();
    }

    /**
     * Skipped while the relate page is showing. Focus is requested at once and again on the next
     * message loop pass if it did not take, which covers a frame that was not yet ready.
     */
    public void setPlayerFocus() {
        CsLogger.debug(TAG, "setPlayerFocus isRelatePageShowing = " + isRelatePageShowing);
        if (isRelatePageShowing) return;
        mPlayerFocusView.requestFocus();
        mPlayerFocusView.post(new Runnable() {
            @Override
            public void run() {
                if (!mPlayerFocusView.hasFocus()) mPlayerFocusView.requestFocus();
            }
        });
    }

}
