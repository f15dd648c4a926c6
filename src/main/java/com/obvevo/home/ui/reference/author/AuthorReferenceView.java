/*
 * An abstract author card that setContainer rebuilds from a Container. It makes a focusable top
 * block, which subclasses fill through addTopView, and, unless the page id hides it, a bottom
 * follow block under a small gap. curConcern is the follow state on screen and lastConcern the
 * last one confirmed. AuthorConcernManager callbacks and changeFollowStatus replies update
 * lastConcern, and the label is redrawn only when the two differ. isChanging stops a second change
 * request while one is in flight. topLayout exists only after setContainer, so getView,
 * getTopFirstView and mSetOnKeyListener need that call first.
 */
package com.obvevo.home.ui.reference.author;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.image.circle.CircleImageLoader;
import app.image.circle.RecyclingCircleLoader;
import app.author.concern.AuthorConcernManager;
import app.personal.callback.PersonalHttp;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import home.helper.MainThreadRunner;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.R;
import com.obvevo.home.ui.mylocal.widget.NetWorkDialog;
import com.obvevo.home.ui.reference.FocusWhiteBlockView;
import com.obvevo.home.ui.reference.author.model.AuthorConcernCallback;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obvevo.home.ui.widget.AlwaysMarqueeTextView;
import com.rentator.model.Container;
import com.galbera.http.core.HttpCallback;

public abstract class AuthorReferenceView extends FrameLayout {
    public static final String TAG = "AuthorReference";
    public FocusWhiteBlockView topLayout;
    public FocusWhiteBlockView bottomLayout;
    public TextView nameView;
    public TextView concernView;
    public AlwaysMarqueeTextView introductionView;
    public View avatarView;
    public CircleImageLoader avatarHelper;
    /**
     * These are the follow row height (80) and the gap above it (5), in scaled design px.
     * setContainer sets both to zero for the two pages that hide the row and never restores them.
     */
    public int concernViewHeight = ScreenAdapter.scaleDesignPx(80);
    public int viewGrep = ScreenAdapter.scaleDesignPx(5);
    public String containerId;
    public String mPosterUrl;
    public NetWorkDialog mNetWorkDialog;
    public boolean needShowConcern = true;
    public boolean curConcern = false;
    /**
     * lastConcern is the most recent follow state from the server. changeConcern flips it to build
     * its request.
     */
    public boolean lastConcern = false;
    /**
     * This flag is true while a follow change request is pending. Both the success and the error
     * path clear it.
     */
    public volatile boolean isChanging = false;
    public String title = "";
    public AuthorReferenceData mData;
    public FollowClickListener myFollowClickListener;

    public AuthorReferenceView(Context context) {
        super(context);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * The value is computed once, when the class loads. When true, setContainer uses
     * RecyclingCircleLoader instead of CircleImageLoader.
     */
    public static boolean isHisiPlatform = initIsHisiPlatform();

    /**
     * The result is true when the model property, upper-cased, contains an H.
     */
    public static boolean initIsHisiPlatform() {
        String plaforms = SystemProperties.get("ro.build.skymodel");
        return plaforms != null && plaforms.toUpperCase().contains("H");
    }

    public abstract void addTopView(AuthorReferenceData data);

    public abstract void onDestroy();

    public abstract void onHide();


    public void setContainer(Container container, String mPageId) {
        // Clearing all children first means a repeated setContainer replaces the previous card
        // instead of stacking on it.
        removeAllViews();
        this.containerId = container.id;
        mData = (AuthorReferenceData) container.contentObject;

        // A null anywhere in the chain or an empty image list throws inside the try. mPosterUrl
        // then keeps whatever it held before.
        try {
            mPosterUrl = mData.block_content_info.imgs.poster.images.get(0);
            CheeseLog.debug(TAG,"mPosterUrl:" + mPosterUrl);
        }catch (Exception e){
            e.printStackTrace();
        }

        // On these page ids the follow row and gap are removed, so the top block takes the full
        // container height.
        if ("author_bririrel".equals(mPageId) || "author_plugin".equals(mPageId)) {
            needShowConcern = false;
            concernViewHeight = 0;
            viewGrep = 0;
            CheeseLog.debug(TAG, "needShowConcern false");
        }
        topLayout = new FocusWhiteBlockView(getContext());
        topLayout.setFocusable(true);
        topLayout.setFocusableInTouchMode(true);
        topLayout.setClickable(true);
        topLayout.setOnClickListener(clickListener);
        // Example: with a container height of 400, the top block is 400 - 80 - 5 = 315 high, or
        // 400 on a page without the follow row.
        LayoutParams params = new FrameLayout.LayoutParams(container.width, container.height - concernViewHeight - viewGrep);
        topLayout.setLayoutParams(params);
        addView(topLayout);

        avatarView = ImageLoaderManager.getImageLoader().getView(getContext());
        avatarHelper = isHisiPlatform ? new RecyclingCircleLoader(avatarView) : new CircleImageLoader(avatarView);

        nameView = new TextView(getContext());
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setPadding(ScreenAdapter.scaleDesignPx(10), 0, ScreenAdapter.scaleDesignPx(10), 0);
        nameView.setTextSize(ScreenAdapter.dpToPx(32));
        nameView.getPaint().setFakeBoldText(true);
        nameView.setTextColor(Color.parseColor("#ccffffff"));
        nameView.setGravity(Gravity.CENTER);
        // Without a title the name shows the field's current value, which is "" on a fresh view.
        if (mData != null && mData.block_content_info != null && !TextUtils.isEmpty(mData.block_content_info.title)) {
            title = mData.block_content_info.title;
        }
        nameView.setText(title);

        // The introduction view is created only on pages other than "author". Subclasses such as
        // Author2ReferenceView use it inside addTopView.
        if(!"author".equals(mPageId)){
            introductionView = new AlwaysMarqueeTextView(getContext());
            introductionView.setTextSize(ScreenAdapter.dpToPx(20));
            introductionView.setTextColor(Color.parseColor("#99ffffff"));
            introductionView.setGravity(Gravity.CENTER);
            //设置跑马灯参数
            introductionView.setSingleLine(true);
            introductionView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee scroll indefinitely.
            introductionView.setMarqueeRepeatLimit(-1);

            introductionView.setPadding(ScreenAdapter.scaleDesignPx(18), 0, ScreenAdapter.scaleDesignPx(18), 0);
        }

        // addTopView runs after the avatar, name and introduction views exist and after topLayout
        // is attached, because subclasses place them into topLayout.
        addTopView(mData);

        if (needShowConcern) {
            bottomLayout = new FocusWhiteBlockView(getContext());
            params = new LayoutParams(container.width, concernViewHeight);
            // The top margin pins the follow row to the bottom. Example: 400 - 80 = 320, leaving
            // the 5 px gap between 315 and 320.
            params.topMargin = container.height - concernViewHeight;
            bottomLayout.setLayoutParams(params);
            addView(bottomLayout);
            bottomLayout.setFocusable(true);
            bottomLayout.setFocusableInTouchMode(true);
            bottomLayout.setClickable(true);
            bottomLayout.setOnClickListener(clickListener);
            concernView = new TextView(getContext());
            concernView.setTextSize(ScreenAdapter.dpToPx(24));
            concernView.setFocusable(false);
            concernView.setFocusableInTouchMode(false);
            concernView.setCompoundDrawablePadding(ScreenAdapter.scaleDesignPx(8));

            LayoutParams Lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Lparams.gravity = Gravity.CENTER;
            bottomLayout.addView(concernView, Lparams);

            // The state query is registered first, then setConcern paints the current curConcern
            // right away instead of waiting for the callback.
            getConcernData();

            setConcern();
        }
    }
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A top-block click calls callOnClick, so listeners on this card view receive it. Only
            // AuthorBririRelReferenceView also reports an analytics event.
            if (v.equals(topLayout)) {
                callOnClick();
                CheeseLog.debug(TAG, "topLayout click");
                if(AuthorReferenceView.this instanceof AuthorBririRelReferenceView) {
                    EventReporter reporter = EventReporter.getInstance();
                    ReportParams params = ReportParams.create();
                    params.put("author_id", String.valueOf(mData.author_id));
                    params.put("new", "false");
                    reporter.report(AppContext.appContext, "my_follow_author_clicked", params);
                }
            } else if (needShowConcern && v.equals(bottomLayout)) {
                if(mNetWorkDialog == null){
                    mNetWorkDialog = new NetWorkDialog(getContext());
                }
                // When offline, the dialog is shown and no change is sent. Otherwise changeConcern
                // runs.
                if(mNetWorkDialog.showDialogIfOffline()){
                }else {
                    changeConcern();
                    CheeseLog.debug(TAG, "concernView click");
                }
            }
        }
    };

    public AuthorConcernCallback concernCallBack = new AuthorConcernCallback() {
        @Override
        public void success(boolean isConcern) {
            lastConcern = isConcern;
            CheeseLog.debug(TAG, "curConcern: " + curConcern + ", callBack: " + lastConcern);
            // The XOR is true only when the reported state differs from the one shown, so an
            // unchanged state causes no redraw.
            if (lastConcern ^ curConcern) {
                curConcern = lastConcern;
                setConcern();
            }
        }

        @Override
        public void failed(Exception e) {
            CheeseLog.debug(TAG, "getConcernData failed");
        }
    };

    /**
     * Posting to the main thread lets this be called from network callbacks. The first label is
     * shown when not followed and the second when followed.
     */
    private void setConcern() {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Focus is read from bottomLayout at draw time so the icon and text colours match
                // the current focus.
                setConcernFocus(bottomLayout.hasFocus());
                if (!curConcern) {
                    concernView.setText("\u5173\u6ce8");
                } else {
                    concernView.setText("\u5df2\u5173\u6ce8");
                }
            }
        });
    }

    /**
     * Focused gives a black icon and text. Unfocused gives a white icon with white text when not
     * followed, or 0x99 (about 60%) alpha white text when followed.
     */
    public void setConcernFocus(boolean hasFocus) {
        if (!curConcern) {
            ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.author_concern_normal), Color.WHITE);
            if (hasFocus) {
                concernView.setCompoundDrawablesWithIntrinsicBounds(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.author_concern_normal), Color.BLACK), null, null, null);
            } else {
                concernView.setCompoundDrawablesWithIntrinsicBounds(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.author_concern_normal), Color.WHITE), null, null, null);
            }
            concernView.setTextColor(hasFocus ? 0xFF000000 : 0xFFffffff);
        } else {
            ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.author_concern_selected), Color.WHITE);
            if (hasFocus) {
                concernView.setCompoundDrawablesWithIntrinsicBounds(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.author_concern_selected), Color.BLACK), null, null, null);
            } else {
                concernView.setCompoundDrawablesWithIntrinsicBounds(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.author_concern_selected), Color.WHITE), null, null, null);
            }
            concernView.setTextColor(hasFocus ? 0xFF000000 : 0x99ffffff);
        }
    }

    public void changeConcern() {
        CheeseLog.debug(TAG, "isChanging " + isChanging);
        // While a request is pending, further clicks are ignored.
        if (isChanging) {
            return;
        }
        isChanging = true;
        // The target is the opposite of the last confirmed state, not of the shown state. Example:
        // lastConcern false sends "1". On success lastConcern and curConcern become true, the
        // label is redrawn and FollowClickListener receives true.
        final boolean newConcern = !lastConcern;
        HttpCallback callback = new HttpCallback<Boolean>() {
            @Override
            public void callback(Boolean data) {
                isChanging = false;
                CheeseLog.debug(TAG, "author concern submit success " + title + (!lastConcern));
                lastConcern = newConcern;
                if (lastConcern ^ curConcern) {
                    curConcern = lastConcern;
                    setConcern();
                }
                if (myFollowClickListener != null) {
                    myFollowClickListener.onClick(mData, lastConcern);
                }
            }

            @Override
            public void error(Throwable ex) {
                // On error only the flag is cleared, and both state fields and the label stay as
                // they were.
                isChanging = false;
                CheeseLog.error(TAG, "author concern submit onError !! " + ex.toString());
            }
        };
        CheeseLog.debug(TAG, "changeConcern " + (!lastConcern));
        PersonalHttp.getInstance().changeFollowStatus(callback, String.valueOf(mData.author_id), newConcern ? "1" : "0");
    }

    public void getConcernData() {
        CheeseLog.debug(TAG, "getConcernData");
        // The query is made only when data is present and the follow row is shown. The answer
        // arrives through concernCallBack.
        if (mData != null && needShowConcern) {
            AuthorConcernManager.getInstance().addConcern(containerId, mData.author_id, concernCallBack);
        }
    }

    /**
     * Each show asks for the follow state again. Subclasses call this through super.onShow().
     */
    public void onShow() {
        CheeseLog.debug(TAG, "on layout show");
        getConcernData();
    }

    /**
     * Index 0 is the top block and 1 the follow block, which is null when the row is hidden. Any
     * other index returns null.
     */
    public View getView(int index) {
        if (index == 0) return topLayout;
        else if (index == 1) return bottomLayout;
        return null;
    }

    public View getTopFirstView() {
        return topLayout;
    }


    /**
     * topLayout is used unguarded here, so setContainer must have run first.
     */
    public void mSetOnKeyListener(OnKeyListener onKeyListener) {
        topLayout.setOnKeyListener(onKeyListener);
        if (bottomLayout != null) {
            bottomLayout.setOnKeyListener(onKeyListener);
        }
    }

    public void mSetFocusChangeListener(OnFocusChangeListener listener) {
        if (topLayout != null)
            topLayout.setOnFocusChangeListener(listener);
        if (bottomLayout != null)
            bottomLayout.setOnFocusChangeListener(listener);
    }


    public void setFollowClick(FollowClickListener myFollowClickListener) {
        this.myFollowClickListener = myFollowClickListener;
    }

    /**
     * This listener is called only after a successful follow change, with the new confirmed state.
     */
    public interface FollowClickListener {
        void onClick(AuthorReferenceData data, boolean followed);
    }
}
