/*
 * Builds a profile header in one of two modes, chosen by the type given to the constructor. Type 0
 * shows either a login button or the signed-in account's avatar, name and description. Type 1
 * shows an author's avatar, name, description, a follow toggle and four counters. Shared views
 * come from addCommonView; then addLoginView or addOtherView adds the mode's own views, and
 * outside setters fill in text. The follow button's left margin tracks the measured name width.
 * Clicking it reports an event, sends the toggle over HTTP and, on success, flips the label and
 * refreshes the fan count on the main thread.
 */
package com.obvevo.home.ui.personal;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cheese.base.AppContext;
import home.helper.MainThreadRunner;
import home.helper.SkyToastHelper;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import app.home.ui.UiStyleHelper;
import app.image.circle.CircleImageLoader;
import app.image.circle.RecyclingCircleLoader;
import app.personal.callback.PersonalHttp;
import app.personal.util.AuthorUtil;
import app.personal.util.MyPageReporter;
import app.core.main.account.AccountManager;
import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.R;
import com.obvevo.home.ui.personal.presenter.IPersonalPresenter;
import com.obvevo.home.ui.personal.view.LoginButton;
import com.rentator.view.IView;
import com.galbera.baseplugin.view.BaseMajorPluginLayout;
import com.galbera.http.core.HttpCallback;
import com.obbetia.util.imageloader.FinalCallback;

public class CommonInfoLayout extends BaseMajorPluginLayout implements IView, View.OnClickListener {
    public static final String TAG = "UAuthor";
    /**
     * Avatar side length, used both for its layout params and for the circle loader size.
     */
    public static final int DIAMETER = ScreenAdapter.scaleDesignPx(166);
    public View mAvatarImg;
    public TextView mUserNameView;
    public TextView mUserDescView;
    public TextView mFollowBtn;
    public LoginButton mNoLoginBtn;
    public PersonalItemView mPublishVideoView;
    public PersonalItemView mFansNumView;
    public PersonalItemView mLikeNumView;
    public PersonalItemView mWatchNumView;
    public FrameLayout.LayoutParams mAvatarlp;
    public FrameLayout.LayoutParams mUserNamelp;
    public FrameLayout.LayoutParams mUserDesclp;
    public FrameLayout.LayoutParams mNoLoginlp;
    public IPersonalPresenter homePresenter;
    /**
     * Computed once when the class loads, and decides whether the avatar uses
     * RecyclingCircleLoader or CircleImageLoader.
     */
    public static boolean isHisiPlatform = initIsHisiPlatform();
    public CircleImageLoader mAvatarHelper;
    /**
     * 0 selects the login mode and 1 the author mode; any other value builds only the common
     * views.
     */
    public int mType;
    /**
     * Last avatar URL after any host rewrite in setIcon; onShow reloads from it.
     */
    public String headUrl;
    public FrameLayout.LayoutParams mFollowBtnParams;
    public String mAuthorId;
    /**
     * Left padding last computed by setFollowText for the followed label.
     */
    public int padding = 0;



    public CommonInfoLayout(Context context) {
        super(context);
    }

    /**
     * addLoginView must run before setIsLogin, which adds the login button using the params
     * addLoginView creates. Type 1 calls setIcon with an empty string so the avatar starts as the
     * placeholder drawable.
     */
    public CommonInfoLayout(Context context, int type) {
        super(context);
        mType = type;
        setClipChildren(false);
        setClipToPadding(false);
        addCommonView();
        if (mType == 0) {
            addLoginView();
            setIsLogin(AccountManager.isThirdPartyLogin());
        }
        if (mType == 1) {
            addOtherView();
            setIcon("");
        }
    }

    /**
     * Each view is created only when null and removed before being added again, because addView
     * throws for a child that already has a parent. The name starts vertically centred at a 196
     * scaled left margin, and the description sits 105 scaled pixels down at the same margin, so
     * both line up to the right of the 166 scaled avatar.
     */
    private void addCommonView() {
        if (mAvatarImg == null) {
            mAvatarImg = ImageLoaderManager.getImageLoader().getView(getContext());
        }
        if (mAvatarlp == null) {
            mAvatarlp = new FrameLayout.LayoutParams(DIAMETER, DIAMETER);
            mAvatarlp.gravity = Gravity.TOP;
        }
        if (mAvatarImg.getParent() != null) {
            this.removeView(mAvatarImg);
        }
        this.addView(mAvatarImg, mAvatarlp);
        if (mAvatarHelper == null) {
            mAvatarHelper = isHisiPlatform ? new RecyclingCircleLoader(mAvatarImg) : new CircleImageLoader(mAvatarImg);
        }
        mAvatarHelper.setSize(DIAMETER, DIAMETER);
        if (mUserNameView == null) {
            mUserNameView = new TextView(getContext());
            mUserNameView.setMaxLines(1);
            mUserNameView.setMaxWidth(ScreenAdapter.scaleDesignPx(448));
            mUserNameView.setGravity(Gravity.TOP);
            mUserNameView.setEllipsize(TextUtils.TruncateAt.END);
            mUserNameView.setIncludeFontPadding(false);
            mUserNameView.setTextSize(ScreenAdapter.dpToPx(60));
            UiStyleHelper.setFakeBoldOn(mUserNameView);
            mUserNameView.setTextColor(Color.WHITE);
            if (mUserNamelp == null) {
                mUserNamelp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mUserNamelp.gravity = Gravity.CENTER_VERTICAL;
                mUserNamelp.leftMargin = ScreenAdapter.scaleDesignPx(196);
            }

        }
        if (mUserNameView.getParent() != null) {
            this.removeView(mUserNameView);
        }
        this.addView(mUserNameView, mUserNamelp);
        if (mUserDescView == null) {
            mUserDescView = new TextView(getContext());
            mUserDescView.setGravity(Gravity.TOP);
            mUserDescView.setSingleLine(true);
            mUserDescView.setEllipsize(TextUtils.TruncateAt.END);
            mUserDescView.setIncludeFontPadding(false);
            mUserDescView.setTextSize(ScreenAdapter.dpToPx(32));
            mUserDescView.setTextColor(Color.parseColor("#66ffffff"));
            if (mUserDesclp == null) {
                mUserDesclp = new LayoutParams(ScreenAdapter.scaleDesignPx(660), LayoutParams.WRAP_CONTENT);
                mUserDesclp.leftMargin = ScreenAdapter.scaleDesignPx(196);
                mUserDesclp.topMargin = ScreenAdapter.scaleDesignPx(105);
            }
        }
        if (mUserDescView.getParent() != null) {
            this.removeView(mUserDescView);
        }
        this.addView(mUserDescView, mUserDesclp);
    }

    /**
     * Creates the login button and its params but does not add the button; setIsLogin adds it when
     * no account is signed in.
     */
    private void addLoginView() {
        if (mNoLoginBtn == null) {
            mNoLoginBtn = new LoginButton(getContext());
            mNoLoginBtn.setSize(ScreenAdapter.scaleDesignPx(504), ScreenAdapter.scaleDesignPx(140));
            mNoLoginBtn.setFocusableInTouchMode(true);
            mNoLoginBtn.setFocusable(true);
            mNoLoginBtn.boldTextView(true);
            mNoLoginBtn.setTextSize(ScreenAdapter.dpToPx(60));
            mNoLoginBtn.setTextColor(Color.parseColor("#CCFFFFFF"));
            mNoLoginBtn.setText(R.string.no_login_btn_text);
            mNoLoginBtn.setOnClickListener(this);
        }
        this.setmTopFirstView(mNoLoginBtn);
        if (mNoLoginBtn.getParent() != null) {
            this.removeView(mNoLoginBtn);
        }
        if (mNoLoginlp == null) {
            mNoLoginlp = new LayoutParams(ScreenAdapter.scaleDesignPx(504), ScreenAdapter.scaleDesignPx(140));
            mNoLoginlp.topMargin = ScreenAdapter.scaleDesignPx(13);
        }
    }

    private void addOtherView() {
        if (mFollowBtn == null) {
            mFollowBtn = new TextView(getContext());
            mFollowBtn.setGravity(Gravity.CENTER_VERTICAL);
            mFollowBtn.setText("关注");
            mFollowBtn.setTextSize(ScreenAdapter.dpToPx(24));
            mFollowBtn.setTextColor(Color.WHITE);
            mFollowBtn.setFocusable(true);
            mFollowBtn.setFocusableInTouchMode(true);
            mFollowBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    setFocus(hasFocus);
                    ScreenAdapter.scaleOnFocus(v, hasFocus);
                }
            });

            mFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow, 0, 0, 0);
            mFollowBtn.setPadding(ScreenAdapter.scaleDesignPx(50), 0, 0, 0);
            mFollowBtn.setCompoundDrawablePadding(ScreenAdapter.scaleDesignPx(8));
            mFollowBtn.setOnClickListener(this);
            mFollowBtn.setBackgroundResource(R.drawable.follow_drawable);
        }
        this.setmTopFirstView(mFollowBtn);
        // measure(0, 0) uses an unspecified spec, which gives the name's natural width. Adding 226
        // scaled pixels to it leaves a 30 scaled gap after the name, whose own left margin is 196.
        // setUserName repeats this whenever the name changes.
        mFollowBtnParams = new LayoutParams(ScreenAdapter.scaleDesignPx(182),
                ScreenAdapter.scaleDesignPx(60));
        if (mUserNameView != null) {
            mUserNameView.measure(0, 0);
            mFollowBtnParams.leftMargin = mUserNameView.getMeasuredWidth()
                    + ScreenAdapter.scaleDesignPx(226);
        }
        mFollowBtnParams.gravity = Gravity.CENTER_VERTICAL;
        mFollowBtn.requestFocus();
        this.addView(mFollowBtn, mFollowBtnParams);
        // The four counters share one width W, scaled 217, and are aligned to the top-end corner
        // with right margins of 3W, 2W, W and 0. From left to right they are mPublishVideoView,
        // mFansNumView, mLikeNumView and mWatchNumView, with the last flush at the end edge.
        LayoutParams lp = new LayoutParams(ScreenAdapter.scaleDesignPx(217),
                ScreenAdapter.scaleDesignPx(166), Gravity.TOP | Gravity.END);
        if (mPublishVideoView == null) {
            mPublishVideoView = new PersonalItemView(getContext());
            mPublishVideoView.setBottomText("发布视频");
        }
        lp.rightMargin = 3 * ScreenAdapter.scaleDesignPx(217);
        this.addView(mPublishVideoView, lp);
        if (mFansNumView == null) {
            mFansNumView = new PersonalItemView(getContext());
            mFansNumView.setBottomText("粉丝数量");
        }
        lp = new LayoutParams(ScreenAdapter.scaleDesignPx(217),
                ScreenAdapter.scaleDesignPx(166), Gravity.TOP | Gravity.END);
        lp.rightMargin = 2 * ScreenAdapter.scaleDesignPx(217);
        this.addView(mFansNumView, lp);
        if (mLikeNumView == null) {
            mLikeNumView = new PersonalItemView(getContext());
            mLikeNumView.setBottomText("获得点赞量");
        }
        lp = new LayoutParams(ScreenAdapter.scaleDesignPx(217),
                ScreenAdapter.scaleDesignPx(166), Gravity.TOP | Gravity.END);
        lp.rightMargin = ScreenAdapter.scaleDesignPx(217);
        this.addView(mLikeNumView, lp);
        if (mWatchNumView == null) {
            mWatchNumView = new PersonalItemView(getContext());
            mWatchNumView.setLine(false);
            mWatchNumView.setBottomText("观看次数");
        }
        lp = new LayoutParams(ScreenAdapter.scaleDesignPx(217),
                ScreenAdapter.scaleDesignPx(166), Gravity.TOP | Gravity.END);
        this.addView(mWatchNumView, lp);
    }

    /**
     * Reads a system property and returns true when its upper-cased value contains the letter H; a
     * null value gives false.
     */
    public static boolean initIsHisiPlatform() {
        String skymodel = SystemProperties.get("ro.build.skymodel");
        if (skymodel != null) {
            skymodel = skymodel.toUpperCase();
            return skymodel.contains("H");
        }
        return false;
    }

    @Override
    public void setClick() {

    }

    @Override
    public void refrehsUI() {

    }

    @Override
    public void resetDefaultScrollState() {

    }

    /**
     * Called from the follow button's focus listener. It swaps the button's background between the
     * focused and normal drawables, and only in mode 1.
     */
    @Override
    public void setFocus(boolean focus) {
        if (mFollowBtn != null && mType == 1) {
            mFollowBtn.setBackgroundResource(focus ? R.drawable.icon_followed_focused : R.drawable.follow_drawable);
        }
    }

    /**
     * Key-down events for the four D-pad directions go to the inherited boundary listener with
     * index 0, and its result is returned. These events therefore never pass through super to the
     * children. Other keys, and all key-ups, take the normal dispatch path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    return mBoundaryListener.onTopBoundary(0, this);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return mBoundaryListener.onDownBoundary(0, this);
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return mBoundaryListener.onLeftBoundary(0, this);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return mBoundaryListener.onRightBoundary(0, this);
                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * After measuring the new text, this moves the follow button so its left margin is the name
     * width plus scaled 226. For example, a name measuring 300 pixels at a scale factor of 1 puts
     * the button at 526.
     */
    public void setUserName(String name) {

        if (mUserNameView != null) {
            mUserNameView.setText(getTextIfEmpty(name));
            mUserNameView.measure(0, 0);
            if (mFollowBtn != null) {
                mFollowBtnParams.leftMargin = mUserNameView.getMeasuredWidth()
                        + ScreenAdapter.scaleDesignPx(226);
                mFollowBtn.setLayoutParams(mFollowBtnParams);
            }
        }

    }


    /**
     * A null or empty description changes nothing, so any earlier text stays. A non-empty one
     * moves the name and follow button from vertical centre to the top with a scaled 30 margin,
     * which makes room for the description at 105.
     */
    public void setUserDesc(String desc) {
        if (mUserDescView != null) {
            desc = getTextIfEmpty(desc);
            if (!TextUtils.isEmpty(desc)) {
                mUserDescView.setText(desc);
                mUserNamelp.gravity = Gravity.TOP;
                mUserNamelp.topMargin = ScreenAdapter.scaleDesignPx(30);
                mUserNameView.setLayoutParams(mUserNamelp);
                if (mFollowBtn != null) {
                    mFollowBtnParams.gravity = Gravity.TOP;
                    mFollowBtnParams.topMargin = ScreenAdapter.scaleDesignPx(30);
                    mFollowBtn.setLayoutParams(mFollowBtnParams);
                }
            }
        }
    }

    public void setPublishVideoCount(String count) {
        if (mPublishVideoView != null)
            mPublishVideoView.setTopText(getTextIfEmpty(count));
    }

    public void setFansNumber(String number) {
        if (mFansNumView != null) {
            mFansNumView.setTopText(getTextIfEmpty(number));
        }
    }

    public void setLikeNumber(String number) {
        if (mLikeNumView != null)
            mLikeNumView.setTopText(getTextIfEmpty(number));
    }

    public void setWatchNumber(String number) {
        if (mWatchNumView != null)
            mWatchNumView.setTopText(getTextIfEmpty(number));
    }

    /**
     * Returns an empty string for null or empty input and the input itself otherwise, so the
     * setters never pass null to setText.
     */
    public String getTextIfEmpty(String number) {
        return TextUtils.isEmpty(number) ? "" : number;
    }

    public void setPresenter(IPersonalPresenter presenter) {
        this.homePresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mNoLoginBtn)) {
            AccountManager.showLoginDialog(this.getContext());
            MyPageReporter.reportButtonClick(false,"login");
        }
        if (v.equals(mFollowBtn)) {
            // Following one's own account is refused with a toast before anything is reported or
            // sent.
            if(TextUtils.equals(AccountManager.getAccountId(),mAuthorId)){
                SkyToastHelper.showShortToast(getContext(),"不能关注自己");
                return;
            }
            ReportParams params = ReportParams.create();
            params.put("author_id",mAuthorId);
            // isFollow is true while the label is still 关注, so follow_type and the HTTP flag
            // describe the requested change. Label 关注 sends follow with 1, and label 已关注 sends
            // unfollow with 0.
            params.put("follow_type",isFollow() ? "follow" : "unfollow");
            submitEvent("myPageGuest_follow",params);
            PersonalHttp.getInstance().changeFollowStatus(new HttpCallback<Boolean>() {
                @Override
                public void callback(Boolean result) {
                    // A non-true result leaves the label and counter unchanged, and so does any
                    // error.
                    if (!Boolean.TRUE.equals(result)) {
                        return;
                    }
                    MainThreadRunner.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The label has not changed yet, so isFollow still returns its
                            // pre-click value and setFollowText(isFollow()) flips it: 关注 becomes
                            // 已关注, and 已关注 becomes 关注. The fan count is read from AuthorUtil,
                            // since the response carries only a Boolean.
                            setFollowText(isFollow());
                            setFansNumber(String.valueOf(AuthorUtil.getFollowCount(mAuthorId)));
                        }
                    });
                }

                @Override
                public void error(Throwable throwable) {

                }
            }, mAuthorId, isFollow() ? "1" : "0");
        }
    }

    /**
     * Reads mFollowBtn, so it is meaningful only in mode 1. True means the button currently offers
     * to follow.
     */
    private boolean isFollow() {
        return ("关注").equals(mFollowBtn.getText());
    }

    /**
     * All four views are detached first so that repeated calls never add a view twice. When signed
     * in, the avatar, name and description come back through addView without params, which reuses
     * the params each view kept from addCommonView. When signed out, only the login button is
     * added and takes focus.
     */
    public void setIsLogin(boolean isLogin) {
        if (mNoLoginBtn != null && mNoLoginBtn.getParent() != null) {
            this.removeView(mNoLoginBtn);
        }
        if (mUserNameView != null && mUserNameView.getParent() != null) {
            this.removeView(mUserNameView);
        }
        if (mUserDescView != null && mUserDescView.getParent() != null) {
            this.removeView(mUserDescView);
        }
        if (mAvatarImg != null && mAvatarImg.getParent() != null) {
            this.removeView(mAvatarImg);
        }
        if (isLogin) {
            addView(mAvatarImg);
            String icon = AccountManager.getHeadPicture();
            setIcon(icon);
            addView(mUserNameView);
            String nickName = AccountManager.getNickName();
            mUserNameView.setText(nickName);
            addView(mUserDescView);
            String briefIntroduction = "";
            // A null or empty introduction becomes an empty string, so the description is cleared
            // rather than left with old text.
            if(!TextUtils.isEmpty(app.account.manager.AccountManager.getInstance().getCurrentAccount().getBriefIntroduction())){
                briefIntroduction = app.account.manager.AccountManager.getInstance().getCurrentAccount().getBriefIntroduction();
            }
            mUserDescView.setText(briefIntroduction);
            Log.e(TAG, "icon :" + icon + "; nickname " + nickName + " ; desc " + briefIntroduction);
        } else {
            if(mNoLoginBtn!=null){
                addView(mNoLoginBtn, mNoLoginlp);
                mNoLoginBtn.requestFocus();
            }
        }
    }

    /**
     * When an image server address is set, the URL's host is rewritten to it, and the rewritten
     * URL is dropped from the memory cache before loading. The load decision checks the original
     * url but loads headUrl; an empty url shows the placeholder drawable instead.
     */
    public void setIcon(String url) {
        headUrl = url;
        mAvatarImg.setBackground(null);
        if(!TextUtils.isEmpty(headUrl)){
            if(!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl()))
                headUrl = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
            ImageLoaderManager.getImageLoader().clearCacheFromMemory(headUrl);
        }
        ImageLoaderManager.getImageLoader().reset(mAvatarImg);
        if (!TextUtils.isEmpty(url )) {
            mAvatarHelper.load(headUrl, mFinalCallback);
        }else{
            mAvatarImg.setBackgroundResource(R.drawable.avatar_no_login);
        }
    }



    /**
     * Only failure changes the view. The placeholder is set through MainThreadRunner, so the
     * change runs on the main thread whatever thread reports the failure.
     */
    public FinalCallback mFinalCallback = new FinalCallback() {

        @Override
        public void onFinal(String path, int width, int height) {
            Log.e(TAG, "load success :");
        }

        @Override
        public void onFailed(String path, Throwable throwable) {
            Log.e(TAG, "load failed :" + throwable.toString());
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    mAvatarImg.setBackgroundResource(R.drawable.avatar_no_login);

                }
            });
        }
    };

    public TextView getFollowBtn() {
        return mFollowBtn;
    }

    public void submitEvent(String label, ReportParams params) {
        EventReporter.getInstance().report(AppContext.appContext, label, params);
    }

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

    /**
     * Reloads the avatar from the stored headUrl, which onHidden's reset of the circle loader
     * leaves in place. Going through setIcon again also repeats the cache drop.
     */
    public void onShow() {
        Log.e(TAG, "show url : " + headUrl);
        this.setIcon(headUrl);
    }

    public void onHidden() {
        Log.e(TAG, "onHidden : ");
        mAvatarHelper.reset();

    }

    /**
     * The followed label drops the icon and centres its text with a left padding of half the
     * scaled 182 width minus half the text width. For example, a 182 pixel button with 60 pixel
     * text gives 91 - 30 = 61. The unfollowed label restores the icon, the scaled 50 padding and
     * the scaled 8 icon gap used by addOtherView.
     */
    public void setFollowText(boolean flag) {
        if (mFollowBtn != null) {
            mFollowBtn.setText(flag ? "已关注" : "关注");
            float textLenth = mFollowBtn.getPaint().measureText(mFollowBtn.getText().toString());
            padding = (int) (ScreenAdapter.scaleDesignPx(182) / 2 - textLenth /2);
            mFollowBtn.setCompoundDrawablesWithIntrinsicBounds(flag ? 0 : R.drawable.icon_follow, 0, 0, 0);
            mFollowBtn.setPadding(flag ? padding : ScreenAdapter.scaleDesignPx(50), 0, 0, 0);
            mFollowBtn.setCompoundDrawablePadding(flag ? 0 : ScreenAdapter.scaleDesignPx(8));
        }
    }
}
