/*
 * Builds a focusable author card from two stacked parts: a top panel with a circular avatar and a
 * name, plus two extra text lines for TYPE_BIG, and a follow button panel below it. The
 * constructor stores the type, then initValue computes the scaled sizes that initView reads to
 * build both panels, so those calls must stay in that order. mCurSelect records which part is
 * highlighted, 0 for the top and 1 for the bottom. D-pad up and down presses move between the
 * parts through the no-argument setTopSelect and setBottomSelect, which call the boolean versions
 * to restyle each part. setBtnValue and setBottomSelect both pick the follow icon from isFollow
 * and tint it to match the selection.
 */
package com.obvevo.movie.baseview;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvevo.movie.R;
import app.cheese.base.CheeseLog;
import home.helper.MainThreadRunner;
import app.image.circle.CircleImageLoader;
import app.image.circle.RecyclingCircleLoader;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obbetia.ui.api.SkyTextView;
import com.obbetia.util.imageloader.FinalCallback;

/**
 * Both types share one view tree; only the sizes differ, along with the info and value lines that
 * TYPE_BIG adds to the top panel.
 */
public abstract class BaseAuthorItem extends FrameLayout {
    public static final String TAG = "BaseAuthorItem";
    public static final int TYPE_SMALL = 0;
    public static final int TYPE_BIG = 1;

    /**
     * Fixed in the constructor before initValue runs. A value other than TYPE_SMALL or TYPE_BIG
     * leaves every size field at zero and creates no info or value views.
     */
    public int mCurType;
    /**
     * 0 means the top panel is selected and 1 means the bottom button is. It starts at 0, returns
     * to 0 through setTopSelect(true) or when the item loses focus, and becomes 1 only through
     * setBottomSelect(true).
     */
    public int mCurSelect = 0;
    public int mIconW;// 不带阴影大小
    public int mIconH;
    public int mTopItemW;
    public int mTopItemH;
    public int mBottomW;
    public int mBottomH;
    public int mIconTopMagin;
    public int mTitleTopMagin;


    public FrameLayout mTopLayout;
    public View mIconView;
    public SkyTextView mNameView;
    public BaseFocusView mTopFocusView;

    public FrameLayout mBottomLayout;
    public TextView mBottonBtn;
    public BaseFocusView mBottomFocusView;
    
    public TextView mInfoView;
    public TextView mValueView;

    public BaseAuthorItem(Context context,int type) {
        super(context);
        this.mCurType = type;
        // initView sizes every child from the fields that initValue fills, so swapping these two
        // calls would build zero-sized panels.
        initValue();
        initView();
        // Clipping is off here and on both panels so the focus frames, which reach 5 design px
        // past each panel, are drawn in full.
        setClipChildren(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Every value is in design pixels passed through ScreenAdapter.scaleDesignPx, so the card
     * keeps its proportions on any screen size.
     */
    public void initValue() {
        if (mCurType == TYPE_SMALL) {
            mTopItemW = ScreenAdapter.scaleDesignPx(260);
            mTopItemH = ScreenAdapter.scaleDesignPx(260);

            mIconW = ScreenAdapter.scaleDesignPx(140);
            mIconH = ScreenAdapter.scaleDesignPx(140);

            mBottomW = ScreenAdapter.scaleDesignPx(260);
            mBottomH = ScreenAdapter.scaleDesignPx(80);

            mIconTopMagin = ScreenAdapter.scaleDesignPx(34);
            mTitleTopMagin = ScreenAdapter.scaleDesignPx(194);
        } else if (mCurType == TYPE_BIG) {
            mTopItemW = ScreenAdapter.scaleDesignPx(410);
            mTopItemH = ScreenAdapter.scaleDesignPx(397);

            mIconW = ScreenAdapter.scaleDesignPx(160);
            mIconH = ScreenAdapter.scaleDesignPx(160);

            mBottomW = ScreenAdapter.scaleDesignPx(410);
            mBottomH = ScreenAdapter.scaleDesignPx(80);

            mIconTopMagin = ScreenAdapter.scaleDesignPx(61);
            mTitleTopMagin = ScreenAdapter.scaleDesignPx(231);
        }
    }

    /**
     * Adds two sibling panels, the top one at the origin and the bottom one below it. In each
     * panel the BaseFocusView frame is added first, so the avatar, texts and button are drawn
     * above the frame's fill.
     */
    public void initView() {
        // init top layout
        mTopLayout = new FrameLayout(getContext());
        mTopLayout.setTag("top");
        mTopLayout.setClipChildren(false);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(mTopItemW, mTopItemH);
        addView(mTopLayout, topParams);

        mTopFocusView = new BaseFocusView(getContext());
        mTopFocusView.setShadowVisible(true);
        // corner radius
        mTopFocusView.setRadius(ImageLoaderManager.isRoundCornerEnabled() ? ScreenAdapter.scaleDesignPx(8) : 0f);
        // The frame is 10 design px larger than the panel and offset by -5 on both axes, so it
        // overhangs 5 on every side. For TYPE_SMALL, the 260 by 260 panel gets a 270 by 270 frame
        // starting at (-5, -5).
        FrameLayout.LayoutParams focusP = new FrameLayout.LayoutParams(mTopItemW + ScreenAdapter.scaleDesignPx(10), mTopItemH + ScreenAdapter.scaleDesignPx(10));
        focusP.leftMargin = -ScreenAdapter.scaleDesignPx(5);
        focusP.topMargin = -ScreenAdapter.scaleDesignPx(5);
        mTopLayout.addView(mTopFocusView, focusP);

        mIconView = ImageLoaderManager.getImageLoader().getView(getContext());
        // The default avatar stays as the background until finalCallback clears it after a
        // successful load.
        mIconView.setBackgroundResource(R.drawable.default_avatar);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(mIconW, mIconH);
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
        imgParams.topMargin = mIconTopMagin;
        mTopLayout.addView(mIconView, imgParams);

        // The loader class is chosen from isHisiPlatform, and both choices are stored as
        // CircleImageLoader. setSize passes mIconW for both sides, which fits because mIconW
        // equals mIconH in both types.
        avatarHelper = isHisiPlatform ? new RecyclingCircleLoader(this.mIconView) : new CircleImageLoader(this.mIconView);
        avatarHelper.setSize(mIconW, mIconW);

        mNameView = new SkyTextView(getContext());
        mNameView.setSingleLine(true);
        mNameView.setPadding(ScreenAdapter.scaleDesignPx(12), 0, ScreenAdapter.scaleDesignPx(12), 0);
        mNameView.setTextSize(ScreenAdapter.dpToPx(32));
        mNameView.getPaint().setFakeBoldText(true);
        mNameView.setTextColor(Color.parseColor("#ccffffff"));
        mNameView.setGravity(Gravity.CENTER);
        // While unselected, a long name ends in an ellipsis; setTopSelect swaps this to a marquee
        // while the top panel is selected.
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParam.topMargin = mTitleTopMagin;
        titleParam.gravity = Gravity.CENTER_HORIZONTAL;
        mTopLayout.addView(mNameView, titleParam);
       
        // init bottom layout
        mBottomLayout = new FrameLayout(getContext());
        mBottomLayout.setTag("bottom");
        mBottomLayout.setClipChildren(false);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(mBottomW, mBottomH);
        // The bottom panel begins 5 design px below the top panel: 260 + 5 = 265 for TYPE_SMALL
        // and 397 + 5 = 402 for TYPE_BIG.
        bottomParams.topMargin = mTopItemH + ScreenAdapter.scaleDesignPx(5);
        addView(mBottomLayout, bottomParams);

        mBottomFocusView = new BaseFocusView(getContext());
        mBottomFocusView.setShadowVisible(true);
        // corner radius
        mBottomFocusView.setRadius(ImageLoaderManager.isRoundCornerEnabled() ? ScreenAdapter.scaleDesignPx(8) : 0f);
        FrameLayout.LayoutParams focusBtnP = new FrameLayout.LayoutParams(mBottomW + ScreenAdapter.scaleDesignPx(10), mBottomH + ScreenAdapter.scaleDesignPx(10));
        focusBtnP.leftMargin = -ScreenAdapter.scaleDesignPx(5);
        focusBtnP.topMargin = -ScreenAdapter.scaleDesignPx(5);
        mBottomLayout.addView(mBottomFocusView, focusBtnP);

        mBottonBtn = new TextView(getContext());
        mBottonBtn.setTextSize(ScreenAdapter.dpToPx(24));
        mBottonBtn.setTextColor(Color.parseColor("#ccffffff"));
        mBottonBtn.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mBottomLayout.addView(mBottonBtn, layP);
        
        // Because of the nested check, only TYPE_BIG gets these two lines. They sit at 280 and 310
        // design px, below the name at 231 and inside the 397 px top panel.
        if (mCurType != TYPE_SMALL) {
	        if (mCurType == TYPE_BIG) {
	        	mInfoView = new TextView(getContext());
	        	mInfoView.setTextColor(0x66FFFFFF);
	        	mInfoView.setTextSize(ScreenAdapter.dpToPx(20));
	        	mInfoView.setSingleLine();
	        	mInfoView.setGravity(Gravity.CENTER_HORIZONTAL);
	            // A repeat limit of -1 makes the marquee scroll without end, but a TextView
	            // marquee runs only while the view is selected, which setTopSelect toggles.
	            mInfoView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	            mInfoView.setMarqueeRepeatLimit(-1);
	        	LayoutParams infoParams = new LayoutParams(ScreenAdapter.scaleDesignPx(370),LayoutParams.WRAP_CONTENT);
	        	infoParams.gravity = Gravity.CENTER_HORIZONTAL;
	        	infoParams.topMargin = ScreenAdapter.scaleDesignPx(280);
	        	mTopLayout.addView(mInfoView,infoParams);
	        	
	        	mValueView = new TextView(getContext());
	        	mValueView.setTextColor(0x66FFFFFF);
	        	mValueView.setTextSize(ScreenAdapter.dpToPx(20));
	        	mValueView.setGravity(Gravity.CENTER_HORIZONTAL);
	        	mValueView.setSingleLine();
	        	LayoutParams valueParams = new LayoutParams(ScreenAdapter.scaleDesignPx(370),LayoutParams.WRAP_CONTENT);
	        	valueParams.gravity = Gravity.CENTER_HORIZONTAL;
	        	valueParams.topMargin = ScreenAdapter.scaleDesignPx(310);
	        	mTopLayout.addView(mValueView,valueParams);
	        }
        }
    }

    public CircleImageLoader avatarHelper;
    /**
     * Holds the last value passed to setBtnValue; setBottomSelect reads it to redraw the matching
     * icon in the new tint.
     */
    public boolean isFollow;

    /**
     * Sets the label and icon for the follow state. The icon is tinted black while the bottom
     * button is selected (mCurSelect 1) and white otherwise, matching the text color that
     * setBottomSelect applies.
     */
    public void setBtnValue(boolean isMyFollow) {
        this.isFollow = isMyFollow;

        if (isMyFollow) {
            mBottonBtn.setText(R.string.follow_btn);
            mBottonBtn.setCompoundDrawablesWithIntrinsicBounds(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.icon_followed),
                    mCurSelect == 1 ? Color.BLACK : Color.WHITE), null, null, null);
        } else {
            mBottonBtn.setText(R.string.no_follow_btn);
            mBottonBtn.setCompoundDrawablesWithIntrinsicBounds(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.icon_no_follow),
                    mCurSelect == 1 ? Color.BLACK : Color.WHITE), null, null, null);
        }
        mBottonBtn.setCompoundDrawablePadding(ScreenAdapter.scaleDesignPx(5));
    }

    /**
     * Gaining item focus always selects the top panel, and the later setBottomSelect(false) leaves
     * mCurSelect at the 0 set by setTopSelect(true). Losing focus resets mCurSelect to 0 before
     * clearing both panels, so the next focus starts at the top again.
     */
    public void setItemFocus(boolean focus) {
        if (focus) {
            setTopSelect(true);
            setBottomSelect(false);
        } else {
            mCurSelect = 0;
            setTopSelect(false);
            setBottomSelect(false);
        }
    }

    /**
     * True only while the bottom button is selected; any mCurSelect other than 1 gives false.
     */
    public boolean isFollowBtnSelect() {
        if (mCurSelect == 0) {
            return false;
        }
        return mCurSelect == 1;
    }

    /**
     * On success the default avatar background is removed so only the loaded picture shows; on
     * failure it is put back.
     */
    public FinalCallback finalCallback = new FinalCallback() {

        @Override
        public void onFinal(String imagePath, int width, int height) {
            CheeseLog.d(TAG, "load picture success");
            mIconView.setBackgroundResource(0);
        }

        @Override
        public void onFailed(String imagePath, final Throwable t) {
            // The failure path switches to the main thread through MainThreadRunner before
            // touching the view, while onFinal changes the background on whichever thread calls
            // it.
            MainThreadRunner.runOnMain(new Runnable() {
				@Override
				public void run() {
		            CheeseLog.d(TAG, "load picture failed " + t.toString());
		            mIconView.setBackgroundResource(R.drawable.default_avatar);
				} 
			});
        }
    };

    /**
     * The panel is brought to the front before the focus animation so its enlarged frame draws
     * over the bottom panel. Texts turn dark while selected because the focused frame fill is
     * white. mCurSelect changes only on true, so passing false clears this panel without changing
     * the recorded selection.
     */
    public void setTopSelect(boolean focus) {
        if (focus) {
            mTopLayout.bringToFront();
        }
        ScreenAdapter.animateFocus(mTopLayout, focus);
        if (focus) {
            mCurSelect = 0;
        }

        // Both null checks are needed because only TYPE_BIG creates these views.
        if (mInfoView != null) {
        	mInfoView.setSelected(focus);
        	mInfoView.setTextColor(focus?0x66000000:0x66FFFFFF);
        }
        
        if (mValueView != null) {
        	mValueView.setTextColor(focus?0x66000000:0x66FFFFFF);
        }
        
        if (focus) {
            mNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mNameView.setMarqueeRepeatLimit(-1);
        } else {
            mNameView.setEllipsize(TextUtils.TruncateAt.END);
        }
        mNameView.setTextColor(focus ? Color.BLACK : Color.parseColor("#ccffffff"));
        mNameView.setSelected(focus);
        mTopFocusView.setFocus(focus);
    }

    /**
     * Mirrors setTopSelect for the follow button: it sets mCurSelect to 1 on focus and redraws the
     * icon chosen by isFollow in black or white to match the new text color.
     */
    public void setBottomSelect(boolean focus) {
        if (focus) {
            mBottomLayout.bringToFront();
        }
        ScreenAdapter.animateFocus(mBottomLayout, focus);
        if (focus) {
            mCurSelect = 1;
        }
        mBottonBtn.setTextColor(focus ? Color.BLACK : Color.parseColor("#ccffffff"));
        mBottomFocusView.setFocus(focus);
        if (isFollow) {
            mBottonBtn.setCompoundDrawablesWithIntrinsicBounds(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.icon_followed),
                    focus ? Color.BLACK : Color.WHITE), null, null, null);
        } else {
            mBottonBtn.setCompoundDrawablesWithIntrinsicBounds(ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(R.drawable.icon_no_follow),
                    focus ? Color.BLACK : Color.WHITE), null, null, null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                boolean next = setBottomSelect();
                if (!next) {
                    return super.dispatchKeyEvent(event);
                } else {
                    return next;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                boolean next = setTopSelect();
                if (!next) {
                    return super.dispatchKeyEvent(event);
                } else {
                    return next;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns whether the selection moved, which happens only when the top panel was selected.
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
     * Returns whether the selection moved, which happens only when the bottom button was selected.
     */
    public boolean setTopSelect() {
        if (mCurSelect == 1) {
            setTopSelect(true);
            setBottomSelect(false);
            return true;
        }
        return false;
    }

    /**
     * Picks the panel that matches mCurSelect and immediately starts the horizontal shake that
     * ScreenAdapter builds for it.
     */
    public void nope_X() {
        FrameLayout selectedView = null;
        if (mCurSelect == 0) {
            selectedView = mTopLayout;
        } else if (mCurSelect == 1) {
            selectedView = mBottomLayout;
        }
        ScreenAdapter.getInstance().shakeHorizontal(selectedView).start();
    }
    
    /**
     * Same choice of panel as nope_X, with a vertical shake instead.
     */
    public void nope_Y() {
        FrameLayout selectedView = null;
        if (mCurSelect == 0) {
            selectedView = mTopLayout;
        } else if (mCurSelect == 1) {
            selectedView = mBottomLayout;
        }
        ScreenAdapter.getInstance().shakeVertical(selectedView).start();
    }
    /**
     * Computed once, when the class is initialized, before any instance builds its avatar loader
     * in initView.
     */
    public static boolean isHisiPlatform = initIsHisiPlatform();

    public static boolean initIsHisiPlatform() {
        String model = SystemProperties.get("ro.build.skymodel");
        // The model is upper-cased before the check, so an H in either case gives true; for
        // example, "abh1" becomes "ABH1" and matches. A null result gives false.
        if (model != null && model.toUpperCase().contains("H")) {
            return true;
        }

        return false;
    }
}
