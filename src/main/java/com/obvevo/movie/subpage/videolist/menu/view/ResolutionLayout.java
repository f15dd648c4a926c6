/*
 * Builds a horizontally scrolling row of focusable text buttons, one for each non-null
 * VideoDefinition, and reports picks and key presses to a listener. setLayoutDatas creates the
 * items, tags each with its list position and registers this layout as their focus, click and key
 * listener, so every callback maps a view back to mCurDatas through that tag. mCurSelectIndex and
 * mCurSelectItem hold the current choice, and setItemSelect restyles an item from the pair (is
 * current, has focus). Left and right move focus inside the row, up only shakes, and down plus
 * unhandled keys go to the listener.
 */
package com.obvevo.movie.subpage.videolist.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.play.sdk.player.bean.VideoDefinition;
import com.obbetia.ui.api.HorizontalScrollView;
import com.obbetia.ui.api.widget.CCFocusDrawable;

import java.util.ArrayList;
import java.util.List;

public class ResolutionLayout extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener{

    /**
     * Held by reference, not copied; the next setLayoutDatas call clears this same list before
     * replacing it.
     */
    public List<VideoDefinition> mCurDatas;
    public HorizontalScrollView mScrollView;
    public LinearLayout mContentLayout;
    /**
     * -1 means nothing is selected; onClick treats any index outside mCurDatas as "no previous
     * definition".
     */
    public int mCurSelectIndex = -1;
    public OnResolutionEventListener mListener;
    /**
     * Stays null until setLayoutDatas gets a non-null list; onKey finds a view's neighbours by its
     * place in this list.
     */
    public List<ItemView> mItemViews;
    public ItemView mCurSelectItem;

    public ResolutionLayout(Context context) {
        super(context);
        init();
        // With clipping off, anything an item draws past its bounds, such as a focus effect, is
        // not cut off by this layout.
        this.setClipChildren(false);
        this.setClipToPadding(false);
    }

    private void init() {
        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setClipChildren(false);
        mScrollView.setClipToPadding(false);
        // The scroll view itself never takes focus, so D-pad focus lands on the items inside it.
        mScrollView.setFocusable(false);
        // Full screen width, 100 design px tall after scaling.
        addView(mScrollView,new LinearLayout.LayoutParams(ScreenAdapter.getScreenWidth(),ScreenAdapter.scaleDesignPx(100)));

        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Insets the first item 50 design px from the left edge.
        mContentLayout.setPadding(ScreenAdapter.scaleDesignPx(50),0,0,0);
        mContentLayout.setClipChildren(false);
        mContentLayout.setClipToPadding(false);
        mScrollView.addView(mContentLayout);
    }

    /**
     * Text has three looks: focused gives bold black (on the yellow fill from setFocus), current
     * but unfocused gives bold white, and anything else gives normal text at 0x99 alpha (about 60%
     * white). A current item also gets the small right icon as its left compound drawable, tinted
     * to match the text, so a focused current item shows black text and a black icon.
     */
    private void setItemSelect(boolean current, ItemView item, boolean focus) {
        ScreenAdapter.animateFocus(item, focus);
        item.setFocus(focus);
        if (focus) {
            item.setFakeBoldText(true);
            item.setTextColor(0xff000000);
        } else if(current){
            item.setFakeBoldText(true);
            item.setTextColor(Color.WHITE);
        }else{
            item.setFakeBoldText(false);
            item.setTextColor(0x99ffffff);
        }
        if(current){
            Drawable drawable = getResources().getDrawable(R.drawable.ui_common_right_small_icon);
            int selectColor = focus ? 0xff000000 : Color.WHITE;
            drawable = ScreenAdapter.getInstance().tintDrawable(drawable,selectColor);
            item.setItemCompoundDrawable(drawable, null, null, null);
            item.setCompoundDrawablePadding(ScreenAdapter.scaleDesignPx(10));
        }else{
            item.setItemCompoundDrawable(null, null, null, null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The tag is the data position stored in setLayoutDatas.
        int position = (int) v.getTag();
        boolean current = position == mCurSelectIndex;
        setItemSelect(current,(ItemView)v,hasFocus);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Clicking the item that is already current does nothing.
        if(mCurSelectIndex != position){
            if(mCurSelectItem != null){
                // Only the old item is restyled here; the clicked view keeps its focused look and
                // picks up the current-item icon at its next focus change.
                setItemSelect(false,mCurSelectItem,false);
            }
            // Read before mCurSelectIndex is overwritten; with the initial -1 the listener gets
            // null as the previous definition.
            VideoDefinition last = (mCurSelectIndex >= 0 && mCurSelectIndex < mCurDatas.size()) ? mCurDatas.get(mCurSelectIndex) : null;
            mCurSelectIndex = position;
            mCurSelectItem = (ItemView)v;
            if(mListener != null){
                mListener.onResolutionItemClick(mCurDatas.get(position),last);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handle = false;
        // Only key-down events are handled; key-up always returns false.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            int index = mItemViews.indexOf(v);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // At the last item a right press shakes the view and is consumed, so focus
                    // cannot leave the row to the right.
                    if(index == mItemViews.size() - 1){
                        ScreenAdapter.getInstance().shakeHorizontal(v).start();
                        handle = true;
                    }else{
                        index = index + 1;
                        if(index < mItemViews.size()){
                            mItemViews.get(index).requestFocus();
                            handle = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Same rule at the first item for left.
                    if(index == 0){
                        ScreenAdapter.getInstance().shakeHorizontal(v).start();
                        handle = true;
                    }else{
                        index = index - 1;
                        if(index >= 0){
                            mItemViews.get(index).requestFocus();
                            handle = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(mListener != null){
                        mListener.onResolutionKeyEvent(v,keyCode);
                    }
                    // Down is consumed whatever the listener does, and also when there is no
                    // listener.
                    handle = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up is always consumed with a shake, so focus never moves up out of this row.
                    ScreenAdapter.getInstance().shakeVertical(v).start();
                    handle = true;
                    break;
                default:if(mListener != null){
                    // Other keys are handled only if the listener says so; with no listener they
                    // fall through as unhandled.
                    handle = mListener.onResolutionKeyEvent(v,keyCode);
                }
                break;
            }
        }
        return handle;
    }

    public void setResolutionFocus() {
        // Does nothing when there is no selection yet or the index is past the built items.
        if(mItemViews != null && mCurSelectIndex >= 0 && mItemViews.size() > mCurSelectIndex){
            mItemViews.get(mCurSelectIndex).requestFocus();
        }
    }

    /**
     * Wraps one TextView in a centred LinearLayout whose CCFocusDrawable background carries the
     * focus border and fill.
     */
    public class ItemView extends LinearLayout{

        public TextView mItem;
        public CCFocusDrawable bgDrawable;

        public ItemView(Context context){
            super(context);
            this.setGravity(Gravity.CENTER);

            mItem = new TextView(context);
            mItem.setTextSize(ScreenAdapter.scaleTextSize(36));
            mItem.setTextColor(0x99ffffff);
            addView(mItem);

            // Starts unfocused: border hidden, faint white fill at 0x1a alpha, 8 design px
            // corners.
            bgDrawable =  new CCFocusDrawable(getContext(),false);
            bgDrawable.setBorderWidth(ScreenAdapter.scaleDesignPx(3));
            bgDrawable.setBorderColor(getResources().getColor(R.color.colorCCYellow));
            bgDrawable.setGapWidth(ScreenAdapter.scaleDesignPx(2));
            bgDrawable.setSolidColor(0x1affffff);
            bgDrawable.setBorderVisible(false);
            bgDrawable.setRadius(ScreenAdapter.scaleDesignPx(8));
            bgDrawable.setSolidVisible(true);
            setBackground(bgDrawable);

            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
        }

        public void setText(String text){
            mItem.setText(text);
        }

        public void setTextColor(int color){
            mItem.setTextColor(color);
        }

        /**
         * Focus shows the yellow border and swaps the fill to solid yellow; losing focus restores
         * the faint white fill and calls stop on the drawable.
         */
        public void setFocus(boolean focus){
            bgDrawable.setBorderVisible(focus);
            bgDrawable.setSolidColor(focus ? getResources().getColor(R.color.colorCCYellow) : 0x1affffff);
            if(focus){
                bgDrawable.start();
            }else{
                bgDrawable.stop();
            }
        }

        public void setItemCompoundDrawable(Drawable left,Drawable top,Drawable right, Drawable bottom){
            mItem.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }

        /**
         * Index 0 of TextView's drawable array is the left one, which is where setItemSelect puts
         * the icon.
         */
        public Drawable getCompoundDrawable(){
            return mItem.getCompoundDrawables()[0];
        }

        public void setCompoundDrawablePadding(int padding){
            mItem.setCompoundDrawablePadding(padding);
        }

        public void setFakeBoldText(boolean fakeBoldText){
            mItem.getPaint().setFakeBoldText(fakeBoldText);
        }
    }

    /**
     * Rebuilds every item from scratch; the old views are removed before the new list is taken.
     */
    public void setLayoutDatas(List<VideoDefinition> datas, VideoDefinition selectItem){
        if(mCurDatas != null){
            mCurDatas.clear();
            mContentLayout.removeAllViews();
            mCurDatas = null;
        }
        mCurDatas = datas;
        // A null selectItem keeps the previous mCurSelectIndex.
        if(selectItem != null){
            // The match is by the definition's index field, so it must equal the entry's position
            // in datas for the right item to be marked.
            mCurSelectIndex = selectItem.index;
        }
        if(mCurDatas != null){
            mItemViews= new ArrayList<>();
            for(int i = 0; i < mCurDatas.size(); i++){
                if(mCurDatas.get(i) != null){
                    // Each item is 320 by 100 design px with a 40 px gap before every item but the
                    // first, so the third item starts at 50 + 2 × (320 + 40) = 770 design px.
                    LayoutParams lp = new LayoutParams(ScreenAdapter.scaleDesignPx(320), ScreenAdapter.scaleDesignPx(100));
                    if(i != 0){
                        lp.leftMargin = ScreenAdapter.scaleDesignPx(40);
                    } else {
                        lp.leftMargin = 0;
                    }
                    ItemView item = new ItemView(getContext());
                    item.setTag(i);
                    item.setOnFocusChangeListener(this);
                    item.setOnKeyListener(this);
                    item.setOnClickListener(this);
                    item.setTextColor(0x99ffffff);
                    item.setGravity(Gravity.CENTER);
                    item.setText(mCurDatas.get(i).name);
                    mItemViews.add(item);
                    mContentLayout.addView(item, lp);
                    // Every item is first given the plain look, then the matching one is restyled
                    // as current and unfocused.
                    setItemSelect(false, item, false);
                    if (mCurSelectIndex == i) {
                        mCurSelectItem = item;
                        setItemSelect(true,item,false);
                    }
                }
            }
        }
    }

    public void setOnResolutionEventListener(OnResolutionEventListener listener){
        mListener = listener;
    }

    public interface OnResolutionEventListener{
        void onResolutionItemClick(VideoDefinition d, VideoDefinition last);
        boolean onResolutionKeyEvent(View v, int keyCode);
    }

}
