/*
 * Hosts a single rounded content panel centred in a view that fills its parent, and animates the
 * panel in and out. A caller builds a ContentViewType1 (directly or through withContentViewType1),
 * attaches it with withContentView, then calls show(). show() posts work that makes the panel
 * visible, starts its entry animation and calls update(), which rebuilds the tips and buttons. The
 * layout is finished in posted runnables, because spacing depends on how many lines the first tip
 * wraps to. Clicks, touches and key presses on the buttons are routed to one
 * ContentViewEventListener. The dialog's own monitor guards contentView between attaching,
 * clearing and the posted show work.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.g.d.animation.AnimationHelper;
import app.AnimationEndListener;
import app.ScreenAdapter;

import com.obbetia.commen.ui.R;
import com.obbetia.ui.api.i.ISkyDialogView;

public class SkyDialogViewV2 extends SkyBaseDialogView implements ISkyDialogView {
    public Context mContext;
    /**
     * The panel currently hosted. withContentView sets it and clearContentView nulls it, both
     * under this object's lock; show's runnable reads it under the same lock, and dismiss animates
     * it.
     */
    public DefaultContentView contentView;
    /**
     * Created once per dialog in initView and used for both the entry and exit animations of
     * contentView.
     */
    public AnimationHelper mDialogAnim;

    /**
     * Each of the three constructors ends in initView, so every creation path gets the animation
     * helper and full-size layout params.
     */
    public SkyDialogViewV2(Context context) {
        super(context);
        initView(context);
    }

    public SkyDialogViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkyDialogViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Design sizes go through ScreenAdapter.scaleDesignPx; withContentView calls this only for
     * non-negative sizes.
     */
    private int getResolutionValue(int size) {
        return ScreenAdapter.scaleDesignPx(size);
    }

    private void initView(Context context) {
        mContext = context;
        mDialogAnim = new AnimationHelper();
        // Both dimensions are MATCH_PARENT, so the panel, added with CENTER gravity, sits in the
        // middle of the whole area.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // <editor-fold desc="Builder">
    public static final SkyDialogViewV2 withContentViewType1(Context context, String btn1Text, String btn2Text, String tips1, String tips2, ContentViewType1.ContentViewEventListener listener) {
        // The chained calls only store texts and the listener; nothing is laid out until show()
        // runs update(). The caller must still put the dialog in a view hierarchy and call show().
        SkyDialogViewV2 mDialogView = new SkyDialogViewV2(context);
        ContentViewType1 contentViewType1 = new ContentViewType1(context)
                .withButtons(btn1Text, btn2Text)
                .withTips(tips1, tips2)
                .withContentViewEventListener(listener);
        // WIDTH (774) is non-negative and gets scaled; HEIGHT is WRAP_CONTENT (-2) and passes
        // through unscaled.
        mDialogView.withContentView(contentViewType1, ContentViewType1.WIDTH, ContentViewType1.HEIGHT);
        return mDialogView;
    }
    // </editor-fold>


    synchronized public SkyDialogViewV2 clearContentView() {
        this.contentView = null;
        this.removeAllViews();
        return this;
    }

    @Override
    public void setTipsString(String tips1, String tips2) {

    }

    @Override
    public void setBtnString(String btn1, String btn2) {

    }

    @Override
    public void setBtnFocus(int px) {

    }

    @Override
    public void dismiss() {
        // Starts the exit animation on the current panel. The listener only forwards to the base
        // end callback, so the panel stays a child of this container.
        mDialogAnim.animateDialogOut(contentView).setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    @Override
    public void show() {
        // Posting queues the work to run after the current UI-thread message, when the view can be
        // attached. In the layout editor it runs at once instead.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // This is the same monitor as the synchronized withContentView and
                // clearContentView, so the panel cannot be swapped mid-run. The null check makes
                // show() after clearContentView a no-op.
                synchronized (SkyDialogViewV2.this) {
                    if (contentView != null) {
                        contentView.setVisibility(View.VISIBLE);
                        mDialogAnim.animateDialogIn(contentView);
                        // update() removes and rebuilds the panel's children, so each show()
                        // redoes the layout and asks for focus again.
                        contentView.update();
                        invalidate();
                    }
                }
            }
        };
        if (this.isInEditMode()) {
            r.run();
        } else
            this.post(r);
    }

    synchronized public SkyDialogViewV2 withContentView(DefaultContentView content, int width, int height) {
        this.contentView = content;
        // Only real sizes are scaled; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are kept as the
        // flags they are.
        if (width >= 0)
            width = getResolutionValue(width);
        if (height >= 0)
            height = getResolutionValue(height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        // Earlier children are not removed here. clearContentView is what empties the container
        // before new content is attached.
        this.addView(content, params);
        return this;
    }

    // <editor-fold desc="DefaultContentView">
    public static abstract class DefaultContentView extends RelativeLayout {
        /**
         * Base for panels placed in the dialog. Every constructor path sets the rounded
         * background, and subclasses rebuild their children in update().
         */
        public static final int LEFT_RIGHT_PADDING = 59;
        public Context mContext;

        public DefaultContentView(Context context) {
            super(context);
            initView(context);
        }

        public DefaultContentView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public DefaultContentView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(Context context) {
            mContext = context;
            this.setBackground(getResources().getDrawable(R.drawable.b_4a_dialog_round));
        }

        /**
         * Called from show's runnable after the panel is made visible and its entry animation
         * starts.
         */
        abstract public void update();

        /**
         * Subclasses size views with this design-px scaling and size text with getTextDpiValue's
         * dpToPx conversion.
         */
        final public int getResolutionValue(int size) {
            return ScreenAdapter.scaleDesignPx(size);
        }

        final public int getTextDpiValue(int size) {
            return ScreenAdapter.dpToPx(size);
        }

        /**
         * The top value gets a fixed 30 design px before scaling: topPx 99 becomes
         * scaleDesignPx(129). Bottom is scaled as given. If layout params already exist, height is
         * forced to WRAP_CONTENT so the panel fits its content; otherwise only the padding
         * changes.
         */
        final public void setTopBottomPadding(int topPx, int bottomPx) {
            this.setPadding(0, getResolutionValue(topPx + 30), 0, getResolutionValue(bottomPx));
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.setLayoutParams(lp);
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="ContentViewType1">
    public static class ContentViewType1 extends DefaultContentView
            implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
        /**
         * 774 design px. Tips and the single button use a 614 column, and the two-button row is
         * 292 + 30 + 292 = 614 wide, starting 80 in from the left.
         */
        public static final int WIDTH = 614 + 160;
        public static final int HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;

        /**
         * Values for focusButton. Anything other than BUTTON1 focuses button2 in the two-button
         * layout.
         */
        public static final int BUTTON1 = 1;
        public static final int BUTTON2 = 2;

        public TextView tips1;
        public TextView tips2;
        public SkyDialogView.InnerButton button1;
        public SkyDialogView.InnerButton button2;

        public ContentViewEventListener listener;

        /**
         * Stored by withTips, withButtons and updateTips, and applied to the views only inside
         * updateViewLayout.
         */
        public CharSequence tips1Text;
        public CharSequence tips2Text;
        public String button1Text;
        public String button2Text;

        /**
         * Read only when two buttons are shown; the single-button layout always focuses button1.
         */
        public int focusButton = BUTTON1;

        public interface ContentViewEventListener {
            void onButton1ClickEvent();

            void onButton2ClickEvent();

            /**
             * Receives only key events whose action is not ACTION_UP. Returning true consumes the
             * event.
             */
            boolean onKeyEvent(int keyCode, KeyEvent event);
        }

        public ContentViewType1(Context context) {
            super(context);
            initView();
        }

        public ContentViewType1(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        public ContentViewType1(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            // Ids 1 and 2 let RelativeLayout rules place views BELOW the tips. The buttons use 11
            // and 12 so button2 can sit RIGHT_OF button1.
            tips1 = new TextView(mContext);
            tips1.getPaint().setFakeBoldText(true);
            tips1.setId(1);
            // Text sizes are converted with dpToPx before setTextSize.
            tips1.setTextSize(getTextDpiValue(36));
            tips1.setTextColor(mContext.getResources().getColor(R.color.c_7a));
            tips1.setLineSpacing(getResolutionValue(10), 1);

            tips2 = new TextView(mContext);
            tips2.setId(2);
            tips2.setTextSize(getTextDpiValue(32));
            tips2.setTextColor(mContext.getResources().getColor(R.color.c_7c));

            button1 = new SkyDialogView.InnerButton(mContext);
            button1.setId(11);
            // Each button sends click, touch and key events to this panel, which dispatches them
            // by comparing the view with button1 and button2.
            button1.setOnClickListener(this);
            button1.setOnTouchListener(this);
            button1.setOnKeyListener(this);
            button2 = new SkyDialogView.InnerButton(mContext);
            button2.setId(12);
            button2.setOnClickListener(this);
            button2.setOnTouchListener(this);
            button2.setOnKeyListener(this);
        }

        /**
         * Only stores the texts. Once the panel is shown, use updateTips to re-lay them out.
         */
        public ContentViewType1 withTips(CharSequence tips1, CharSequence tips2) {
            this.tips1Text = tips1;
            this.tips2Text = tips2;
            return this;
        }

        public ContentViewType1 withButtons(String b1, String b2) {
            this.button1Text = b1;
            this.button2Text = b2;
            return this;
        }

        public ContentViewType1 withDefaultFocusOn(int button) {
            this.focusButton = button;
            return this;
        }

        public ContentViewType1 withContentViewEventListener(ContentViewEventListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds children in order: tips1 at the top, tips2 below it if present, then the buttons
         * once line counts are known. getParent checks stop a view being added twice when this
         * runs again without removeAllViews, as updateTips does; such views keep their first
         * layout params.
         */
        private void updateViewLayout(final boolean requestFocus) {
            tips1.setText(tips1Text);
            RelativeLayout.LayoutParams tips1Params = new RelativeLayout.LayoutParams(getResolutionValue(614), ViewGroup.LayoutParams.WRAP_CONTENT);
            tips1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tips1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (tips1.getParent() == null) {
                this.addView(tips1, tips1Params);
            }
            boolean twoTips = false;
            // An empty or null second tip is not added. twoTips selects the anchor for the buttons
            // and which spacing table is used.
            if (!TextUtils.isEmpty(tips2Text)) {
                twoTips = true;
                tips2.setText(tips2Text);
                RelativeLayout.LayoutParams tips2Params = new RelativeLayout.LayoutParams(getResolutionValue(614), ViewGroup.LayoutParams.WRAP_CONTENT);
                tips2Params.addRule(RelativeLayout.BELOW, tips1.getId());
                tips2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tips2Params.topMargin = getResolutionValue(30);
                if (tips2.getParent() == null) {
                    this.addView(tips2, tips2Params);
                }
            }
            boolean twoButton = false;
            // button2's text alone decides between one and two buttons. The one-button layout
            // always shows button1, even with empty text.
            if (!TextUtils.isEmpty(button1Text)) {
                button1.setText(button1Text);
            }
            if (!TextUtils.isEmpty(button2Text)) {
                twoButton = true;
                button2.setText(button2Text);
            }
            // getLineCount is only meaningful after tips1 is laid out, so the measuring and button
            // placement are posted to run after layout.
            if (!twoTips) {
                final boolean finalTwoButton = twoButton;
                tips1.post(new Runnable() {
                    @Override
                    public void run() {
                        // Single tip, one line: centred, buttons 125 below, top padding 99 (scaled
                        // as 129). Two lines: left-aligned, 90 and 80. Three or more:
                        // left-aligned, 80 and 50.
                        int lineNumber = tips1.getLineCount();
                        if (lineNumber == 1) {
                            tips1.setGravity(Gravity.CENTER_HORIZONTAL);
                        } else {
                            tips1.setGravity(Gravity.LEFT);
                        }
                        int buttonMargin = 50;
                        int topBottomPadding = 50;
                        switch (lineNumber) {
                            case 1:
                                buttonMargin = 125;
                                topBottomPadding = 99;
                                break;
                            case 2:
                                buttonMargin = 90;
                                topBottomPadding = 80;
                                break;
                            default:
                                buttonMargin = 80;
                                topBottomPadding = 50;
                                break;
                        }
                        drawButtons(buttonMargin, tips1.getId(), finalTwoButton, requestFocus);
                        // Bottom padding is 80 design px in both branches.
                        setTopBottomPadding(topBottomPadding, 80);
                    }
                });
            } else {
                final boolean finalTwoButton1 = twoButton;
                tips1.post(new Runnable() {
                    @Override
                    public void run() {
                        // With two tips, buttons are anchored under tips2, but tips1's line count
                        // picks the spacing. One line gives 86 and padding 80; two lines give 66
                        // and 50; more give 50 and 50.
                        int lineNumber = tips1.getLineCount();
                        if (lineNumber == 1) {
                            tips1.setGravity(Gravity.CENTER_HORIZONTAL);
                        } else {
                            tips1.setGravity(Gravity.LEFT);
                        }
                        int buttonMargin = 50;
                        int topBottomPadding = 50;
                        switch (lineNumber) {
                            case 1:
                                buttonMargin = 86;
                                topBottomPadding = 80;
                                break;
                            case 2:
                                buttonMargin = 66;
                                break;
                            default:
                                buttonMargin = 50;
                                break;
                        }
                        drawButtons(buttonMargin, tips2.getId(), finalTwoButton1, requestFocus);
                        setTopBottomPadding(topBottomPadding, 80);
                    }
                });
                tips2.post(new Runnable() {
                    @Override
                    public void run() {
                        // tips2 is centred only when both tips are single-line. Otherwise it is
                        // left-aligned so the two blocks share an edge.
                        if (tips2.getLineCount() == 1) {
                            if (tips1.getLineCount() == 1) {
                                tips2.setGravity(Gravity.CENTER_HORIZONTAL);
                            } else {
                                tips2.setGravity(Gravity.LEFT);
                            }
                        } else {
                            tips2.setGravity(Gravity.LEFT);
                        }
                    }
                });
            }
        }

        /**
         * Button sizes come from InnerButton.calculateSideLength: 614x90 for one centred button,
         * 292x90 each for two. Placement runs only when a button has no parent, so later calls
         * keep the first params.
         */
        private int drawButtons(int marginTop, int anchorId, boolean twoButton, boolean requestFocus) {
            marginTop += 0;
            if (!twoButton) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(SkyDialogView.InnerButton.calculateSideLength(mContext, 614), SkyDialogView.InnerButton.calculateSideLength(mContext, 90));
                p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                p.addRule(RelativeLayout.BELOW, anchorId);
                p.topMargin = getResolutionValue(marginTop);
                if (button1.getParent() == null) {
                    this.addView(button1, p);
                    if (requestFocus) {
                        // Queued so focus is requested after the newly added button is in the
                        // hierarchy. It runs only on the first add.
                        button1.post(new Runnable() {
                            @Override
                            public void run() {
                                button1.requestFocus();
                            }
                        });
                    }
                }
            } else {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(SkyDialogView.InnerButton.calculateSideLength(mContext, 292), SkyDialogView.InnerButton.calculateSideLength(mContext, 90));
                p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                p.addRule(RelativeLayout.BELOW, anchorId);
                // button1 is aligned to the parent's left edge with an 80 margin; button2 follows
                // RIGHT_OF it with a 30 design-px gap.
                p.leftMargin = SkyDialogView.InnerButton.calculateMargin(mContext, 80);
                p.topMargin = getResolutionValue(marginTop);
                if (button1.getParent() == null) {
                    this.addView(button1, p);
                }
                p = new RelativeLayout.LayoutParams(SkyDialogView.InnerButton.calculateSideLength(mContext, 292), SkyDialogView.InnerButton.calculateSideLength(mContext, 90));
                p.addRule(RelativeLayout.RIGHT_OF, button1.getId());
                p.addRule(RelativeLayout.BELOW, anchorId);
                p.leftMargin = ScreenAdapter.scaleDesignPx(30);
                p.topMargin = getResolutionValue(marginTop);
                if (button2.getParent() == null) {
                    this.addView(button2, p);
                }
                // Unlike the single-button case, focus is requested whenever requestFocus is true,
                // even if both buttons were already attached.
                if (requestFocus) {
                    button2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (focusButton == BUTTON1)
                                button1.requestFocus();
                            else button2.requestFocus();
                        }
                    });
                }
            }
            return 0;
        }

        /**
         * For changing texts after showing. It posts updateViewLayout(false), so existing children
         * are reused and focus is left where it is.
         */
        public void updateTips(CharSequence tips1, CharSequence tips2) {
            this.tips1Text = tips1;
            this.tips2Text = tips2;
            post(new Runnable() {
                @Override
                public void run() {
                    updateViewLayout(false);
                }
            });
        }

        @Override
        public void update() {
            // Clearing first makes every view be added again with fresh layout params, and passing
            // true moves focus to the default button.
            removeAllViews();
            updateViewLayout(true);
        }

        @Override
        public void onClick(View v) {
            // With no listener, clicks are ignored.
            if (listener != null) {
                if (v == button1)
                    listener.onButton1ClickEvent();
                else if (v == button2)
                    listener.onButton2ClickEvent();
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key-up events are not consumed and never reach the listener.
            if (event.getAction() == KeyEvent.ACTION_UP)
                return false;
            if (listener != null) {
                // A false result lets normal key handling run, such as moving focus between the
                // buttons.
                boolean result = listener.onKeyEvent(keyCode, event);
                if (result)
                    return result;
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On touch-down the button takes focus if it lacks it. On touch-up the listener is
            // called directly and the button's own click for that touch is cancelled.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
                v.requestFocus();
            }
            if (listener != null) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (v == button1)
                        listener.onButton1ClickEvent();
                    else if (v == button2)
                        listener.onButton2ClickEvent();
                    // The cancel event is a copy of the current one and is recycled after use.
                    // Returning true keeps the up event from the button's own handling. Without a
                    // listener this returns false, and the button's normal click reaches onClick.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
            }
            return false;
        }
    }
    // </editor-fold>
}
