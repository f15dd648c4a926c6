/*
 * Builds a two-level side menu as a FrameLayout: a first-level list, a second-level list placed to
 * its right and hidden until needed, a title and an optional flag image. Key and click events from
 * both lists arrive at two internal listeners. These move focus between the levels, mark or clear
 * the second level, and then forward the event to the single OnMenuOnKeyEventListener set by the
 * caller. showMenu makes the layout visible and slides the title in. dismissMenu or
 * dismissMenuBySecond slide everything out, set the layout GONE and tell OnMenudismissListener
 * that hiding is over.
 */
package com.obbetia.ui.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ScreenAdapter;

import com.obbetia.commen.ui.R;
import com.obbetia.ui.menu.SkyFirstMenu;
import com.obbetia.ui.menu.SkyMenuData;
import com.obbetia.ui.menu.SkyMenuItem;
import com.obbetia.ui.menu.SkySecondMenu;

import java.util.List;

public class SkyCommenMenu extends FrameLayout {

    /**
     * Receives every event the menu forwards. For first-level back and other keys and second-level
     * right and other keys, the return value is passed back to the list. For all the other methods
     * the return value is ignored and the menu reports the event as handled.
     */
    public interface OnMenuOnKeyEventListener {
        public boolean onFirstMenuItemOnClick(int pos, View v, SkyMenuData data);

        public boolean onFirstMenuItemOnKeyBack(int pos, View v);

        public boolean onFirstMenuItemOnKeyRight(int pos, View v, SkyMenuData data);

        public boolean onFirstMenuItemOnKeyLeft(int pos, View v);

        public boolean onFirstMenuItemOnKeyOther(int pos, View v, int keyCode);

        public boolean onSecondMenuItemOnClick(int pos, View v, SkyMenuData data);

        public boolean onSecondMenuItemOnKeyBack(int pos, View v);

        public boolean onSecondMenuItemOnKeyRight(int pos, View v, SkyMenuData data);

        public boolean onSecondMenuItemOnKeyLeft(int pos, View v);

        public boolean onSecondMenuItemOnKeyOther(int pos, View v, int keyCode);

    }

    /**
     * Called when a dismiss finishes: at the end of the slide-out in dismissMenu, or right after
     * the slide starts in dismissMenuBySecond.
     */
    public static interface OnMenudismissListener{
        public void onMenuHiddenOver();

    }

    public void destroy(){
    }

    public Context mContext;
    public SkyFirstMenu menu1;//一级菜单
    public SkySecondMenu menu2;//二级菜单
    public ImageView flagView;
    public SkyTextView menuTitleView;
    public OnMenuOnKeyEventListener mListener;//事件响应监听
    /**
     * Holds the last positive resource passed to setFlagViewRes; stays -1 until then and is not
     * reset when the flag is cleared.
     */
    public int mFlagRes = -1;

    public OnMenudismissListener menudismissListener;
    /**
     * Size of the list last passed to showSecondMenu; a null or empty list leaves it unchanged.
     */
    public int menu_2_dataCount;//二级菜单包含的item

    public SkyCommenMenu(Context context) {
        super(context);
        initView(context);
    }

    public SkyCommenMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    public SkyCommenMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * ScreenAdapter is initialised here, before any of the scaled margins and text sizes below are
     * computed through it.
     */
    private void  initView(Context context){
        mContext = context;
        ScreenAdapter.init(mContext);
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        menu1 = new SkyFirstMenu(mContext);
        menu1.setTag("menu1");
        // menuListener and secondMenuListener are field initialisers, which Java runs before the
        // constructor body, so both are already assigned when initView is called.
        menu1.setOnItemOnkeyListener(menuListener);

        menu2 = new SkySecondMenu(mContext);
        menu2.setTag("menu2");
        menu2.setSecondMenuOnItemOnkeyListener(secondMenuListener);

        final LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(menu1,params1);

        final LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Offsets the second list 344 scaled units to the right so it sits beside the first; the
        // title animations slide by this same 344.
        params2.leftMargin = ScreenAdapter.scaleDesignPx(344);
        addView(menu2,params2);
        // INVISIBLE rather than GONE keeps menu2 in the layout, so its position is already
        // measured when showSecondMenu makes it visible.
        menu2.setVisibility(View.INVISIBLE);


        menuTitleView = new SkyTextView(mContext);
        menuTitleView.setFocusable(false);
        menuTitleView.setTextSize(ScreenAdapter.dpToPx(48));
        menuTitleView.setTextColor(getResources().getColor(R.color.c_1));
        menuTitleView.setText(R.string.menu_title);

        final LayoutParams params3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.leftMargin = ScreenAdapter.scaleDesignPx(60);
        params3.topMargin = ScreenAdapter.scaleDesignPx(60);
        addView(menuTitleView,params3);


        // Has no image until setFlagViewRes is called with a positive resource.
        flagView = new ImageView(mContext);
        final LayoutParams params4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.leftMargin = ScreenAdapter.scaleDesignPx(60);
        params4.topMargin = ScreenAdapter.scaleDesignPx(120);
        addView(flagView,params4);

        // The whole menu starts GONE; only showMenu makes it visible.
        this.setVisibility(View.GONE);
    }

    /**
     * Handles events from the first list. Click and right key both mark the second level when the
     * item has one, remember the item, and hand focus away from the first list.
     */
    public SkyFirstMenu.OnItemOnkeyListener menuListener = new SkyFirstMenu.OnItemOnkeyListener() {

        @Override
        public boolean onItemOnClick(int pos, View v, SkyMenuData data) {
            if(mListener != null)
                mListener.onFirstMenuItemOnClick(pos, v, data);
            // This only flags menu1; the second list's data and visibility come only from
            // showSecondMenu.
            if(data.isHasSecondMenu()){
                setShowingSecondMenu(true);
            }
            // Stores pos so a later back or left key in the second list can return focus to this
            // item through getLastFocusID.
            menu1.setLastFocusItemID(pos);
            menu1.setLayoutFocus(false);
            // Runs after the current event has been handled. The cast requires every first-list
            // item view to be a SkyMenuItem.
            v.post(new Runnable() {
                public void run() {
                    ((SkyMenuItem) v).setItemStateForSecond();//让2级菜单获得焦点
                }
            });
            // Always consumes the click, whatever the listener returns.
            return true;
        }

        @Override
        public boolean onItemOnKeyRight(int pos, View v, SkyMenuData data) {
            if(mListener != null)
                mListener.onFirstMenuItemOnKeyRight(pos, v, data);
            if(data.isHasSecondMenu()){
                setShowingSecondMenu(true);
            }
            menu1.setLastFocusItemID(pos);
            menu1.setLayoutFocus(false);
            v.post(new Runnable() {
                public void run() {
                    ((SkyMenuItem) v).setItemStateForSecond();//让2级菜单获得焦点
                }
            });
            return true;
        }

        @Override
        public boolean onItemOnKeyOther(int pos, View v, int keyCode) {
            // Other keys are consumed only if the listener says so; with no listener they are
            // reported as unhandled.
            if(mListener != null)
                return mListener.onFirstMenuItemOnKeyOther(pos, v, keyCode);
            return false;
        }

        @Override
        public boolean onItemOnKeyBack(int pos, View v) {
            android.util.Log.v("lgx", "on First menu on key Back !!!!!!!!!!!!!");
            if(mListener != null)
                return mListener.onFirstMenuItemOnKeyBack(pos, v);
            return false;
        }

        @Override
        public boolean onItemOnKeyLeft(int pos, View v) {
            if(mListener != null)
                mListener.onFirstMenuItemOnKeyLeft(pos, v);
            // Left key is always reported as handled on the first level.
            return true;
        }
    };

    /**
     *二级菜单事件
     */
    public SkySecondMenu.OnSecondMenuItemOnkeyListener secondMenuListener = new SkySecondMenu.OnSecondMenuItemOnkeyListener() {

        // Second-level click changes nothing in the menu; it is forwarded and always consumed.
        @Override
        public boolean onSecondMenuItemOnClick(int pos, View v, SkyMenuData data) {
            if(mListener != null)
                mListener.onSecondMenuItemOnClick(pos, v, data);
            return true;
        }

        @Override
        public boolean onSecondMenuItemOnKeyBack(int pos, View v) {
            android.util.Log.v("lgx", "on Second menu on key Back !!!!!!!!!!!!!");
            // Returns to the first level. It re-enables menu1's focus, refocuses the item saved by
            // the click or right-key handler, clears the second-menu flag, and then hides the
            // second list.
            if(menu1 != null){
                menu1.setLayoutFocus(true);
                menu1.setMenuItemFocus(menu1.getLastFocusID());
                menu1.setShowingSecondMenu(false);
            }
            if(menu2 != null){
                menu2.dismissSecondMenu();
            }
            // The listener is told only after the menu is back on level one, and its result is
            // ignored.
            if(mListener != null)
                mListener.onSecondMenuItemOnKeyBack(pos, v);
            return true;
        }

        @Override
        public boolean onSecondMenuItemOnKeyRight(int pos, View v, SkyMenuData data) {
            if(mListener != null)
                return mListener.onSecondMenuItemOnKeyRight(pos, v, data);
            return false;
        }

        @Override
        public boolean onSecondMenuItemOnKeyLeft(int pos, View v) {

            // Same return-to-first-level steps as the back key above.
            if(menu1 != null){
                menu1.setLayoutFocus(true);
                menu1.setMenuItemFocus(menu1.getLastFocusID());
                menu1.setShowingSecondMenu(false);
            }
            if(menu2 != null){
                menu2.dismissSecondMenu();
            }

            if(mListener != null)
                mListener.onSecondMenuItemOnKeyLeft(pos, v);
            return true;
        }

        @Override
        public boolean onSecondMenuOnKeyOther(int pos, View v, int keyCode) {
            if(mListener != null)
                return mListener.onSecondMenuItemOnKeyOther(pos, v, keyCode);
            return false;
        }
    };

    /**
     * Slides the title 344 scaled units to the left over 200 ms. setFillAfter keeps it at that end
     * position, because the view itself is neither moved nor hidden.
     */
    private void dismissTitleAnimtion(){
        menuTitleView.clearAnimation();

        TranslateAnimation animation = new TranslateAnimation(0, - ScreenAdapter.scaleDesignPx(344), 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        menuTitleView.setVisibility(View.VISIBLE);
        menuTitleView.startAnimation(animation);
    }
    private void showTitleAnimtion(){
        // Drops a running or filled-after dismiss slide, so the new slide starts cleanly from 344
        // units left.
        menuTitleView.clearAnimation();

        // Ends at the layout position without fill-after, so the title rests where its layout puts
        // it.
        TranslateAnimation animation = new TranslateAnimation(- ScreenAdapter.scaleDesignPx(344), 0, 0, 0);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        menuTitleView.setVisibility(View.VISIBLE);
        menuTitleView.startAnimation(animation);
    }
    /**
     * 一级菜单数据
     * @param data
     */
    public void showMenu(List<SkyMenuData> data){
        // A null or empty list leaves the menu untouched, including its visibility and title.
        if(data != null && data.size() > 0){
            if(this.getVisibility() != View.VISIBLE){
                this.setVisibility(View.VISIBLE);
            }
            menu1.showFitstMenu(data);
            showTitleAnimtion();
        }

    }

    /**
     * 二级菜单数据
     * @param data
     * @param parentId
     */
    public void showSecondMenu(List<SkyMenuData> data, int parentId){
        // A null or empty list does nothing, so menu_2_dataCount and the second list keep their
        // previous state.
        if(data != null && data.size() > 0){
            menu_2_dataCount = data.size();
            setShowingSecondMenu(true);
            menu2.setMenuAdapter(data,parentId);
            menu2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置全局焦点监听
     * @param l
     */
    public void setOnMenuOnKeyEventListener(OnMenuOnKeyEventListener l){
        mListener = l;
    }

    /**
     * Changes only menu1's flag; menu2's visibility is left as it is.
     */
    public void setShowingSecondMenu(boolean enable){
        menu1.setShowingSecondMenu(enable);
    }


    /**
     * 设置二级菜单某项的焦点，默认为0
     * @param pos
     */
    public void setSecondMenuFocus(int pos){
        if(menu2 != null)
            menu2.setMenuItemFocus(pos);
    }

    /**
     * 设置一级菜单某项的焦点，默认为0
     * @param pos
     */
    public void setFirstMenuFocus(int pos){
        if(menu1 != null)
            menu1.setMenuItemFocus(pos);
    }

    /**
     * Slides the title out, hides the second list if it is showing, then slides the whole layout
     * 608 scaled units left over 200 ms. The dismiss listener and the switch to GONE both wait for
     * the slide to end.
     */
    public void dismissMenu(int flag){

        dismissTitleAnimtion();

        if(menu2 != null && menu2.getVisibility() == View.VISIBLE){
            menu2.dismissSecondMenu();
        }


        TranslateAnimation animationLeftMenu = new TranslateAnimation(0, - ScreenAdapter.scaleDesignPx(608), 0, 0);
        animationLeftMenu.setDuration(200);
        animationLeftMenu.setInterpolator(new AccelerateDecelerateInterpolator());

        animationLeftMenu.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener runs before the view is set GONE, so it still sees the menu
                // VISIBLE.
                if(menudismissListener != null)
                    menudismissListener.onMenuHiddenOver();

                SkyCommenMenu.this.setVisibility(View.GONE);
            }
        });

        SkyCommenMenu.this.startAnimation(animationLeftMenu);

    }

    /**
     * Uses the same slide-out as dismissMenu. Here, though, the dismiss listener is called at
     * once, before the 200 ms animation ends and while the menu is still VISIBLE.
     */
    public void dismissMenuBySecond(int flag){
        dismissTitleAnimtion();

        if(menu2 != null && menu2.getVisibility() == View.VISIBLE){
            menu2.dismissSecondMenu();
        }


        TranslateAnimation animationLeftMenu = new TranslateAnimation(0, - ScreenAdapter.scaleDesignPx(608), 0, 0);
        animationLeftMenu.setDuration(200);
        animationLeftMenu.setInterpolator(new AccelerateDecelerateInterpolator());

        animationLeftMenu.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SkyCommenMenu.this.setVisibility(View.GONE);
            }
        });

        SkyCommenMenu.this.startAnimation(animationLeftMenu);

        if(menudismissListener != null)
            menudismissListener.onMenuHiddenOver();

    }

    /**
     * Reads menu1's endDismiss field, and reports true when menu1 is null.
     */
    public boolean getMenuDismissState(){
        return menu1 != null ? menu1.endDismiss : true;
    }

    /**
     * 设置菜单消失监听
     * @param l
     */
    public void setOnMenuDissmissListener(OnMenudismissListener l){
        menudismissListener = l;
    }

    /**
     * A null item is ignored; pos is passed on to the list unchecked.
     */
    public void refreshSecondMenuItem(SkyMenuData data, int pos){
        if(data == null)
            return;
        if(menu2 != null)
            menu2.refreshItemData(data,pos);
    }

    public void refreshFirstMenuItem(SkyMenuData data, int pos){
        if(data == null)
            return;
        if(menu1 != null)
            menu1.refreshItemData(data,pos);
    }

    /**
     * A res of zero or below clears the background but keeps mFlagRes. For example,
     * setFlagViewRes(0) after setFlagViewRes(r) removes the image while mFlagRes still holds r.
     */
    public void setFlagViewRes(int res){
        if(res <= 0){
            flagView.setBackground(null);
        }else{
            mFlagRes  = res;
            flagView.setBackgroundResource(res);
        }
    }


    /**
     * Null or empty text keeps the current title, which starts as R.string.menu_title.
     */
    public void updataMenuTitle(String text){
        if(menuTitleView != null)
            if(!TextUtils.isEmpty(text))
                menuTitleView.setText(text);
    }
}
