/*
 * Builds a row of video-feedback buttons in one of three arrangements and sends their clicks and
 * D-pad key presses to a single listener. The type string passed to the constructor picks one init
 * method. That method creates the button views, gives each a resource id and registers this layout
 * as its click and key listener, so onClick and onKey dispatch purely by view id. After
 * construction, callers push counts and states in through the set methods and move focus with the
 * focus helpers. onKey decides which presses leave the button group (onButtonBoundaryKey) and
 * which go to onButtonOtherKeyEvent.
 */
package com.obvevo.movie.subpage.videolist.button.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;
import app.settings.AppConfig;
import home.helper.SkyToastHelper;

import com.obvevo.home.ui.SkyToastView;
import com.obvevo.movie.R;
import com.obvevo.movie.data.AdInfo;
import com.obbetia.ui.api.ROUNDTYPE;
import com.obbetia.ui.api.SkyShapeDrawable;
import com.obbetia.ui.api.SkyTextView;

/**
 * A FrameLayout that is its own click and key listener for every button it creates, so the ids
 * given in the init methods are what onClick and onKey switch on.
 */
public class ButtonLayout extends FrameLayout implements View.OnKeyListener, View.OnClickListener {

    /**
     * Thin divider between the two button rows; only initBottom creates it, so it is null in the
     * two full-screen arrangements.
     */
    public FrameLayout mLineLayout;
    /**
     * Holds one of the three BTN_TYPE constants, compared with TextUtils.equals in the constructor
     * and in onKey. Any other value runs no init method, and onKey then takes its non-bottom
     * branches.
     */
    public String mLayoutType;

    /**
     * 底部按钮区域
     */
    public static final String BTN_TYPE_BOTTOM = "bottom";
    /**
     * 全屏底部区域
     */
    public static final String BTN_TYPE_FULL_SCREEN = "full";
    /**
     * 全屏seekbar显示时的底部区域
     */
    public static final String BTN_TYPE_FULL_SCREEN_SEEK = "full_seek";

    /**
     * setLikeStatus and setBottomFocusble still write to this button even though it never enters
     * the view tree.
     */
    public ButtonItem mLikeBtn;
    public ButtonItem mCollectBtn;
    public ButtonItem mAuthorBtn;

    /**
     * Created only when mNeedFollow is true and null otherwise, which is why every use is
     * null-checked.
     */
    public ButtonItem mFollowBtn;
    /**
     * Only initBottom creates the ad button; it stays null in the full-screen arrangements.
     */
    public ButtonItem mAdBtn;

    /**
     * The three opinion buttons are created by every init method, with their layout differing per
     * arrangement.
     */
    public NewButtonItem mKnowledgeButton;
    public NewButtonItem mInterestButton;
    public NewButtonItem mBoreButton;
    /**
     * Must be set before the init method runs, because the init reads it. onKey also uses it to
     * decide whether follow or author is the rightmost button.
     */
    public boolean mNeedFollow = true;
    /**
     * Set by setNeedTips; onClick passes it as the isFirst argument of the like and follow
     * callbacks.
     */
    public boolean mNeedTips = false;

    /**
     * The ad card views are filled by initAdLayout and stay null until it runs.
     */
    public SkyTextView mAdTitle;
    public SkyTextView mAdTipView;
    public View mAdPosterView, mAdQrView;
    public FrameLayout mAdLayout;
    public AdInfo mCurAdInfo;

    public FrameLayout mImgAdLayout;
    public View mImgAdView;

    /**
     * Exists only while setNeedTips(true) is in effect; setNeedTips(false) removes it and sets it
     * back to null.
     */
    public View mTipsView;
    /**
     * hideLikeClickTip clears, removes and nulls this view.
     */
    public View mLikeClickTipView;
    /**
     * May be null; every callback below is guarded, and a null listener makes onKey consume or
     * ignore keys as noted there.
     */
    public OnLayoutEventListener mListener;

    /**
     * Receives every button event from this layout. The click callbacks return nothing; the two
     * key callbacks return a boolean.
     */
    public interface OnLayoutEventListener {
        void onButtonCollectClick();

        /**
         * isFirst carries the current mNeedTips value at the moment of the click.
         */
        void onButtonLikeClick(boolean isFirst);

        void onButtonKnowledgeClick();

        void onButtonInterestClick();

        void onButtonBoreClick();

        void onButtonAuthorClick();

        void onButtonAdClick();

        void onButtonFollowClick(boolean isFirst);

        void onButtonHide();

        /**
         * Called when a key should move focus out of the button group. onKey ignores its result
         * and returns true itself.
         */
        boolean onButtonBoundaryKey(View view, int keyCode);

        /**
         * Called for keys that stay inside the group; onKey returns whatever this returns.
         */
        boolean onButtonOtherKeyEvent(View view, int keyCode);
    }

    /**
     * Fields are assigned before the init method is chosen because initBottom, initFullScreen and
     * initSeekFullScreen all read mNeedFollow.
     */
    public ButtonLayout(Context context, String type, boolean needFollow) {
        super(context);
        mLayoutType = type;
        mNeedFollow = needFollow;
        // Clipping is turned off so children can draw past this layout's bounds, for example the
        // follow button pulled left by a negative margin.
        setClipChildren(false);
        setClipToPadding(false);
        if (TextUtils.equals(mLayoutType, BTN_TYPE_FULL_SCREEN)) {
            initFullScreen();
        } else if (TextUtils.equals(mLayoutType, BTN_TYPE_FULL_SCREEN_SEEK)) {
            initSeekFullScreen();
        } else if (TextUtils.equals(mLayoutType, BTN_TYPE_BOTTOM)) {
            initBottom();
            // With AppConfig.enabled, the bottom layout is drawn at 90% around pivot (0, 0), so
            // its top-left corner stays in place. initBottom scales its top margin by
            // AppConfig.scaleRatio in the same case.
            if (AppConfig.enabled) {
                setPivotX(0);
                setPivotY(0);
                setScaleX(0.9f);
                setScaleY(0.9f);
            }
        }
    }

    /**
     * Lazily builds the ad card; the null check makes repeat calls no-ops. The 547x168 card holds
     * a 420-wide poster on the left and a 106-square QR view at the top right with 10 px margins.
     * That puts the QR view at x = 547 − 10 − 106 = 431, just right of the poster. The tip text
     * starts at top 124, 8 px below the QR bottom (10 + 106 = 116). All sizes are design px
     * converted by ScreenAdapter.scaleDesignPx.
     */
    private void initAdLayout() {
        if (mAdLayout == null) {
            mAdLayout = new FrameLayout(getContext());
            // White card background with 8 design-px rounding on all four corners.
            mAdLayout.setBackground(new SkyShapeDrawable(getContext()).setColor(0xFFFFFFFF).setCornerRadiu(ScreenAdapter.scaleDesignPx(8)).setRoundType(ROUNDTYPE.ALL));
            LayoutParams adLp = new LayoutParams(ScreenAdapter.scaleDesignPx(547), ScreenAdapter.scaleDesignPx(168));
            adLp.leftMargin = ScreenAdapter.scaleDesignPx(187);
            adLp.topMargin = ScreenAdapter.scaleDesignPx(90);
            addView(mAdLayout, adLp);

            mAdPosterView = ImageLoaderManager.getImageLoader().getView(getContext());
            mAdLayout.addView(mAdPosterView, new LayoutParams(ScreenAdapter.scaleDesignPx(420), ScreenAdapter.scaleDesignPx(168)));

            // A 72-high mask aligned to the bottom of the poster area, under the title text that
            // is added later at the bottom.
            View posterMaskView = new View(getContext());
            posterMaskView.setBackground(getResources().getDrawable(R.drawable.bottom_to_top_bg_round));
            mAdLayout.addView(posterMaskView, new LayoutParams(ScreenAdapter.scaleDesignPx(420), ScreenAdapter.scaleDesignPx(72), Gravity.BOTTOM));

            mAdQrView = ImageLoaderManager.getImageLoader().getView(getContext());
            LayoutParams qrLp = new LayoutParams(ScreenAdapter.scaleDesignPx(106), ScreenAdapter.scaleDesignPx(106));
            qrLp.gravity = Gravity.RIGHT;
            qrLp.topMargin = ScreenAdapter.scaleDesignPx(10);
            qrLp.rightMargin = ScreenAdapter.scaleDesignPx(10);
            mAdLayout.addView(mAdQrView, qrLp);

            mAdTitle = new SkyTextView(getContext());
            mAdTitle.setSingleLine(true);
            mAdTitle.setTextSize(ScreenAdapter.dpToPx(22));
            mAdTitle.setTextColor(0xFFFFFFFF);
            LayoutParams titleLp = new LayoutParams(ScreenAdapter.scaleDesignPx(410), LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            titleLp.leftMargin = ScreenAdapter.scaleDesignPx(7);
            titleLp.bottomMargin = ScreenAdapter.scaleDesignPx(6);
            mAdLayout.addView(mAdTitle, titleLp);

            mAdTipView = new SkyTextView(getContext());
            mAdTipView.setTextSize(ScreenAdapter.dpToPx(16));
            // ARGB color: alpha 0x94 makes the dark tip text partly transparent on the white card.
            mAdTipView.setTextColor(0x94111111);
            mAdTipView.setMaxLines(2);
            LayoutParams tipLp = new LayoutParams(ScreenAdapter.scaleDesignPx(105), LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
            tipLp.rightMargin = ScreenAdapter.scaleDesignPx(10);
            tipLp.topMargin = ScreenAdapter.scaleDesignPx(124);
            mAdLayout.addView(mAdTipView, tipLp);
        }
    }

    /**
     * Two rows on a 1200-wide layout. Row one holds collect and ad on the left and author plus
     * follow on the right. A divider sits at top 91, and the three opinion buttons sit at top 111.
     * With padding 80 left and 20 right, the content area is 1100 wide.
     */
    private void initBottom() {
        setPadding(ScreenAdapter.scaleDesignPx(80), ScreenAdapter.scaleDesignPx(100), ScreenAdapter.scaleDesignPx(20), ScreenAdapter.scaleDesignPx(50));
        LayoutParams lp = new LayoutParams(ScreenAdapter.scaleDesignPx(1200), LayoutParams.WRAP_CONTENT);
        // When scaling is off, the factor is 1.0, so the margin is plain scaleDesignPx(704).
        lp.topMargin = ScreenAdapter.scaleDesignPxBy(704, AppConfig.enabled ? AppConfig.scaleRatio : 1.0f);
        setLayoutParams(lp);

        // Left group of row one; children are vertically centered so buttons of different heights
        // line up.
        LinearLayout leftBottomLayout = new LinearLayout(getContext());
        leftBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftBottomLayout.setClipChildren(false);
        leftBottomLayout.setClipToPadding(false);
        addView(leftBottomLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        //点赞（创建但不加入布局）
        mLikeBtn = new ButtonItem(getContext());
        mLikeBtn.initLike(true);
        mLikeBtn.setId(R.id.button_like);
        mLikeBtn.setOnClickListener(this);
        mLikeBtn.setOnKeyListener(this);
        mLikeBtn.setNameText(getResources().getString(R.string.button_label_like));
        // Row-one button height is 60 + 8 = 68 design px, each part scaled on its own before
        // adding.
        LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(8) * 1);

        //收藏
        mCollectBtn = new ButtonItem(getContext());
        mCollectBtn.initCollect(true);
        mCollectBtn.setId(R.id.button_collect);
        mCollectBtn.setOnClickListener(this);
        mCollectBtn.setOnKeyListener(this);
        mCollectBtn.setNameText(getResources().getString(R.string.button_label_collect));
        LinearLayout.LayoutParams leftLp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(8) * 1);
        leftBottomLayout.addView(mCollectBtn, leftLp1);

        mAdBtn = new ButtonItem(getContext());
        mAdBtn.initNewAdButton(R.drawable.icon_adtip_nor, ScreenAdapter.scaleDesignPx(34), ScreenAdapter.scaleDesignPx(400));
        mAdBtn.setId(R.id.button_ad);
        mAdBtn.setOnClickListener(this);
        mAdBtn.setOnKeyListener(this);
        LinearLayout.LayoutParams leftLp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(8) * 1);
        // A 30 design-px gap separates the ad button from the collect button before it.
        leftLp2.leftMargin = ScreenAdapter.scaleDesignPx(30);
        leftBottomLayout.addView(mAdBtn, leftLp2);

        //作者头像+关注按钮
        LinearLayout rightBottomLayout = new LinearLayout(getContext());
        rightBottomLayout.setClipChildren(false);
        rightBottomLayout.setClipToPadding(false);
        rightBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightlp.gravity = Gravity.RIGHT;
        addView(rightBottomLayout, rightlp);

        mAuthorBtn = new ButtonItem(getContext());
        mAuthorBtn.initIconAndName(true);
        mAuthorBtn.setId(R.id.button_author);
        mAuthorBtn.setOnClickListener(this);
        mAuthorBtn.setOnKeyListener(this);
        // With a follow button present, the author button gets radius values only in its first and
        // last pairs. The follow button below gets them only in its middle pairs, so the two
        // backgrounds form complementary halves.
        if (mNeedFollow) {
            float[] circle = new float[]{ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37), 0, 0,
                    0, 0, ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37)};
            mAuthorBtn.setBgRadius(circle);
        }
        mAuthorBtn.setIcomDrawable(R.drawable.icon_author);
        // The author/follow row is 60 + 12 = 72 design px high, taller than the 68 used on the
        // left.
        LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(12) * 1);
        rightBottomLayout.addView(mAuthorBtn, rightLp);

        if (mNeedFollow) {
            mFollowBtn = new ButtonItem(getContext());
            mFollowBtn.initFollow(true);
            mFollowBtn.setId(R.id.button_follow);
            mFollowBtn.setOnClickListener(this);
            mFollowBtn.setOnKeyListener(this);
            mFollowBtn.setNameText(getResources().getString(R.string.button_label_follow));

            float[] circle = new float[]{0, 0, ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37),
                    ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37), 0, 0};
            mFollowBtn.setBgRadius(circle);
            LinearLayout.LayoutParams rightLp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(12) * 1);
            // A negative left margin pulls follow 6 design px over the author button, so their
            // rounded halves meet without a gap.
            rightLp1.leftMargin = -ScreenAdapter.scaleDesignPx(6);
            rightBottomLayout.addView(mFollowBtn, rightLp1);
        }

        mLineLayout = new FrameLayout(getContext());
        // 0x33 alpha is 51/255, about 20% opaque white.
        mLineLayout.setBackgroundColor(0x33FFFFFF);
        LayoutParams lineParam = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.scaleDesignPx(1));
        lineParam.topMargin = ScreenAdapter.scaleDesignPx(91);
        addView(mLineLayout, lineParam);

        // Row two places three 350-wide buttons at left 0, 371 and 742, leaving 21 px gaps. The
        // last one ends at 742 + 350 = 1092, inside the 1100 content width.
        mKnowledgeButton = new NewButtonItem(getContext());
        mKnowledgeButton.initButton(NewButtonItem.ItemType.BOTTOM, R.drawable.icon_usefulknowledg_new_nor, "涨知识", "0");
        mKnowledgeButton.setId(R.id.button_knowledge);
        mKnowledgeButton.setOnClickListener(this);
        mKnowledgeButton.setOnKeyListener(this);
        LayoutParams lp2 = new LayoutParams(ScreenAdapter.scaleDesignPx(350), ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(8) * 1);
        lp2.topMargin = ScreenAdapter.scaleDesignPx(111);
        addView(mKnowledgeButton, lp2);

        mInterestButton = new NewButtonItem(getContext());
        mInterestButton.initButton(NewButtonItem.ItemType.BOTTOM, R.drawable.icon_interesting_new_nor, "有趣", "0");
        mInterestButton.setId(R.id.button_interest);
        mInterestButton.setOnClickListener(this);
        mInterestButton.setOnKeyListener(this);
        LayoutParams lp3 = new LayoutParams(ScreenAdapter.scaleDesignPx(350), ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(8) * 1);
        lp3.topMargin = ScreenAdapter.scaleDesignPx(111);
        lp3.leftMargin = ScreenAdapter.scaleDesignPx(371);
        addView(mInterestButton, lp3);

        mBoreButton = new NewButtonItem(getContext());
        // Bore starts with an empty count label, while knowledge and interest start at "0".
        mBoreButton.initButton(NewButtonItem.ItemType.BOTTOM, R.drawable.icon_boring_new_nor, "无聊", "");
        mBoreButton.setId(R.id.button_bore);
        mBoreButton.setOnClickListener(this);
        mBoreButton.setOnKeyListener(this);
        LayoutParams lp4 = new LayoutParams(ScreenAdapter.scaleDesignPx(350), ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(8) * 1);
        lp4.topMargin = ScreenAdapter.scaleDesignPx(111);
        lp4.leftMargin = ScreenAdapter.scaleDesignPx(742);
        addView(mBoreButton, lp4);
    }


    /**
     * Full-width, 540-high panel anchored to the parent's bottom with a background drawable. It
     * holds one centered row 100 high, 98 above the bottom. The row order is knowledge, interest,
     * bore, collect, author and then follow when enabled.
     */
    private void initFullScreen() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.scaleDesignPx(540));
        lp.gravity = Gravity.BOTTOM;
        setLayoutParams(lp);

        setBackgroundResource(R.drawable.bg_fulllayout);
        LinearLayout rightBottomLayout = new LinearLayout(getContext());
        rightBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The 50 right padding counts toward the row's width when it is centered, so the buttons
        // sit 25 design px left of true center.
        rightBottomLayout.setPadding(0, 0, ScreenAdapter.scaleDesignPx(50), 0);
        rightBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightBottomLayout.setClipChildren(false);
        rightBottomLayout.setClipToPadding(false);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(100));
        lp1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp1.bottomMargin = ScreenAdapter.scaleDesignPx(98);
        addView(rightBottomLayout, lp1);

        //点赞（创建但不加入布局）
        mLikeBtn = new ButtonItem(getContext());
        mLikeBtn.initLike(false);
        mLikeBtn.setId(R.id.button_like);
        mLikeBtn.setOnClickListener(this);
        mLikeBtn.setOnKeyListener(this);
        mLikeBtn.setNameText(getResources().getString(R.string.button_label_like));
        LinearLayout.LayoutParams rightlp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(76));
        rightlp1.leftMargin = ScreenAdapter.scaleDesignPx(50);

        mKnowledgeButton = new NewButtonItem(getContext());
        mKnowledgeButton.initButton(NewButtonItem.ItemType.FULL_SCREEN_SEEK, R.drawable.icon_usefulknowledg_new_nor, "涨知识", "");
        mKnowledgeButton.setId(R.id.button_knowledge);
        mKnowledgeButton.setOnClickListener(this);
        mKnowledgeButton.setOnKeyListener(this);
        // Knowledge opens the row with no left margin and is wider (208) than interest and bore
        // (180).
        LinearLayout.LayoutParams rightlp8 = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(208), ScreenAdapter.scaleDesignPx(76));
        rightBottomLayout.addView(mKnowledgeButton, rightlp8);

        mInterestButton = new NewButtonItem(getContext());
        mInterestButton.initButton(NewButtonItem.ItemType.FULL_SCREEN_SEEK, R.drawable.icon_interesting_new_nor, "有趣", "");
        mInterestButton.setId(R.id.button_interest);
        mInterestButton.setOnClickListener(this);
        mInterestButton.setOnKeyListener(this);
        LinearLayout.LayoutParams rightlp4 = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(180), ScreenAdapter.scaleDesignPx(76));
        rightlp4.leftMargin = ScreenAdapter.scaleDesignPx(40);
        rightBottomLayout.addView(mInterestButton, rightlp4);

        mBoreButton = new NewButtonItem(getContext());
        mBoreButton.initButton(NewButtonItem.ItemType.FULL_SCREEN_SEEK, R.drawable.icon_boring_new_nor, "无聊", "");
        mBoreButton.setId(R.id.button_bore);
        mBoreButton.setOnClickListener(this);
        mBoreButton.setOnKeyListener(this);
        LinearLayout.LayoutParams rightlp5 = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(180), ScreenAdapter.scaleDesignPx(76));
        rightlp5.leftMargin = ScreenAdapter.scaleDesignPx(40);
        rightBottomLayout.addView(mBoreButton, rightlp5);

        mCollectBtn = new ButtonItem(getContext());
        mCollectBtn.initCollect(false);
        mCollectBtn.setId(R.id.button_collect);
        mCollectBtn.setOnClickListener(this);
        mCollectBtn.setOnKeyListener(this);
        mCollectBtn.setNameText(getResources().getString(R.string.button_label_collect));
        LinearLayout.LayoutParams rightlp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(76));
        rightlp2.leftMargin = ScreenAdapter.scaleDesignPx(40);
        rightBottomLayout.addView(mCollectBtn, rightlp2);

        mAuthorBtn = new ButtonItem(getContext());
        // Full-screen arrangements use an icon-only author button in a fixed 78x76 box instead of
        // initIconAndName.
        mAuthorBtn.initIcon(ScreenAdapter.scaleDesignPx(60));
        mAuthorBtn.setId(R.id.button_author);
        mAuthorBtn.setOnClickListener(this);
        mAuthorBtn.setOnKeyListener(this);
        if (mNeedFollow) {
            float[] circle = new float[]{ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37), 0, 0,
                    0, 0, ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37)};
            mAuthorBtn.setBgRadius(circle);
        }
        mAuthorBtn.setIcomDrawable(R.drawable.icon_author);
        LinearLayout.LayoutParams rightlp3 = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(78), ScreenAdapter.scaleDesignPx(76));
        rightlp3.leftMargin = ScreenAdapter.scaleDesignPx(40);
        rightBottomLayout.addView(mAuthorBtn, rightlp3);

        if (mNeedFollow) {
            mFollowBtn = new ButtonItem(getContext());
            mFollowBtn.initFollow(false);
            mFollowBtn.setId(R.id.button_follow);
            mFollowBtn.setOnClickListener(this);
            mFollowBtn.setOnKeyListener(this);
            mFollowBtn.setNameText(getResources().getString(R.string.button_label_follow));

            float[] circle = new float[]{0, 0, ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37),
                    ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37), 0, 0};
            mFollowBtn.setBgRadius(circle);
            LinearLayout.LayoutParams rightlp6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(76));
            rightlp6.leftMargin = -ScreenAdapter.scaleDesignPx(6);
            rightBottomLayout.addView(mFollowBtn, rightlp6);
        }
    }

    /**
     * Same row as initFullScreen, with three differences. No background drawable is set. The row
     * sits 147 above the bottom instead of 98, which raises it by 49 design px. Collect gets an 80
     * left margin instead of 40.
     */
    private void initSeekFullScreen() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.scaleDesignPx(540));
        lp.gravity = Gravity.BOTTOM;
        setLayoutParams(lp);

        LinearLayout rightBottomLayout = new LinearLayout(getContext());
        rightBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightBottomLayout.setPadding(0, 0, ScreenAdapter.scaleDesignPx(50), 0);
        rightBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightBottomLayout.setClipChildren(false);
        rightBottomLayout.setClipToPadding(false);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(100));
        lp1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp1.bottomMargin = ScreenAdapter.scaleDesignPx(147);
        addView(rightBottomLayout, lp1);

        //点赞（创建但不加入布局）
        mLikeBtn = new ButtonItem(getContext());
        mLikeBtn.initLike(false);
        mLikeBtn.setId(R.id.button_like);
        mLikeBtn.setOnClickListener(this);
        mLikeBtn.setOnKeyListener(this);
        mLikeBtn.setNameText(getResources().getString(R.string.button_label_like));
        LinearLayout.LayoutParams rightlp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(76));
        rightlp1.leftMargin = ScreenAdapter.scaleDesignPx(50);

        mKnowledgeButton = new NewButtonItem(getContext());
        mKnowledgeButton.initButton(NewButtonItem.ItemType.FULL_SCREEN_SEEK, R.drawable.icon_usefulknowledg_new_nor, "涨知识", "");
        mKnowledgeButton.setId(R.id.button_knowledge);
        mKnowledgeButton.setOnClickListener(this);
        mKnowledgeButton.setOnKeyListener(this);
        LinearLayout.LayoutParams rightlp8 = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(208), ScreenAdapter.scaleDesignPx(76));
        rightBottomLayout.addView(mKnowledgeButton, rightlp8);

        mInterestButton = new NewButtonItem(getContext());
        mInterestButton.initButton(NewButtonItem.ItemType.FULL_SCREEN_SEEK, R.drawable.icon_interesting_new_nor, "有趣", "");
        mInterestButton.setId(R.id.button_interest);
        mInterestButton.setOnClickListener(this);
        mInterestButton.setOnKeyListener(this);
        LinearLayout.LayoutParams rightlp4 = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(180), ScreenAdapter.scaleDesignPx(76));
        rightlp4.leftMargin = ScreenAdapter.scaleDesignPx(40);
        rightBottomLayout.addView(mInterestButton, rightlp4);

        mBoreButton = new NewButtonItem(getContext());
        mBoreButton.initButton(NewButtonItem.ItemType.FULL_SCREEN_SEEK, R.drawable.icon_boring_new_nor, "无聊", "");
        mBoreButton.setId(R.id.button_bore);
        mBoreButton.setOnClickListener(this);
        mBoreButton.setOnKeyListener(this);
        LinearLayout.LayoutParams rightlp5 = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(180), ScreenAdapter.scaleDesignPx(76));
        rightlp5.leftMargin = ScreenAdapter.scaleDesignPx(40);
        rightBottomLayout.addView(mBoreButton, rightlp5);

        mCollectBtn = new ButtonItem(getContext());
        mCollectBtn.initCollect(false);
        mCollectBtn.setId(R.id.button_collect);
        mCollectBtn.setOnClickListener(this);
        mCollectBtn.setOnKeyListener(this);
        mCollectBtn.setNameText(getResources().getString(R.string.button_label_collect));
        LinearLayout.LayoutParams rightlp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(76));
        // Wider gap before collect than in initFullScreen (80 vs 40).
        rightlp2.leftMargin = ScreenAdapter.scaleDesignPx(80);
        rightBottomLayout.addView(mCollectBtn, rightlp2);

        mAuthorBtn = new ButtonItem(getContext());
        mAuthorBtn.initIcon(ScreenAdapter.scaleDesignPx(60));
        mAuthorBtn.setId(R.id.button_author);
        mAuthorBtn.setOnClickListener(this);
        mAuthorBtn.setOnKeyListener(this);
        if (mNeedFollow) {
            float[] circle = new float[]{ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37), 0, 0,
                    0, 0, ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37)};
            mAuthorBtn.setBgRadius(circle);
        }
        mAuthorBtn.setIcomDrawable(R.drawable.icon_author);
        LinearLayout.LayoutParams rightlp3 = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(78), ScreenAdapter.scaleDesignPx(76));
        rightlp3.leftMargin = ScreenAdapter.scaleDesignPx(40);
        rightBottomLayout.addView(mAuthorBtn, rightlp3);

        if (mNeedFollow) {
            mFollowBtn = new ButtonItem(getContext());
            mFollowBtn.initFollow(false);
            mFollowBtn.setId(R.id.button_follow);
            mFollowBtn.setOnClickListener(this);
            mFollowBtn.setOnKeyListener(this);
            mFollowBtn.setNameText(getResources().getString(R.string.button_label_follow));

            float[] circle = new float[]{0, 0, ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37),
                    ScreenAdapter.scaleDesignPx(37), ScreenAdapter.scaleDesignPx(37), 0, 0};
            mFollowBtn.setBgRadius(circle);
            LinearLayout.LayoutParams rightlp6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(76));
            rightlp6.leftMargin = -ScreenAdapter.scaleDesignPx(6);
            rightBottomLayout.addView(mFollowBtn, rightlp6);
        }
    }

    /**
     * hasFocus is true when the ad button or any of its descendants holds focus.
     */
    public boolean isAdBtnFocus() {
        return mAdBtn.hasFocus();
    }

    /**
     * The listener is told first, on every call, even when the layout is already hidden.
     * Visibility and alpha are both reset, so whoever shows the layout again must restore both.
     * The like tip is removed in every case.
     */
    public void hideLayout() {
        if (mListener != null) {
            mListener.onButtonHide();
        }
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
            setAlpha(0);
        }
        hideLikeClickTip();
    }

    public void setOnLayoutEventListener(OnLayoutEventListener listener) {
        mListener = listener;
    }

    /**
     * Dispatches by view id. The three opinion buttons start their icon animation before notifying
     * and still animate with no listener set. button_ad_img shares the ad callback.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.button_collect:
                if (mListener != null) {
                    mListener.onButtonCollectClick();
                }
                break;
            case R.id.button_like:
                if (mListener != null) {
                    mListener.onButtonLikeClick(mNeedTips);
                }
                break;
            case R.id.button_knowledge:
                if (mKnowledgeButton != null) {
                    mKnowledgeButton.startIconAnimation();
                }
                if (mListener != null) {
                    mListener.onButtonKnowledgeClick();
                }
                break;
            case R.id.button_interest:
                if (mInterestButton != null) {
                    mInterestButton.startIconAnimation();
                }
                if (mListener != null) {
                    mListener.onButtonInterestClick();
                }
                break;
            case R.id.button_bore:
                if (mBoreButton != null) {
                    mBoreButton.startIconAnimation();
                }
                if (mListener != null) {
                    mListener.onButtonBoreClick();
                }
                break;
            case R.id.button_author:
                if (mListener != null) {
                    mListener.onButtonAuthorClick();
                }
                break;
            case R.id.button_ad:
            case R.id.button_ad_img:
                if (mListener != null) {
                    mListener.onButtonAdClick();
                }
                break;
            case R.id.button_follow:
                if (mListener != null) {
                    mListener.onButtonFollowClick(mNeedTips);
                }
                break;
        }
    }

    /**
     * The image is always updated. An empty or null name keeps the label already shown.
     */
    public void setAuthorImage(String url, String name) {
        mAuthorBtn.updateUrlImg(url);
        if (!TextUtils.isEmpty(name)) {
            mAuthorBtn.setNameText(name);
        }
    }

    /**
     * The raw count becomes the label, e.g. like = 1234 shows "1234" with no formatting. Does
     * nothing in any arrangement where mLikeBtn is null.
     */
    public void setLikeStatus(long like, boolean isLike, boolean animate) {
        if (mLikeBtn != null) {
            mLikeBtn.setNameText(String.valueOf(like));
            mLikeBtn.setLikeState(isLike, animate);
        }
    }

    /**
     * The toast appears only when isNew and isKnowledge are both true; the count and state update
     * runs either way.
     */
    public void setKnowledgeButton(long knowledg, boolean isKnowledge, boolean isNew) {
        if (isNew && isKnowledge) {
            SkyToastHelper.showToast(getContext(), "有用的知识又增加了", SkyToastView.ShowTime.SHOTTIME);
        }

        if (mKnowledgeButton != null) {
            mKnowledgeButton.setViewStatus(knowledg, isKnowledge);
        }
    }

    /**
     * Focusability is restored first because requestFocus does nothing on a non-focusable view,
     * and setBottomFocusble(false) can clear it.
     */
    public void setKnowledgeButtonFocus() {
        if (mKnowledgeButton != null) {
            if (!mKnowledgeButton.isFocusable()) {
                mKnowledgeButton.setFocusable(true);
            }
            mKnowledgeButton.requestFocus();
        }
    }

    /**
     * Prefers collect when it is visible. setNeedTips(true) hides collect, so focus then falls to
     * the knowledge button.
     */
    public void setFirstFocus() {
        if (mCollectBtn != null && mCollectBtn.getVisibility() == View.VISIBLE) {
            mCollectBtn.requestFocus();
        } else if (mKnowledgeButton != null) {
            mKnowledgeButton.requestFocus();
        }
    }

    public void setInterestButton(long interests, boolean isInterests) {
        if (mInterestButton != null) {
            mInterestButton.setViewStatus(interests, isInterests);
        }
    }

    public void setBoreButton(int count, boolean isBored) {
        if (mBoreButton != null) {
            mBoreButton.setViewStatus(count, isBored);
        }
    }

    /**
     * The label is chosen from isFollow. The call is a no-op when the layout was built without a
     * follow button.
     */
    public void setFollowStatus(boolean isFollow, boolean animate) {
        if (mFollowBtn != null) {
            mFollowBtn.setNameText(isFollow ? "已关注" : "关注");
            mFollowBtn.setFollowState(isFollow, animate);
        }
    }

    /**
     * Passing true creates the tip view once, 616x187 and centered, at top 71 + 33 = 104; repeat
     * calls reuse it. It also hides collect. Passing false removes the tip and nulls it, so the
     * next true rebuilds it, and shows collect again. The flag also changes the isFirst value
     * passed on like and follow clicks.
     */
    public void setNeedTips(boolean hasFolow) {
        mNeedTips = hasFolow;
        if (mNeedTips) {
            if (mTipsView == null) {
                mTipsView = new View(getContext());
                mTipsView.setBackgroundResource(R.drawable.tip_follow_bg);
                LayoutParams lp1 = new LayoutParams(ScreenAdapter.scaleDesignPx(616), ScreenAdapter.scaleDesignPx(187), Gravity.CENTER_HORIZONTAL);
                lp1.topMargin = ScreenAdapter.scaleDesignPx(71) + ScreenAdapter.scaleDesignPx(33);
                addView(mTipsView, lp1);
            }
            mCollectBtn.setVisibility(GONE);
        } else {
            if (mTipsView != null) {
                removeView(mTipsView);
                mTipsView = null;
            }
            mCollectBtn.setVisibility(VISIBLE);
        }
    }


    /**
     * The ad button is shown with guide_copy as its label only when info is non-null and
     * guide_copy is non-empty; otherwise it is hidden. The null check keeps the full-screen
     * arrangements, which have no ad button, from failing.
     */
    public void showBottomAD(AdInfo info) {
        Log.d("btnlayout", "showBottomAD adInfo = " + info);
        if (!(info == null || TextUtils.isEmpty(info.guide_copy))) {
            if (mAdBtn != null) {
                mAdBtn.setNameText(info.guide_copy);
                mAdBtn.setVisibility(VISIBLE);
            }
        } else {
            if (mAdBtn != null) {
                mAdBtn.setVisibility(GONE);
            }
        }
    }

    public void setAdValue(AdInfo adInfo, CharSequence text) {
    }

    public void hideBottomAD() {

    }

    /**
     * Only ACTION_DOWN is handled; key-up events return false at once.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int id = view.getId();
        switch (keyCode) {
            // In the bottom layout, the left edge is collect, knowledge or ad_img. In the
            // full-screen rows, it is knowledge alone, the first button. An edge button's press
            // goes to onButtonBoundaryKey and is consumed. Other buttons return
            // onButtonOtherKeyEvent's result, and with no listener the code breaks to the final
            // return.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mListener != null) {
                    if (TextUtils.equals(mLayoutType, BTN_TYPE_BOTTOM)) {
                        if (id == R.id.button_collect || id == R.id.button_knowledge || id == R.id.button_ad_img) {
                            mListener.onButtonBoundaryKey(view, keyCode);
                            return true;
                        }
                    } else {
                        if (id == R.id.button_knowledge) {
                            mListener.onButtonBoundaryKey(view, keyCode);
                            return true;
                        }
                    }
                    return mListener.onButtonOtherKeyEvent(view, keyCode);
                }
                break;
            // The right edge is follow when mNeedFollow is set, otherwise author. For example,
            // with needFollow false in the bottom layout, RIGHT on author goes to
            // onButtonBoundaryKey. The bottom layout also treats bore (end of row two) and ad_img
            // as right edges.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mListener != null) {
                    int followId = mNeedFollow ? R.id.button_follow : R.id.button_author;
                    if (TextUtils.equals(mLayoutType, BTN_TYPE_BOTTOM)) {
                        if (id == followId || id == R.id.button_ad_img || id == R.id.button_bore) {
                            mListener.onButtonBoundaryKey(view, keyCode);
                            return true;
                        }
                    } else {
                        if (id == followId) {
                            mListener.onButtonBoundaryKey(view, keyCode);
                            return true;
                        }
                    }

                    return mListener.onButtonOtherKeyEvent(view, keyCode);
                }
                break;
            // In the bottom layout, any button outside row one sends DOWN outward and consumes it
            // even without a listener. Row-one buttons return onButtonOtherKeyEvent's result, and
            // a false return leaves default focus search free to move down. In the full-screen
            // rows, every DOWN is a boundary key.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (TextUtils.equals(mLayoutType, BTN_TYPE_BOTTOM)) {
                    if (id != R.id.button_collect && id != R.id.button_ad && id != R.id.button_author && id != R.id.button_follow) {
                        if (mListener != null) {
                            mListener.onButtonBoundaryKey(view, keyCode);
                        }
                        return true;
                    }
                } else {
                    if (mListener != null) {
                        mListener.onButtonBoundaryKey(view, keyCode);
                    }
                    return true;
                }
                return mListener != null && mListener.onButtonOtherKeyEvent(view, keyCode);
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mListener != null) {
                    // ad_img moves focus straight to collect rather than asking the listener.
                    if (id == R.id.button_ad_img) {
                        mCollectBtn.requestFocus();
                        return true;
                    }
                    //底部布局中只有第一行按钮把向上键交给外部处理
                    if (TextUtils.equals(mLayoutType, BTN_TYPE_BOTTOM)) {
                        if (id == R.id.button_collect || id == R.id.button_ad || id == R.id.button_author || id == R.id.button_follow) {
                            mListener.onButtonBoundaryKey(view, keyCode);
                            return true;
                        }
                    } else {
                        // The full-screen arrangements have a single row, so every UP press leaves
                        // the group.
                        mListener.onButtonBoundaryKey(view, keyCode);
                        return true;
                    }
                }
                // Row-two buttons in the bottom layout reach here, as does any press with no
                // listener. Returning false lets default focus navigation handle the key.
                return false;
        }
        // Keys other than the four directions, plus LEFT or RIGHT with no listener, reach this
        // line.
        return mListener != null && mListener.onButtonOtherKeyEvent(view, keyCode);
    }

    /**
     * Toggles focusability on all eight button fields, skipping any left null by the chosen
     * arrangement.
     */
    public void setBottomFocusble(boolean isFocuseable) {
        if (mLikeBtn != null) {
            mLikeBtn.setFocusable(isFocuseable);
        }

        if (mKnowledgeButton != null) {
            mKnowledgeButton.setFocusable(isFocuseable);
        }
        if (mInterestButton != null) {
            mInterestButton.setFocusable(isFocuseable);
        }
        if (mBoreButton != null) {
            mBoreButton.setFocusable(isFocuseable);
        }
        if (mCollectBtn != null) {
            mCollectBtn.setFocusable(isFocuseable);
        }
        if (mAuthorBtn != null) {
            mAuthorBtn.setFocusable(isFocuseable);
        }
        if (mFollowBtn != null) {
            mFollowBtn.setFocusable(isFocuseable);
        }
        if (mAdBtn != null) {
            mAdBtn.setFocusable(isFocuseable);
        }
    }

    /**
     * Updates the label from isCollect before handing the state to the button.
     */
    public void setCollectStatus(boolean isCollect, boolean animate) {
        mCollectBtn.setNameText(isCollect ? "已收藏" : "收藏");
        mCollectBtn.setCollectState(isCollect, animate);
    }

    public void showLikeClickTip(boolean show) {
    }

    /**
     * The animation is cleared before removal, and the field is nulled so repeat calls are no-ops.
     */
    public void hideLikeClickTip() {
        if (mLikeClickTipView != null) {
            mLikeClickTipView.clearAnimation();
            removeView(mLikeClickTipView);
            mLikeClickTipView = null;
        }
    }

    /**
     * Forwards onDestroy to the author button and the three opinion buttons, skipping any that are
     * null.
     */
    public void onDestroy() {
        if (mAuthorBtn != null) {
            mAuthorBtn.onDestroy();
        }
        if (mKnowledgeButton != null) {
            mKnowledgeButton.onDestroy();
        }
        if (mInterestButton != null) {
            mInterestButton.onDestroy();
        }
        if (mBoreButton != null) {
            mBoreButton.onDestroy();
        }
    }
}
