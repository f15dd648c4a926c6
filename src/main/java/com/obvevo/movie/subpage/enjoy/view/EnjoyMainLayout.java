/*
 * Builds the full-screen playback page by stacking, in child order, the player view, a poster
 * image, an error overlay, the bottom info list, a top shadow, focus placeholders, a license tip,
 * a corner logo and a tip bubble; loading, pause and seek views are added on top later, when they
 * are needed. Callbacks from the EnjoyInfoLayout list reach this class first and are passed on to
 * a single OnInfoLayoutEventListener. Focus works in two modes, chosen by mInfoViewIsShow. When
 * the list is shown, list items hold focus. When it is hidden, mFullScreenFocusView holds focus
 * and forwards keys. mLeaveView, mCurSelectPosition and isAnimStart are shared by the focus,
 * animation and refresh methods, and onDestroy detaches the listeners that init registered.
 */
package com.obvevo.movie.subpage.enjoy.view;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevo.movie.R;

import app.cheese.base.CheeseLog;
import home.helper.SkyToastHelper;
import app.setting.server.ServerAddressManager;
import c.g.d.animation.AnimationHelper;
import app.AnimationEndListener;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.obvevo.home.ui.SkyToastView;
import com.obvevo.movie.commonview.CheesePlayLoadLayout;
import com.obvevo.movie.data.ItemData;
import com.obvevo.play.sdk.player.view.CheeseCCVideoView;
import com.obvevo.play.sdk.player.view.CheeseVideoPlayer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.obbetia.ui.api.ROUNDTYPE;
import com.obbetia.ui.api.SkyShapeDrawable;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;

import java.util.List;

/**
 * Implements the list's listener interfaces itself, so every list callback passes through here
 * first. The boundary and other-key callbacks are gated by isAnimStart and mInfoViewIsShow before
 * they reach mEventListener.
 */
public class EnjoyMainLayout extends FrameLayout implements OnBoundaryListener, OnItemClickListener, OnItemFocusChangeListener, OnLoadMoreListener, EnjoyInfoLayout.OnInfoSeekEventListener {
    public static final int DOWN_TIP_TYPE_INFO = 0; //无操作时信息提示类型
    public static final int DOWN_TIP_TYPE_SEEK = 1; //调节进度时提示类型
    public static final int UP_TIP_TYPE_BACK = 2; //返回键引导提示类型
    /**
     * Counts held up-key events inside the current two-second window in showBackTipToast. It
     * returns to 0 after the window expires, after the back tip is considered, or when another key
     * arrives.
     */
    public int upTimes;
    /**
     * -1 until showTip first runs. hideTip picks the info-tip hide animation only for
     * DOWN_TIP_TYPE_INFO, and the toast-out animation for any other stored value.
     */
    public int mTipType=-1;

    public View mPlayerView; //播放窗口视图
    public SkyTextView mErroTipView;//视频资源下架提示视图
    public SkyTextView mErroCountView;//视频资源下架倒计时视图
    /**
     * The last list item that had focus or reported a boundary, also set by setAutoPlayLeaveView.
     * Back on the full-screen view, onSeekOnKeyUp and setEnjoyFocus return focus to it.
     */
    public EnjoyNewItem mLeaveView;
    public LinearLayout mErroTipLayout;
    public CheesePlayLoadLayout mLoadingView;//加载视图
    public View mPauseView; //暂停视图
    public EnjoyInfoLayout mInfoLayout; //视频信息视图
    /**
     * Non-null only until the runnable posted by setInfoData removes it. While it exists,
     * getTopFirstView and setEnjoyFocus prefer it over any list item.
     */
    public View mHoldFocusView;//用于控制整个页面焦点
    public View mTopShadowView; //顶部遮罩视图头部
    /**
     * Takes focus while the info list is hidden, so its key listener sees the remote keys.
     */
    public View mFullScreenFocusView; //用于全屏时控制焦点

    public View mSeekBtnView;  //进度条按钮视图
    public View mSeek; //进度条视图

    public TextView mLicenseTipView; /*鉴权失败提示*/

    public TextView mTipView; /*提示*/
    /**
     * One drawable shared by every tip type. showTip recolours it for each type and assigns it to
     * mTipView again.
     */
    public SkyShapeDrawable mTipDrawable;
    /**
     * Replaced with a new params object on each showTip call, so the initial value only sizes the
     * hidden bubble.
     */
    public FrameLayout.LayoutParams mTipParams;

    /**
     * In System.currentTimeMillis units; 0 means no up-key window is open in showBackTipToast.
     */
    public long lastKeyTime;
    /**
     * Time of the last back tip, used to show it at most once per ten seconds.
     */
    public long lastShowTime ;
    public View mRightLogoView; //右上角超鲜logo
    /**
     * The topMargin starts at the scaled 20 and is moved by onVideoPlayPrepared. showTip reads it
     * to decide whether the info tip must sit below the logo.
     */
    public FrameLayout.LayoutParams mRightShadowParams; //右上角超鲜logo参数
    public AnimationHelper mAnimHelper;

    /**
     * Updated when an item gains focus. Every refresh*State method targets the item at this
     * position, and resetDefaultScrollState returns it to 0.
     */
    public int mCurSelectPosition=0;
    /**
     * Set true only at the end of onSeekOnKeyUp; showInfoView and setEnjoyFocus set it back to
     * false.
     */
    public boolean mItemFocusIsDown=false;
    public OnInfoLayoutEventListener mEventListener;
    /**
     * Set by setEnjoyFocus and cleared by setVisibility whenever the layout is hidden. setInfoData
     * selects item 0 only while it is true.
     */
    public boolean needFocus    = false;
    /**
     * Starts true because the list is visible after init. The four boundary callbacks and
     * onOtherKeyEvent forward events only while it is true.
     */
    public boolean mInfoViewIsShow = true;
    /**
     * Only stored and returned through getIsTopBound and setIsTopBound; no code shown here reads
     * it.
     */
    public boolean isTopBound=false;//推荐列表是否滚到最顶部
    /**
     * True only between the start and end of the slide-in in showInfoView. During that time the
     * boundary and other-key callbacks return true without consulting the listener.
     */
    public boolean isAnimStart  = false;

    public View mLikeClickTipView;//喜欢点击提示

    /**
     * The poster URL after image-host replacement. refreshPostView uses it to skip reloading the
     * same URL, and the cache eviction in hidePlayerPoster and onDestroy uses it too.
     * hidePlayerPoster sets it back to null.
     */
    public String mPosterUrl;
    public View mPosterView;//播放前封面

    /**
     * init runs before initFullFocusView, so the full-screen focus view is added after every child
     * created in init and is drawn above them. playView must be non-null, because init calls
     * setBackground on it.
     */
    public EnjoyMainLayout(Context context,View playView) {
        super(context);
        init(playView);
        initFullFocusView();

    }

    /**
     * The order of the addView calls is the drawing order. The player goes in first and sits at
     * index 0, and each later overlay draws above the one before it.
     */
    private void init(View playView) {
        setClipChildren(false);
        setClipToPadding(false);

        mPlayerView=playView;
        mPlayerView.setBackground(null);
        // Sized to the ScreenAdapter screen dimensions, not MATCH_PARENT; changePlayerView applies
        // the same size to a replacement player.
        addView(mPlayerView,new FrameLayout.LayoutParams(ScreenAdapter.getScreenWidth(),ScreenAdapter.getScreenHeight()));

        // The image loader supplies the poster view. It stays INVISIBLE until refreshPostView has
        // a non-empty poster URL.
        mPosterView = ImageLoaderManager.getImageLoader().getView(getContext());

        mPosterView.setVisibility(INVISIBLE);

        this.addView(mPosterView, new FrameLayout.LayoutParams(
                ScreenAdapter.getScreenWidth(),ScreenAdapter.getScreenHeight()));

        // A full-screen translucent overlay that stays GONE until showPlayErroTip(true, ...).
        mErroTipLayout=new LinearLayout(getContext());
        mErroTipLayout.setBackgroundColor(0xcc111111);
        mErroTipLayout.setGravity(Gravity.CENTER);
        mErroTipLayout.setOrientation(LinearLayout.VERTICAL);
        mErroTipLayout.setVisibility(GONE);
        addView(mErroTipLayout, new FrameLayout.LayoutParams(
                ScreenAdapter.getScreenWidth(),ScreenAdapter.getScreenHeight()));

        mErroTipView = new SkyTextView(getContext());
        mErroTipView.setTextSize(ScreenAdapter.dpToPx(48));
        mErroTipView.setTextColor(Color.WHITE);
        mErroTipView.setGravity(Gravity.CENTER);
        mErroTipView.getPaint().setFakeBoldText(true);
        mErroTipView.setText("当前视频已下线~");
        mErroTipLayout.addView(mErroTipView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin=ScreenAdapter.scaleDesignPx(20);
        mErroCountView = new SkyTextView(getContext());
        mErroCountView.setTextSize(ScreenAdapter.dpToPx(28));
        mErroCountView.setTextColor(0x99ffffff);
        mErroCountView.setGravity(Gravity.CENTER);
        mErroTipLayout.addView(mErroCountView,layoutParams);
        // Hidden until showPlayErroTip receives a non-empty countdown string.
        mErroCountView.setVisibility(View.GONE);

        //添加序列视图，子标题视图
        mInfoLayout = new EnjoyInfoLayout(getContext());
        // The five setters here are matched by the five null setters in onDestroy.
        mInfoLayout.setOnBoundaryListener(this);
        mInfoLayout.setOnItemClickListener(this);
        mInfoLayout.setOnItemFocusChangeListener(this);
        mInfoLayout.setOnLoadMoreListener(this);
        mInfoLayout.setOnInfoSeekEventListener(this);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(
                ScreenAdapter.getScreenWidth(),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full screen width, anchored to the bottom centre, with height taken from the list's own
        // content.
        infoParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        this.addView(mInfoLayout, infoParams);

        //添加顶部遮罩视图
        mTopShadowView = new View(getContext());
        mTopShadowView.setBackgroundResource(R.drawable.play_top_shadow);
        this.addView(mTopShadowView, new FrameLayout.LayoutParams(ScreenAdapter.getScreenWidth(), ScreenAdapter.scaleDesignPx(350)));

        // A focusable 100x100 view in the centre that gives the page a focus target before list
        // data arrives. setInfoData removes it.
        mHoldFocusView = new View(getContext());
        mHoldFocusView.setFocusable(true);
        mHoldFocusView.setFocusableInTouchMode(true);
        this.addView(mHoldFocusView, new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(100), ScreenAdapter.scaleDesignPx(100), Gravity.CENTER));

        //添加鉴权失败提示
        mLicenseTipView = new TextView(getContext());
        mLicenseTipView.setTextSize(ScreenAdapter.dpToPx(45));
        mLicenseTipView.setTextColor(Color.WHITE);
        mLicenseTipView.getPaint().setFakeBoldText(true);
        mLicenseTipView.setVisibility(View.GONE);
        mLicenseTipView.setText("云视听内容平台鉴权失败");
        mLicenseTipView.setBackgroundResource(R.drawable.b_3a_round);
        this.addView(mLicenseTipView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER));

        //右上角超鲜logo
        mRightLogoView = new View(getContext());
        mRightLogoView.setBackgroundResource(R.drawable.enjoy_logo_right);

        // A 408x104 logo anchored top-right with scaled 20 margins. onVideoPlayPrepared later
        // recomputes only its topMargin.
        mRightShadowParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(408),ScreenAdapter.scaleDesignPx(104), Gravity.RIGHT);
        mRightShadowParams.topMargin = ScreenAdapter.scaleDesignPx(20);
        mRightShadowParams.rightMargin = ScreenAdapter.scaleDesignPx(20);
        addView(mRightLogoView, mRightShadowParams);
        // INVISIBLE keeps its layout slot. setRightLogeState(true), called for example by the info
        // tip in showTip, makes it visible.
        mRightLogoView.setVisibility(View.INVISIBLE);

        // One bubble serves every tip type, with a 40-pixel rounded background and single-line
        // centred text. It stays GONE until showTip.
        mTipView = new TextView(getContext());
        mTipDrawable = new SkyShapeDrawable(getContext());
        mTipDrawable.setRoundType(ROUNDTYPE.ALL);
        mTipDrawable.setCornerRadiu(ScreenAdapter.scaleDesignPx(40));
        mTipDrawable.setColor(0x99000000);
        mTipView.setBackground(mTipDrawable);
        mTipView.setTextColor(0xccffffff);
        mTipView.setSingleLine(true);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setPadding(ScreenAdapter.scaleDesignPx(30), 0, ScreenAdapter.scaleDesignPx(30), 0);
        mTipView.setVisibility(GONE);
        // Default params only; showTip installs new params before the bubble is ever shown.
        mTipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                ScreenAdapter.scaleDesignPx(68));
        this.addView(mTipView, mTipParams);


    }

    /**
     * 初始化全屏焦点视图
     */
    private void initFullFocusView(){
        // A 200x200 focusable view in the top-left corner. hideAllView and setFullViewFocus make
        // it focusable again and request focus for it.
        mFullScreenFocusView =new View(getContext());
        mFullScreenFocusView.setFocusable(true);
        mFullScreenFocusView.setFocusableInTouchMode(true);
        mFullScreenFocusView.requestFocus();
        this.addView(mFullScreenFocusView,new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(200),ScreenAdapter.scaleDesignPx(200)));

        mFullScreenFocusView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up events are consumed without action, so each press acts once on key down,
                // and held-key repeats, being down events, are forwarded again.
                if(event.getAction()==KeyEvent.ACTION_UP){
                    return true;
                }

                // Centre, enter and all four direction keys go unchanged to
                // onFullFocusViewKeyEvent. Each returns true even when no listener is set, so
                // these keys never fall through.
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (mEventListener != null) {
                            mEventListener.onFullFocusViewKeyEvent(v, keyCode);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (mEventListener != null) {
                            mEventListener.onFullFocusViewKeyEvent(v, keyCode);
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (mEventListener != null) {
                            mEventListener.onFullFocusViewKeyEvent(v, keyCode);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (mEventListener != null) {
                            mEventListener.onFullFocusViewKeyEvent(v, keyCode);
                        }
                        return true;
                    // Back is handled here rather than forwarded. It hides the pause icon, moves
                    // focus to the last list item before showInfoView disables this view's
                    // focusability, then brings the list back.
                    case KeyEvent.KEYCODE_BACK:
                        showPauseView(false);
                        if (mLeaveView != null) {
                            mLeaveView.requestFocus();
                        }
                        showInfoView();
                        return true;

                }
                // Any other key is left to normal dispatch.
                return false;
            }
        });
    }


    /**
     * 添加底部进度条按钮视图
     */
    public void addSeekBtnView(View view) {
        // Only the first view passed in is added; later calls keep the existing one.
        if (mSeekBtnView == null) {
            mSeekBtnView = view;
            this.addView(mSeekBtnView);
        }
    }

    /**
     * 添加进度条
     */
    public void addSeekView(View view){
        // Adds the view at the bottom with wrap-content size, above all children present at the
        // time of the call; mSeek refers to the most recent view.
        mSeek=view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM;
        this.addView(mSeek,params);
    }



    /**
     * 切换播放窗口视图
     * @param playView 新的播放窗口
     */
    public void changePlayerView(View playView) {
        // Reinserting at the old child index keeps the new player below the overlays. If the old
        // view is detached, for example after setVisibility hid this layout, the index is -1; the
        // new view is then left for setVisibility to attach at index 0, or added at 0 when visible.
        int playViewIndex = this.indexOfChild(mPlayerView);
        this.removeView(mPlayerView);

        mPlayerView = playView;
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                ScreenAdapter.getScreenWidth(),ScreenAdapter.getScreenHeight());
        mPlayerView.setLayoutParams(layoutParams);
        if (playViewIndex >= 0 || getVisibility() == VISIBLE) {
            this.addView(mPlayerView, Math.max(playViewIndex, 0));
        }
    }

    /**
     * 显示推荐列表左上角喜欢功能引导标签
     */
    public void showLikeClickTip(){

    }

    /**
     * 隐藏推荐列表左上角喜欢功能引导标签
     */
    public void hideLikeClickTip(){
        // Clears the field after removal so that a second call finds null and does nothing.
        if(mLikeClickTipView!=null){
            mLikeClickTipView.clearAnimation();
            this.removeView(mLikeClickTipView);
            mLikeClickTipView = null;
        }
    }



    /**
     * 显示播放错误提示
     * @param show 是否显示
     * @param countDownTime 倒计时
     */
    public void showPlayErroTip(boolean show,String countDownTime){
        // Hiding uses INVISIBLE, while the initial state is GONE; both remove the overlay from
        // sight.
        mErroTipLayout.setVisibility(show?VISIBLE:INVISIBLE);

        // The countdown line appears only when the overlay is shown and the text is non-empty. For
        // example "5" becomes "5s后自动为您播放下一个". A null or empty value, or show false, hides the
        // line.
        if (show&&!TextUtils.isEmpty(countDownTime)) {
            mErroCountView.setVisibility(VISIBLE);
            StringBuilder builder = new StringBuilder(countDownTime);
            builder.append("s后自动为您播放下一个");
            mErroCountView.setText(builder);
        }else{
            mErroCountView.setVisibility(GONE);
        }
    }

    /**
     * 显示鉴权失败提示
     */
    public void showLicenseTip(boolean show){
        // The text is set again on every call before the visibility changes.
        mLicenseTipView.setText("云视听内容平台鉴权失败");
        mLicenseTipView.setVisibility(show?VISIBLE:INVISIBLE);
    }



    /**
     * 上部主要信息是否显示
     * @param show 是否显示
     */
    public void showMainLayout(boolean show) {
        // Affects only the top shadow, the info list and the player. The player is made INVISIBLE
        // but stays attached, unlike in the setVisibility override, which detaches it.
        mTopShadowView.setVisibility(show? VISIBLE :INVISIBLE);
        mInfoLayout.setVisibility(show? VISIBLE :INVISIBLE);
        mPlayerView.setVisibility(show?VISIBLE:INVISIBLE);
    }

    public void showLoadingView(){
        // Created and added on the first call only, centred at 198x198. Later calls just restart
        // its animation.
        if(mLoadingView==null){
            mLoadingView = new CheesePlayLoadLayout(getContext());
            this.addView(mLoadingView, new FrameLayout.LayoutParams(
                    ScreenAdapter.scaleDesignPx(198),ScreenAdapter.scaleDesignPx(198),Gravity.CENTER));
            mLoadingView.setVisibility(View.VISIBLE);
        }
        mLoadingView.startAnim();
    }

    /**
     * Removes the view and nulls the field, so the next showLoadingView builds a new one above the
     * current children.
     */
    public void hideLoadingView(){
        if(mLoadingView!=null){
            mLoadingView.setFocusable(false);
            mLoadingView.stopAnim();
            mLoadingView.setVisibility(View.GONE);

            this.removeView(mLoadingView);

            mLoadingView = null;
        }
    }

    /**
     * 刷新播放界面
     */
    public void refreshPostView(String poster){
        // An empty or null poster changes nothing, not even visibility.
        if (!TextUtils.isEmpty(poster)){
            String posterTemp = poster;
            // When an image server URL is configured, the poster's host is replaced by it before
            // comparison and loading.
            if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl())){
                posterTemp = ServerAddressManager.getInstance().replaceImgHost(poster,ServerAddressManager.getInstance().getImageServerUrl());
            }


            // The comparison uses the rewritten URL. Passing the same poster twice loads it once,
            // and the second call only makes sure the view is visible.
            if (!TextUtils.equals(mPosterUrl,posterTemp)){

                mPosterUrl = posterTemp;

                // The image is resized to scaled 1280x720 and faded in over 300 ms.
                ImageLoaderManager.getImageLoader().with(getContext())
                        .load(mPosterUrl)
                        .resize(ScreenAdapter.scaleDesignPx(1280),ScreenAdapter.scaleDesignPx(720))
                        .showFade(true,300)
                        .showAnimation(true)
                        .into(mPosterView);
            }

            if (mPosterView.getVisibility()!= VISIBLE){
                mPosterView.setVisibility(VISIBLE);
            }



        }
    }


    /**
     * 视频开始播放时隐藏加载视图和封面
     */
    public void isViedeoStartPlay(){

        // The loading view is removed first, then the poster fades out.
        hideLoadingView();
        hidePlayerPoster();

    }

    /**
     * 隐藏播放前封面
     */
    public void hidePlayerPoster(){
        // Fades the poster to alpha 0 over 500 ms. The view is then cleared, its alpha is restored
        // to 1 so the next refreshPostView shows it opaque, and it is hidden.
        mPosterView.animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                super.onAnimationEnd(animation);
                ImageLoaderManager.getImageLoader().with(getContext()).reset(mPosterView);
                mPosterView.setAlpha(1);
                mPosterView.setVisibility(GONE);
                // The URL is evicted from the memory cache and then set to null, so a later
                // refreshPostView with the same URL loads it again instead of skipping it.
                if (!TextUtils.isEmpty(mPosterUrl)){
                    ImageLoaderManager.getImageLoader().clearCacheFromMemory(mPosterUrl);
                }
                mPosterUrl = null;
            }
        }).start();
    }

    public void hideRightLogo(){
    }

    public void refreshCollectStatus(boolean isCollect,boolean updataView){
    }

    /**
     * 显示或隐藏右上角logo
     * @param isEnable 是否显示
     */
    public void setRightLogeState(boolean isEnable){
        // Visibility is written only when it actually changes. Hiding uses INVISIBLE, so the logo
        // keeps its layout slot.
        if (isEnable){
            if(mRightLogoView.getVisibility()!=VISIBLE){
                mRightLogoView.setVisibility(VISIBLE);
            }
        }else{
            if(mRightLogoView.getVisibility()==VISIBLE){
                mRightLogoView.setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * Loads the list, shows it, and selects item 0 only when setEnjoyFocus has been called since
     * the layout was last hidden.
     */
    public void setInfoData(List<ItemData> datas) {
        mInfoLayout.initData(datas);
        mInfoLayout.getInfoView().setVisibility(VISIBLE);
        if(needFocus){
            mInfoLayout.selectItem(0);
        }
        // The hold-focus view is removed in a runnable posted to the list rather than right away.
        // After removal, getTopFirstView and setEnjoyFocus fall back to list items, and nulling
        // the field makes later calls skip the block.
        mInfoLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mHoldFocusView != null) {
                    mHoldFocusView.setFocusable(false);
                    removeView(mHoldFocusView);
                    mHoldFocusView = null;
                }
            }
        });
    }




    public void setOnInfoLayoutEventListener(OnInfoLayoutEventListener eventListner) {
        mEventListener = eventListner;
    }



    /**
     * The player is detached whenever the layout is hidden and re-attached at index 0 (the bottom
     * of the stack) when shown again. changePlayerView relies on this for a player swapped in
     * while hidden.
     */
    @Override
    public void setVisibility(int visibility) {
        if(visibility==VISIBLE){
            if(mPlayerView.getParent()==null){
                this.addView(mPlayerView,0);
            }
        }else{
            this.removeView(mPlayerView);
        }
        // Hiding also clears needFocus, so a later setInfoData will not auto-select item 0 until
        // setEnjoyFocus runs again.
        if (visibility!=VISIBLE){
            needFocus = false;
        }
        super.setVisibility(visibility);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every direction key-down that reaches this layout is reported to the listener, with a
        // null view and position -1. The return value is ignored, and the event still goes through
        // normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // 方向键按下时通知监听器
                    if (mEventListener != null) {
                        mEventListener.onInfoOtherKeyEvent(null, -1,event.getKeyCode());
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTopBoundary(View v, int position) {
        if (!isAnimStart && mInfoViewIsShow) {
            mLeaveView = (EnjoyNewItem)v;
            // 到达顶部边界
            if (mEventListener == null || !mEventListener.onInfoBoundEvent(v, KeyEvent.KEYCODE_DPAD_UP)) {
                return false;
            }

            return true;
        }
        return true;
    }

    /**
     * Same gating and result rules as onTopBoundary, reported with KEYCODE_DPAD_DOWN.
     */
    @Override
    public boolean onDownBoundary(View v, int position) {
        if (!isAnimStart && mInfoViewIsShow) {
            mLeaveView = (EnjoyNewItem)v;
            if (mEventListener != null && mEventListener.onInfoBoundEvent(v, KeyEvent.KEYCODE_DPAD_DOWN)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Same gating and result rules as onTopBoundary, reported with KEYCODE_DPAD_LEFT.
     */
    @Override
    public boolean onLeftBoundary(View v, int position) {
        if (!isAnimStart && mInfoViewIsShow) {
            mLeaveView = (EnjoyNewItem)v;
            // 到达左边界
            if (mEventListener != null && mEventListener.onInfoBoundEvent(v, KeyEvent.KEYCODE_DPAD_LEFT)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Same gating and result rules as onTopBoundary, reported with KEYCODE_DPAD_RIGHT.
     */
    @Override
    public boolean onRightBoundary(View v, int position) {
        if (!isAnimStart && mInfoViewIsShow) {
            mLeaveView = (EnjoyNewItem)v;
            // 到达右边界
            if (mEventListener != null && mEventListener.onInfoBoundEvent(v, KeyEvent.KEYCODE_DPAD_RIGHT)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean onOtherKeyEvent(View v, int position, int keyCode) {
        if (!isAnimStart && mInfoViewIsShow) {
            mInfoLayout.setNeedScroll(true);
            if (mEventListener == null || !mEventListener.onInfoOtherKeyEvent(v, position, keyCode)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void click(View view, int position) {
        // Nothing happens without a listener or without data at that position. The checks run in a
        // fixed order and only the first match acts. Knowledge, interest and bore start the icon
        // animation before notifying; author passes only the author id.
        ItemData itemData = mInfoLayout.getItemDataByPosition(position);
        if (mEventListener != null && itemData != null) {
            if (mInfoLayout.isKnowledgeSelect(position)) {
                mInfoLayout.startIconAnimation(position);
                mEventListener.onInfoKnowledgeClick(itemData);
            } else if (mInfoLayout.isInterestSelect(position)) {
                mInfoLayout.startIconAnimation(position);
                mEventListener.onInfoInterestClick(itemData);
            } else if (mInfoLayout.isBoreSelect(position)) {
                mInfoLayout.startIconAnimation(position);
                mEventListener.onInfoBoreClick(itemData);
            } else if (mInfoLayout.isAuthorSelect(position)) {
                mEventListener.onInfoAuthorClick(itemData.getAuthor_id());
            } else if (mInfoLayout.isFollowSelect(position)) {
                mEventListener.onInfoFollowClick(itemData);
            }
        }

    }

    @Override
    public void onLoadMore(View v, int position,int lastPos) {
        CheeseLog.info2("lgx","onLoadMore--lastPosition-->"+lastPos);
        if (mEventListener != null) {
            mEventListener.onInfoLoadMore(position, lastPos);
        }
    }

    @Override
    public void onLoadPre(View v, int position,int lastPos) {
    }

    @Override
    public void focusChange(View v, int position, boolean hasFocus) {
        if (hasFocus) {
            mLeaveView = (EnjoyNewItem)v;
            mCurSelectPosition=position;
            if (mEventListener != null) {
                mEventListener.onInfoItemSelect(((EnjoyNewItem)v).getItemData(), position);
            }
        }
        ((EnjoyNewItem)v).setItemFocus(hasFocus);
    }

    @Override
    public boolean onInfoSeekBarBack() {
        return mEventListener != null && mEventListener.onInfoSeekBarBack();
    }

    @Override
    public boolean onInfoSeekBarClick() {
        return mEventListener != null && mEventListener.onInfoSeekBarClick();
    }

    @Override
    public boolean onInfoSeekBarOtherKey(int keyCode) {
        return mEventListener != null && mEventListener.onInfoSeekBarOtherKey(keyCode);
    }

    @Override
    public boolean onInfoSeekBarSeekEnd(int position, long timeMs) {
        return mEventListener != null && mEventListener.onInfoSeekBarSeekEnd(position, timeMs);
    }

    /**
     * 显示信息视图
     */
    public void showInfoView() {
        // Returns early if already shown, so a repeated call does not restart the animation or
        // touch the pause and tip views.
        if (mInfoViewIsShow) {
            return;
        }
        mFullScreenFocusView.setFocusable(false);
        mInfoViewIsShow = true;
        mItemFocusIsDown=false;
        mInfoLayout.getInfoView().setVisibility(VISIBLE);
        // Resets the alpha and translation that the property animators in hideInfoView leave
        // behind (0 and 200), so the slide starts from a clean state.
        mInfoLayout.getInfoView().setAlpha(1f);
        mInfoLayout.getInfoView().setTranslationY(0f);
        isAnimStart = true;
        // Slides the list up from a scaled 250 below to its place over 200 ms. fillAfter keeps the
        // end position, and isAnimStart blocks the boundary callbacks until the end.
        int fromY = ScreenAdapter.scaleDesignPx(250);
        int toY = 0;
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setFillAfter(true);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                isAnimStart = false;
                // Focusability of the full-screen view is switched off again at the end, so it
                // cannot take focus back from the list.
                mFullScreenFocusView.setFocusable(false);
                mFullScreenFocusView.setFocusableInTouchMode(false);
            }
        });
        mInfoLayout.getInfoView().startAnimation(animation);

        showPauseView(false);

        hideTip();
    }

    public void hideInfoView() {
        // Unlike hideAllView, this leaves focus alone and does not enable the full-screen focus
        // view.
        mInfoViewIsShow = false;

        // Fades alpha from 1 to 0 while moving the list down a scaled 200, both over 150 ms. The
        // list is made INVISIBLE at the end and keeps alpha 0, which showInfoView resets.
        ValueAnimator fadeAnim = ObjectAnimator.ofFloat(mInfoLayout.getInfoView(),"alpha",new float[]{1f,0f});
        fadeAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        ValueAnimator moveAnim = ObjectAnimator.ofFloat(mInfoLayout.getInfoView(),"translationY",new float[]{0f,ScreenAdapter.scaleDesignPx(200)});
        moveAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet setAnimator = new AnimatorSet();
        setAnimator.setDuration(150L);
        setAnimator.play(fadeAnim).with(moveAnim);
        setAnimator.start();
        setAnimator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter(){

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mInfoLayout.getInfoView().setVisibility(INVISIBLE);
            }
        });

    }

    public void hideAllView(){
        CheeseLog.debug("UUI","hideAllView-->");
        // Focus moves to the full-screen view first, so its key listener handles the remote while
        // the list is hidden.
        mInfoViewIsShow = false;
        mFullScreenFocusView.setFocusable(true);
        mFullScreenFocusView.setFocusableInTouchMode(true);
        mFullScreenFocusView.requestFocus();
        int fromY = 0;
        int toY = ScreenAdapter.scaleDesignPx(250);
        // Slides the list down a scaled 250 over 150 ms with fillAfter, then makes it INVISIBLE.
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setFillAfter(true);
        animation.setDuration(150);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new AnimationEndListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);
                mInfoLayout.getInfoView().setVisibility(INVISIBLE);
			}
        });
        mInfoLayout.getInfoView().startAnimation(animation);
        hideTip();
    }

    public void setFullViewFocus() {
        // Requests focus for the full-screen view and logs whether it actually gained focus.
        mFullScreenFocusView.setFocusable(true);
        mFullScreenFocusView.setFocusableInTouchMode(true);
        mFullScreenFocusView.requestFocus();
        CheeseLog.info2("MyEnjoyPresenter","---setFullViewFocus---"+mFullScreenFocusView.hasFocus());
    }

    public boolean isInfoViewShow() {
        return mInfoViewIsShow;
    }

    public EnjoyNewItem getLeaveView() {
        return mLeaveView;
    }

    /**
     * Priority order: the hold-focus view while it exists; then, if a last item is known, the seek
     * bar when it has focus or else that item; otherwise the item bound at mCurSelectPosition, or
     * null when none is bound.
     */
    public View getTopFirstView() {
        CheeseLog.info2("MyEnjoyPresenter","getTopFirstView--mHoldFocusView-->"+mHoldFocusView);
        if (mHoldFocusView != null) {
            return mHoldFocusView;
        } else {
            if (mLeaveView != null) {
                if(mInfoLayout.isSeekbarFocus()){
                    return mInfoLayout.getSeekbarView();
                }else{
                    return mLeaveView;
                }
            } else {

                if(mInfoLayout.getItemByPosition(mCurSelectPosition)!=null){
                    return mInfoLayout.getItemByPosition(mCurSelectPosition);
                }
                return null;
            }
        }
    }

    public boolean getIsTopBound(){
        return isTopBound;
    }

    public void setIsTopBound(boolean isTopBound){
        this.isTopBound=isTopBound;
    }

    /**
     * Marks that focus is wanted and tries the same targets as getTopFirstView, except that the
     * seek bar is never chosen. It returns the requestFocus result, or false when there is no
     * target.
     */
    public boolean setEnjoyFocus() {
        needFocus = true;
        mItemFocusIsDown=false;
        if (mHoldFocusView != null) {
            return mHoldFocusView.requestFocus();

        } else if(mLeaveView != null) {

            return mLeaveView.requestFocus();
        } else if(mInfoLayout.getItemByPosition(mCurSelectPosition)!=null){

            return mInfoLayout.getItemByPosition(mCurSelectPosition).requestFocus();
        }

        return false;
    }

    public List<ItemData> getInfoData() {
        return mInfoLayout.getLayoutDatas();
    }

    public void showBackTipToast(int keyCode,int repeatCount) {
        // Only held keys count: events with a repeatCount below 3 are ignored and do not reset the
        // window.
        if(repeatCount < 3){
            return;
        }
        // Example: the first counted up event sets upTimes to 1 and opens the window. A second one
        // 1.5 s later makes upTimes 2 inside 2000 ms, so the tip shows if the last one was over 10
        // s ago. A second one after 2.5 s resets the count to 0 and restarts the window instead.
        if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            ++upTimes;
            long now = System.currentTimeMillis();
            if(lastKeyTime>0){
                if(now -  lastKeyTime < 2000)
                {
                    if(upTimes >= 2){
                        if((now-lastShowTime)>1000*10){
                            showTip(UP_TIP_TYPE_BACK);
                            lastShowTime = now;
                        }
                        upTimes = 0;
                        lastKeyTime = now;
                    }
                }
                else{
                    upTimes = 0;
                    lastKeyTime = now;
                }
            }
            else{
                lastKeyTime = now;
            }
        }else{
            // Any other key closes the window and clears the count.
            lastKeyTime = 0;
            upTimes = 0;
        }
    }

    public void onDestroy() {
        // Clears the same five listeners registered in init. It releases the poster and evicts its
        // URL from the memory cache, but leaves mPosterUrl set.
        mInfoLayout.setOnBoundaryListener(null);
        mInfoLayout.setOnItemClickListener(null);
        mInfoLayout.setOnItemFocusChangeListener(null);
        mInfoLayout.setOnLoadMoreListener(null);
        mInfoLayout.setOnInfoSeekEventListener(null);

        ImageLoaderManager.getImageLoader().reset(mPosterView);

        if (!TextUtils.isEmpty(mPosterUrl)){
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(mPosterUrl);
        }

    }

    public int getCurSelectPosition(){
        return mCurSelectPosition;
    }
    /**
     * Receiver of all events forwarded by this layout. The boolean results of the seek and
     * boundary methods are passed back unchanged to the list callbacks above.
     */
    public interface OnInfoLayoutEventListener {
        // 基本信息操作
        boolean onInfoItemSelect(ItemData data, int position);

        void onInfoKnowledgeClick(ItemData data);

        void onInfoInterestClick(ItemData data);

        void onInfoBoreClick(ItemData data);

        boolean onInfoSeekBarOtherKey(int keyCode);

        void onFullFocusViewKeyEvent( View v, int keyCode);

        boolean onInfoBoundEvent(View v, int direction);

        boolean onInfoOtherKeyEvent(View v, int position, int keyCode);

        boolean onInfoSeekBarSeekEnd (int position,long timeMs);
        //back
        boolean onInfoSeekBarBack();
        //onclick
        boolean onInfoSeekBarClick();
        // 作者
        void  onInfoAuthorClick(String id);
        // 关注
        void  onInfoFollowClick(ItemData data);
        // 收藏
        void  onInfoCollectClick(ItemData data);
        // 喜欢
        void  onInfoLikeClick(ItemData data);
        void  onInfoLoadMore(int position,int lastPosition);
    }

    /**
     * Delegated directly to the info list.
     */
    public void updatePlayerProgress(long position, long totalDuration) {
        mInfoLayout.updatePlayerProgress(position, totalDuration);
    }

    /**
     * The toast appears only for pushed updates that report knowledge. The item at
     * mCurSelectPosition is refreshed whenever it is bound.
     */
    public void refreshKnowledgeState(long knowledgeCount, boolean hasKnowledge,boolean fromMqtt) {
        if (fromMqtt && hasKnowledge) {
            SkyToastHelper.showToast(getContext(), "有用的知识又增加了", SkyToastView.ShowTime.SHOTTIME);
        }

        // A push update shows the toast even when no item is bound at the current position.
        EnjoyNewItem item = mInfoLayout.getItemByPosition(mCurSelectPosition);
        if (item != null) {
            item.refreshKnowledgeState(knowledgeCount, hasKnowledge,fromMqtt);
        }
    }

    /**
     * Only the item currently bound at mCurSelectPosition is refreshed; nothing happens when that
     * position has no bound item.
     */
    public void refreshInterestState(long interestCount, boolean has,boolean fromMqtt) {
        EnjoyNewItem item = mInfoLayout.getItemByPosition(mCurSelectPosition);
        if (item != null) {
            item.refreshInterestState(interestCount, has,fromMqtt);
        }
    }

    /**
     * Same rule as refreshInterestState: only a bound item at mCurSelectPosition is updated.
     */
    public void refreshBoreState(boolean has,boolean fromMqtt) {
        EnjoyNewItem item = mInfoLayout.getItemByPosition(mCurSelectPosition);
        if (item != null) {
            item.refreshBoreState(has,fromMqtt);
        }
    }

    /**
     * Same rule as refreshInterestState: only a bound item at mCurSelectPosition is updated.
     */
    public void refreshFollowState(boolean has ,boolean fromMqtt) {
        EnjoyNewItem item = mInfoLayout.getItemByPosition(mCurSelectPosition);
        if (item != null) {
            item.refreshFollowState(has,fromMqtt);
        }
    }

    /**
     * Same rule as refreshInterestState: only a bound item at mCurSelectPosition is updated.
     */
    public void refreshLikeState(String showLikeDesc, boolean isLike,boolean fromMqtt) {
        EnjoyNewItem item = mInfoLayout.getItemByPosition(mCurSelectPosition);
        if (item != null) {
            item.refreshLikeState(showLikeDesc,isLike,fromMqtt);
        }
    }

    @Override
    public boolean onInfoSeekBarSeekStart() {
        return false;
    }




    public boolean infoViewIsShow() {
        return mInfoViewIsShow;
    }



    public void setSelectItem(int currentPlayPosition) {
        mInfoLayout.selectItem(currentPlayPosition);
    }

    /**
     * Makes the item bound at the given position the focus-return target. The result is null when
     * that position is not bound.
     */
    public void setAutoPlayLeaveView(int position) {
        if (mInfoLayout != null) {
            mLeaveView = mInfoLayout.getItemByPosition(position);
        }

    }

    public void resetDefaultScrollState() {
        // The list is reset only when the position is not already 0.
        if(mCurSelectPosition !=0) {
            mCurSelectPosition = 0;
            mInfoLayout.resetDefaultScrollState();
        }
    }

    public void smoothScrollPosition(int movePosition, final int targetPosition,boolean sleep) {

        // When sleep is true, the target is selected 250 ms after the scroll starts. When it is
        // false, no item is selected here.
        mInfoLayout.smoothScrollPosition(movePosition, targetPosition);

        if(sleep) {
            mInfoLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInfoLayout.selectItem(targetPosition);
                }
            }, 250);
        }

    }

    public boolean setInfoSeekbarFocus() {
        return mInfoLayout.setInfoSeekbarFocus();
    }

    /**
     * 显示或隐藏整个影片的暂停图标
     *
     * @param show 是否显示
     */
    public void showPauseView(boolean show) {
        // The pause icon is created once, on first show, centred at 154x154 and above the children
        // present at that moment. Hiding uses INVISIBLE and keeps the view for reuse.
        if (show) {
            if (mPauseView == null) {
                mPauseView = new View(this.getContext());
                mPauseView.setBackgroundResource(R.drawable.enjoy_pause_icon);
                FrameLayout.LayoutParams params = new LayoutParams(
                        ScreenAdapter.scaleDesignPx(154),
                        ScreenAdapter.scaleDesignPx(154),
                        Gravity.CENTER);
                this.addView(mPauseView, params);
            }
            if (mPauseView.getVisibility() != View.VISIBLE) {
                mPauseView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mPauseView != null) {
                if (mPauseView.getVisibility() == View.VISIBLE) {
                    mPauseView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }




    public void showTip(int type){
        if (mAnimHelper == null) {
            mAnimHelper = new AnimationHelper();
        }
        // The type is stored even when it matches no case, and hideTip later reads it to pick an
        // animation.
        mTipType=type;
        SpannableStringBuilder spanBuilder = null;
        switch (type) {
            case DOWN_TIP_TYPE_INFO: {
                String text = "【上下键】切换视频【左右键】调节进度";
                spanBuilder = new SpannableStringBuilder(text);
                // The two spans colour characters 0 to 5 and 9 to 14, which cover the bracketed
                // labels 【上下键】 and 【左右键】 of the text.
                spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_1a)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_1a)), 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTipParams = new LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(68));
                mTipParams.gravity = Gravity.RIGHT|Gravity.TOP;
                // If onVideoPlayPrepared has moved the logo, the tip sits a scaled 20 below it, at
                // logo top margin plus the logo height (scaled 104) plus 20. Otherwise it uses a
                // fixed scaled 158.
                if(mRightShadowParams.topMargin!=ScreenAdapter.scaleDesignPx(20)){
                    mTipParams.topMargin = mRightShadowParams.topMargin+mRightShadowParams.height+ScreenAdapter.scaleDesignPx(20);
                }else{
                    mTipParams.topMargin = ScreenAdapter.scaleDesignPx(158);
                }
                mTipParams.rightMargin = ScreenAdapter.scaleDesignPx(20);
                mTipDrawable.setColor(0x99000000);
                mTipView.setBackground(mTipDrawable);
                mTipView.setTextSize(ScreenAdapter.dpToPx(32));
                mTipView.setTextColor(0xccffffff);
                // The info tip also reveals the corner logo, so the two appear together.
                setRightLogeState(true);
            }
            break;
            case DOWN_TIP_TYPE_SEEK: {
                String text = "【左右键】调节进度";
                spanBuilder = new SpannableStringBuilder(text);
                spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_1a)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTipParams = new LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(68));
                // The seek tip is centred at the bottom, a scaled 250 above the edge, with smaller
                // text than the info tip.
                mTipParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                mTipParams.bottomMargin = ScreenAdapter.scaleDesignPx(250);
                mTipDrawable.setColor(0x99000000);
                mTipView.setBackground(mTipDrawable);
                mTipView.setTextSize(ScreenAdapter.dpToPx(28));
                mTipView.setTextColor(0xccffffff);
            }
            break;
            case UP_TIP_TYPE_BACK:{
                String text = "按【返回】可回到顶部菜单";
                spanBuilder = new SpannableStringBuilder(text);
                // The back tip has a fixed scaled size of 650x80 and black text on a c_1a
                // background, with no coloured span.
                mTipParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(650),ScreenAdapter.scaleDesignPx(80));
                mTipParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                mTipParams.bottomMargin = ScreenAdapter.scaleDesignPx(210);
                mTipDrawable.setColor(getResources().getColor(R.color.c_1a));
                mTipView.setBackground(mTipDrawable);
                mTipView.setTextSize(ScreenAdapter.dpToPx(32));
                mTipView.setTextColor(Color.BLACK);
            }
            break;
            default:
            break;
        }
        // An unknown type leaves spanBuilder null, so nothing is shown. The info tip uses the
        // tip-show animation; the other two bounce in.
        if (spanBuilder != null) {
            mTipView.setLayoutParams(mTipParams);
            mTipView.setText(spanBuilder);
            mTipView.setVisibility(VISIBLE);
            if(mAnimHelper!=null){
                if(type==DOWN_TIP_TYPE_INFO){
                    mAnimHelper.animateTipShow(mTipView);
                }else{
                    mAnimHelper.animateBounceIn(mTipView);
                }
            }
        }
    }

    public void hideTip(){
        // Runs only while the bubble is visible. The view becomes GONE when the chosen hide
        // animation ends, not immediately.
        if(mTipView!=null&&mTipView.getVisibility()==VISIBLE){
            if(mAnimHelper!=null){
                if(mTipType==DOWN_TIP_TYPE_INFO){
                    mAnimHelper.animateTipHide(mTipView).setAnimationListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mTipView.setVisibility(GONE);
                        }
                    });
                }else{
                    mAnimHelper.animateToastOut(mTipView).setAnimationListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mTipView.setVisibility(GONE);
                        }
                    });
                }
            }
        }
    }

    public void onSeekOnKeyUp() {
        // Focus goes back to the last item before the list slides in.
        if (mLeaveView != null) {
            mLeaveView.requestFocus();
        }
        showInfoView();
        // Set after showInfoView, which clears the flag, so it ends up true.
        mItemFocusIsDown=true;
    }

    public void setMoreInfoData(List<ItemData> datas) {
        // Unlike setInfoData, this neither removes the hold-focus view nor changes the selection.
        mInfoLayout.setMoreData(datas);

    }

    public void smoothScrollBy(int dx,int dy,int movePosition,boolean sleep){
        // Scrolls by pixels. When sleep is true, movePosition is selected 250 ms later, as in
        // smoothScrollPosition.
        mInfoLayout.smoothScrollBy(dx,dy);
        if(sleep){
            mInfoLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInfoLayout.selectItem(movePosition);
                }
            }, 250);
        }
    }

    /**
     * 视频准备完成后按实际画面高度调整右上角logo位置
     */
    public void onVideoPlayPrepared() {
        // Waits 200 ms, then measures the rendered height from the player's surface when one is
        // available, or from the view itself otherwise.
        mPlayerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int surfaceHeight;
                if (mPlayerView instanceof CheeseCCVideoView
                        && ((CheeseCCVideoView) mPlayerView).getSurface() != null) {
                    surfaceHeight = ((CheeseCCVideoView) mPlayerView).getSurface().getHeight();
                } else if (mPlayerView instanceof CheeseVideoPlayer
                        && ((CheeseVideoPlayer) mPlayerView).getSurface() != null) {
                    surfaceHeight = ((CheeseVideoPlayer) mPlayerView).getSurface().getHeight();
                } else {
                    surfaceHeight = mPlayerView.getHeight();
                }
                // Offsets the logo by half the vertical letterbox. For example, with a 1080-pixel
                // screen and an 810-pixel surface, (1080 - 810) / 2 = 135 is added to the scaled
                // 20 margin.
                mRightShadowParams.topMargin = ScreenAdapter.scaleDesignPx(20) + (ScreenAdapter.getScreenHeight() - surfaceHeight) / 2;
                mRightLogoView.setLayoutParams(mRightShadowParams);
            }
        }, 200);
    }
}
