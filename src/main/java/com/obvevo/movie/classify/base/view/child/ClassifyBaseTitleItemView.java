/*
 * Renders one category entry of a classify list in either the "first" or "second" style given to
 * the constructor. The base constructor runs initParams for the style's sizes and colors, then
 * initView, which adds a selection marker and a CCFocusDrawable background that onFocusChange
 * shows and hides. onUpdateData stores the item and shows its categoryName. refreshUI and focus
 * loss restore the selected or unselected look through doMoreSelected.
 */
package com.obvevo.movie.classify.base.view.child;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.movie.commonview.AbsNewMovieTitleItemView;
import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obbetia.ui.api.widget.CCFocusDrawable;
import com.obbetia.util.UiCompat;

public class ClassifyBaseTitleItemView extends AbsNewMovieTitleItemView<ClassifyClassListItemData> {
    public static final String ITEN_STYLE_FIRST="first";
    public static final String ITEN_STYLE_SECOND="second";
    /**
     * Both fields are assigned in initView, which runs inside the superclass constructor. Because
     * they have no field initializer, Java leaves them set afterwards; adding an initializer such
     * as = null would wipe them.
     */
    public View moreSelectedView;
    public CCFocusDrawable bgDrawable;

    public ClassifyBaseTitleItemView(Context context, String itemStyle, boolean hasBackgroud){
        super(context, itemStyle, hasBackgroud, R.drawable.classify_list_item_bg_focus_logo); }
    private void refresh(){
        if(curData!=null)
            titleView.setText(curData.categoryName);
    }

    @Override
    public void clearItem() {
        super.myClearItem();
    }

    @Override
    public void doMoreSelected(boolean isSelect) {
        // Text color follows the isSelect field, while the marker follows the argument. Every
        // caller shown passes isSelect, so the two agree.
        titleView.setTextColor(this.isSelect?
                getResources().getColor(R.color.movie_pro_select):titleColor);
        moreSelectedView.setVisibility(isSelect?VISIBLE:INVISIBLE);
    }

    @Override
    public void initParams() {
        // First style is a 263x120 design-pixel box with 36dp text in white at 0xCC alpha, capped
        // at 160 wide.
        if (isFirst()){
            width=ScreenAdapter.scaleDesignPx(263);
            heigth=ScreenAdapter.scaleDesignPx(120);
            titleSize=ScreenAdapter.dpToPx(36);
            titleColor=0xCCFFFFFF;
            titleMaxWidth=ScreenAdapter.scaleDesignPx(160);
        }else if (isSecond()){
            titleSize=ScreenAdapter.dpToPx(32);
            titleColor=0xCCFFFFFF;
            // Each padding is the sum of two separately scaled terms, so at scale 1 it gives 24
            // and 14 pixels.
            h_padding=ScreenAdapter.scaleDesignPx(20)+ScreenAdapter
                    .scaleDesignPx(4);
            v_padding=ScreenAdapter.scaleDesignPx(10)+ScreenAdapter
                    .scaleDesignPx(4);
        }
    }

    @Override
    public void initView() {
        super.initView();
        moreSelectedView = new View(mContext);
        moreSelectedView.setVisibility(View.INVISIBLE);
        moreSelectedView.setBackgroundResource(R.drawable.classfiy_more_text_left_shape);

        bgDrawable=new CCFocusDrawable(getContext(),false);
        bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
        bgDrawable.setBorderColor(getResources().getColor(R.color.movie_pro_select));
        bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
        bgDrawable.setSolidColor(0x1AFFFFFF);
        bgDrawable.setBorderVisible(false);
        bgDrawable.setSolidVisible(false);

        // Here the marker is a 6x40 bar at the right middle of contentLayout, which the base
        // creates only when hasBackgroud is true. The radius-102 drawable backs the whole box
        // inside 8px padding.
        if(isFirst()){
            LayoutParams params=new LayoutParams
                    (ScreenAdapter.scaleDesignPx(6),ScreenAdapter.scaleDesignPx(40));
            params.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            contentLayout.addView(moreSelectedView,params);

            bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(102));
            contentLayout.setBackground(bgDrawable);
            contentLayout.setPadding(ScreenAdapter.scaleDesignPx(8),ScreenAdapter
                            .scaleDesignPx(8),ScreenAdapter.scaleDesignPx(8),
                    ScreenAdapter.scaleDesignPx(8));
        }else if(isSecond()){
            // Here the marker is a 40x4 bar added to this view, centered and 55 down beneath the
            // title. Only the title gets the radius-30 drawable.
            LayoutParams params=new LayoutParams
                    (ScreenAdapter.scaleDesignPx(40),ScreenAdapter.scaleDesignPx(4));
            params.gravity=Gravity.CENTER_HORIZONTAL;
            params.topMargin=ScreenAdapter.scaleDesignPx(55);
            addView(moreSelectedView,params);

            bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(30));
            titleView.setBackground(bgDrawable);
        }
    }

    public boolean isFirst(){
        return TextUtils.equals(ITEN_STYLE_FIRST,mStyle);
    }

    public boolean isSecond(){
        return TextUtils.equals(ITEN_STYLE_SECOND,mStyle);
    }

    @Override
    public void onFocusChange(boolean hasFocus) {
        bgDrawable.setBorderVisible(hasFocus);
        bgDrawable.setSolidVisible(hasFocus);
        bgDrawable.setSolidColor(hasFocus?
                getResources().getColor(R.color.movie_pro_select):0x1AFFFFFF);
        if(hasFocus)bgDrawable.start();
        else bgDrawable.stop();
        // Order matters: unfocused text is set to movie_txt_color here, then doMoreSelected below
        // turns it to movie_pro_select when the item is selected.
        titleView.setTextColor(hasFocus? Color.BLACK:
                getResources().getColor(R.color.movie_txt_color));

        if (hasFocus){
            // Runs only on API level 17 exactly.
            if (Build.VERSION_CODES.JELLY_BEAN_MR1 == Build.VERSION.SDK_INT){
                UiCompat.getInstance().requestRefresh((Rect) null);
            }
        }else{
            doMoreSelected(isSelect);
        }
        titleView.focusChange(hasFocus);
    }

    @Override
    public void refreshUI() {
        // A focused item keeps its focus look; only unfocused ones are redrawn.
        if (!hasFocus()) {
            doMoreSelected(isSelect);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onUpdateData(ClassifyClassListItemData classifyClassListItemData, int position) {
        curData=classifyClassListItemData;
        refresh();
    }

    @Override
    public void destroy() {

    }
}
