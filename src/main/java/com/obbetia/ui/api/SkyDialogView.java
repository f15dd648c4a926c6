/*
 * Wraps a SkyDialogViewV2 that holds a text-and-buttons content view inside a full-size layout
 * that starts GONE. Its button clicks and key events are relayed to a single
 * OnDialogOnKeyListener. Tips, button labels and custom content are set through thin pass-throughs
 * to the content view or to SkyDialogViewV2. The static showWithDialog hosts any SkyBaseDialogView
 * in a SkyDialog: it attaches the view on start, detaches it on stop, and pairs the dialog's show
 * and dismiss with the view's. InnerButton is a focusable, centred text button whose background,
 * colour and boldness follow its focus.
 */
package com.obbetia.ui.api;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obbetia.commen.ui.R;

public class SkyDialogView extends SkyBaseDialogView {

    public OnDialogOnKeyListener mListener;
    public SkyDialogViewV2 dialogViewV2;
    public FrameLayout contentView;
    public SkyDialogViewV2.ContentViewType1 dialogViewV2ContentView;
    public Context mContext;

    /**
     * initView reads this to decide whether default button labels are added. Only the (Context,
     * boolean) constructor sets it; the attribute constructors leave it false.
     */
    public boolean twoBtn = false;
    /**
     * @param context
     * @param trueButtons：两个按钮 ， falsenull：一个按钮
     */
    public SkyDialogView(Context context,boolean trueButtons){
        super(context);
        // Must be assigned before initView runs, since initView reads it.
        twoBtn = trueButtons;
        mContext = context;
        initView();
    }
    public SkyDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }
    public SkyDialogView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView(){
        setFocusable(false);
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        dialogViewV2ContentView = new SkyDialogViewV2.ContentViewType1(mContext);
        // Each callback does nothing when no listener is set; with no listener, key events are
        // reported as unhandled.
        dialogViewV2ContentView.withContentViewEventListener(new SkyDialogViewV2.ContentViewType1.ContentViewEventListener() {
            @Override
            public void onButton1ClickEvent() {
                if (mListener != null) {
                    mListener.onFirstBtnOnClickEvent();
                }
            }

            @Override
            public void onButton2ClickEvent() {

                if (mListener != null) {
                    mListener.onSecondBtnOnClickEvent();
                }
            }

            @Override
            public boolean onKeyEvent(int keyCode, KeyEvent event) {
                if (mListener != null)
                    return mListener.onDialogOnKeyEvent(keyCode, event);
                return false;
            }
        });
        // With one button no labels are set here; setBtnString can add them later.
        if(twoBtn)
            dialogViewV2ContentView.withButtons(mContext.getResources().getString(R.string.dialog_btn_1), mContext.getResources().getString(R.string.dialog_btn_2));

        dialogViewV2 = new SkyDialogViewV2(mContext);

        // Fixed width 774 with wrapped height; withCustomContentView replaces both this content
        // and its size.
        dialogViewV2.withContentView(dialogViewV2ContentView,774,FrameLayout.LayoutParams.WRAP_CONTENT);

        contentView = new FrameLayout(mContext);
        contentView.setFocusable(false);
        contentView.addView(dialogViewV2);
        addView(contentView);
        // Starts GONE; show makes it visible.
        this.setVisibility(View.GONE);


    }

    public void setBtnFocus(int index){
        dialogViewV2ContentView.withDefaultFocusOn(index);
    }

    public void setTipsView_2_TextSize(int size){

    }
    @Override
    public void show(){
        // Visibility is set in every case, but the inner view is shown only while it is still a
        // child of contentView.
        this.setVisibility(View.VISIBLE);
        if(dialogViewV2.getParent() == contentView)
            dialogViewV2.show();
    }

    @Override
    public void dismiss() {
        // This view's own visibility is not changed; only the inner view is dismissed, and only
        // while it is attached to contentView.
        if(dialogViewV2.getParent() == contentView)
            dialogViewV2.dismiss();
    }





    public final synchronized Drawable getContentBG(Context context) {
        return getBG(context);
    }




    public void setOnDialogOnKeyListener(OnDialogOnKeyListener l){
        mListener = l;
    }

    public void destroy(){
    }

    public void setBtnString(String left,String right){
        dialogViewV2ContentView.withButtons(left, right);
    }

    @SuppressLint("RtlHardcoded")
    public void setTipsString(CharSequence set1,CharSequence set2){
        dialogViewV2ContentView.withTips(set1,set2);
    }

    public void updateTipsString(String set1,String set2){
        dialogViewV2ContentView.updateTips(set1,set2);
    }

    /**
     * 设置自定义中间物理内容，宽高不设置，自己控制
     * @param ccv
     */
    public void withCustomContentView(SkyDialogViewV2.DefaultContentView ccv){
        // Removes the current content, including the default text-and-buttons view. setBtnString,
        // setTipsString and setBtnFocus still act on that removed default view.
        dialogViewV2.clearContentView();
        dialogViewV2.withContentView(ccv,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
    }
    /**
     * 设置自定义中间物理内容
     * @param ccv
     * @param width ：设置宽度
     * @param height ：设置高度
     */
    public void withCustomContentView(SkyDialogViewV2.DefaultContentView ccv,int width,int height){
        dialogViewV2.clearContentView();
        dialogViewV2.withContentView(ccv,width,height);
    }

    /**
     * Same as the three-argument form with no show or hide listener.
     */
    public static final Dialog showWithDialog(Context context, final SkyBaseDialogView dialogView) {
        return showWithDialog(context, dialogView, null);
    }

    public interface ShowWithDialogListener {
        void onShow(SkyBaseDialogView dialog);

        void onHide(SkyBaseDialogView dialog);
    }

    public static final Dialog showWithDialog(Context context,
                                              final SkyBaseDialogView dialogView,
                                              final ShowWithDialogListener dialogListener) {
        // An anonymous SkyDialog subclass ties the dialog's lifecycle to dialogView.
        Dialog dialog = new SkyDialog(context) {

            @Override
            public void onStart() {
                super.onStart();
                // Content is set on every start, so the same view is attached again each time the
                // dialog is shown.
                setContentView(dialogView);
                if (dialogListener != null) {
                    dialogListener.onShow(dialogView);
                }
            }

            @Override
            public void onStop() {
                // A view that already has a parent cannot be added to another, so detaching on
                // stop lets the next start call setContentView on dialogView again.
                ViewParent parent = dialogView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(dialogView);
                }
                if (dialogListener != null) {
                    dialogListener.onHide(dialogView);
                }
                super.onStop();
            }

            @Override
            public void dismiss() {
                // The view is dismissed before the window goes, and in show it is shown after the
                // window.
                dialogView.dismiss();
                super.dismiss();
            }

            @Override
            public void show() {
                super.show();
                dialogView.show();
            }

        };

        // Hands dialogView a reference to the dialog that hosts it.
        dialogView.setParentDialog(dialog);
        return dialog;
    }

    public static class InnerButton extends TextView implements
            View.OnFocusChangeListener {

        public Context mContext;
        /**
         * Added to every length in calculateMargin and calculateSideLength. At 0 it changes
         * nothing, so calculateMargin(ctx, 40) scales exactly 40.
         */
        public static final int OFFSET = 0;

        public final int getResolutionValue(int px) {
            return ScreenAdapter.scaleDesignPx(px);
        }

        public final int getTextDpiValue(int dpi) {
            return ScreenAdapter.dpToPx(dpi);
        }

        private void initView(Context context) {
            this.mContext = context;
            setFocusable(true);
            setFocusableInTouchMode(true);
            setGravity(Gravity.CENTER);
            setOnFocusChangeListener(this);

            setTextSize(getTextDpiValue(32));
            // Applies the matching look once at creation, because the focus listener fires only on
            // later changes.
            onFocusChange(this, this.hasFocus());
        }

        public InnerButton(Context context) {
            super(context);
            initView(context);
        }

        public InnerButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView(context);
        }

        public InnerButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public static final int calculateMargin(Context context, int margin) {
        	
            return ScreenAdapter.scaleDesignPx(margin + OFFSET);
        }

        public static final int calculateSideLength(Context context, int len) {
            return ScreenAdapter.scaleDesignPx(len + OFFSET);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focused buttons get the b_5a_round background, c_6a text and fake bold; unfocused
            // buttons get b_6a_round, c_7c and normal weight.
            int bgId;
            int textColorId;
            if (hasFocus) {
                bgId = R.drawable.b_5a_round;
                textColorId = R.color.c_6a;
            }
            else {
                bgId = R.drawable.b_6a_round;
                textColorId = R.color.c_7c;
            }

            setBackground(mContext.getResources().getDrawable(bgId));
            setTextColor(mContext.getResources().getColor(textColorId));
            TextPaint paint = getPaint();
            paint.setFakeBoldText(hasFocus);
        }
    }


    public static interface OnDialogOnKeyListener{
        /**
         * Its return value becomes the content view's key result, so returning false leaves the
         * key unhandled.
         */
        public boolean onDialogOnKeyEvent(int keyCode, KeyEvent keyEvent);
        /**
         * 第一个按钮点击事件
         */
        public void onFirstBtnOnClickEvent();

        /**
         * 第二个按钮点击事件
         */
        public void onSecondBtnOnClickEvent();

    }

}
