/*
 * Base for focusable list items made of a title text view, optionally wrapped in a fixed-size
 * content frame. The constructor records style and flags, then calls the subclass's initParams to
 * fill sizes, colors and padding, then initView, which builds the views from those values;
 * swapping that order would build with zeros. Focus changes swap background and text color, and on
 * focus loss hand off to the subclass through doMoreSelected. The selection and index setters only
 * store values.
 */
package com.obvevo.movie.commonview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obvevo.movie.R;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.util.UiCompat;

public abstract class AbsNewMovieTitleItemView<T> extends NewMovieBaseItemView<T>
        implements NewRecycleAdapterItem<T>{
    public MovieProItemTitleView titleView;
    public FrameLayout contentLayout;

    public int focusItemBgRes;
    public boolean isNeedBold;
    public boolean needBaseContent;

    /**
     * Box size for contentLayout; it is read only when needBaseContent is true.
     */
    public int width,heigth;
    public int leftMargin,titleSize,titleColor;
    public int h_padding,v_padding;
    public int titleMaxWidth;

    /** 数据 */
    public boolean isSelect;
    /**
     * Stays -1 until the adapter calls setCurIndex.
     */
    public int curIndex=-1;
    public T curData;
    public Context mContext;
    public String mStyle;
    public AbsNewMovieTitleItemView(Context context,String style, boolean needBaseContent,
                                    int focusItemBgRes){
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);
        setClipToPadding(false);
        this.mContext=context;
        this.mStyle=style;
        this.needBaseContent=needBaseContent;
        this.focusItemBgRes=focusItemBgRes;
        initParams();
        initView();
    }

    public abstract void initParams();

    public void initView(){
        if(needBaseContent){
            contentLayout=new FrameLayout(mContext);
            addView(contentLayout,new LayoutParams(width,heigth));
        }
        titleView=new MovieProItemTitleView(mContext);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(titleSize);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Zero means initParams set no limit.
        if(titleMaxWidth!=0)titleView.setMaxWidth(titleMaxWidth);
        titleView.setPadding(h_padding,v_padding,h_padding,v_padding);

        LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Without a content frame, the title sits directly in this view, vertically centered after
        // leftMargin. Otherwise it is centered inside the frame.
        if(!needBaseContent||contentLayout==null){
            params.leftMargin=leftMargin;
            params.gravity= Gravity.CENTER_VERTICAL;
            addView(titleView,params);
        }else{
            params.gravity=Gravity.CENTER;
            contentLayout.addView(titleView,params);
        }
    }

    public void myClearItem(){
        curData=null;
        isSelect=false;
        if (titleView != null){
            titleView.setText("");
        }
    }

    @Override
    public void onFocusChange(boolean hasFocus) {
        if(hasFocus){
            // With no content frame, the focus shape goes on the title; otherwise the frame gets
            // focusItemBgRes.
            if(!needBaseContent)
                titleView.setBackgroundResource(R.drawable.classify_zt_text_focus_shape);
            else
                contentLayout.setBackgroundResource(focusItemBgRes);
            titleView.setTextColor(getResources().getColor(R.color.movie_txt_color));
            if (Build.VERSION_CODES.JELLY_BEAN_MR1 == Build.VERSION.SDK_INT){
                UiCompat.getInstance().requestRefresh((Rect) null);
            }
        }else{
            titleView.setBackground(null);
            // Unfocused color is movie_pro_select for a selected item, else the style's
            // titleColor.
            titleView.setTextColor(isSelect?getResources().
                    getColor(R.color.movie_pro_select):titleColor);
            if(needBaseContent)contentLayout.setBackground(null);
            doMoreSelected(isSelect);
        }
        titleView.focusChange(hasFocus);
    }

    public abstract void doMoreSelected(boolean isSelect);

    @Override
    public void setCurIndex(int curIndex) {
        this.curIndex=curIndex;
    }

    @Override
    public void setIsSelected(boolean isSelect) {
        // Stores the flag only; the look changes on the next focus loss or subclass refresh.
        this.isSelect=isSelect;
    }

    @Override
    public boolean getIsSelect() {
        return isSelect;
    }

    @Override
    public T getCurData() {
        return curData;
    }
}
