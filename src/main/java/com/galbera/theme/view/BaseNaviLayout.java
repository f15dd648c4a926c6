/*
 * Builds a vertical navigation bar for a themed home page: a scroll view holding one item view per
 * tab, plus a secondary panel for child tabs. Every size, colour and flag comes from theme
 * resources, which the constructor reads into static fields. updateThemeItems creates the item
 * views and wires each one to the shared key and focus listeners. Those listeners move focus
 * between parent and child items using NavigateDataHelper index queries. Gaining focus widens the
 * bar, and losing it from every item narrows it again. Keys the bar does not resolve itself go to
 * the IHomePageThemeListener.
 */
package com.galbera.theme.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.NavigateDataHelper;
import com.galbera.theme.IHomePageThemeListener;
import com.galbera.theme.ResourcesUtils;
import com.galbera.theme.ThemeIconData;
import com.galbera.theme.view.subnavi.BaseSubNaviItemLayout;
import com.galbera.theme.view.subnavi.BaseSubNaviLayout;
import com.galbera.theme.view.subnavi.ISubNavi;
import com.galbera.theme.view.subnavi.ISubNaviListener;
import com.galbera.theme.view.subnavi.SubNaviHelper;
import com.obbetia.ui.api.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class BaseNaviLayout extends FrameLayout implements ISubNaviListener {

    public static final int GRAVITY_CENTER = 1; //居中

    public final String TAG = BaseNaviLayout.class.getSimpleName();
    /**
     * May be null. Every use checks for null first, so the bar still works without it and edge
     * keys are simply consumed.
     */
    public IHomePageThemeListener listener;
    public ScrollView naviScrollView;
    public LinearLayout itemContainerLayout;
    /**
     * updateWidth overwrites this with the item width plus both side margins. The 350 default and
     * the theme_push_away_width value therefore never survive construction.
     */
    public int widthPushAway = 350;
    /**
     * Collapsed width. While collapsed, the scroll view and the item container are both
     * widthNormal + 100 wide.
     */
    public static int widthNormal = 214;
    /**
     * Extra width gained when the bar widens, computed in updateWidth as widthPushAway -
     * widthNormal.
     */
    public static int pushAwayWidth;
    /**
     * Holds every item, sub items included, in data order. Position i is therefore the same index
     * that NavigateDataHelper is queried with. Only normal items are also children of
     * itemContainerLayout.
     */
    public List<BaseNaviItemView> itemList;
    public BaseSubNaviLayout subLayout;
    /**
     * Gap below each normal item except the last one in the data list; it can be overridden by
     * theme_item_bottom_margin.
     */
    public int itemBottomMargin = 26;

    /**
     * True while the bar is widened. pushAway and pullBack test it, so posting either one
     * repeatedly changes nothing after the first run.
     */
    public boolean isAlreadyPushAway = false;
    public boolean isSupportGuideSwitchTips = false;

    /**
     * Uptime of the last D-pad press that was acted on, used for the 100 ms throttle in
     * onKeyListener.
     */
    public long lastOnKeyTime = 0;

    //字体
    public static int textSizeFocus = 36,    // 聚焦文字大小
    textSizeUnFocus = 32,
            textSizeSelected = 36;  // 选中文字大小

    /**
     * Set in initValue to the item size plus focusBgShaderSize on each side.
     */
    public static int focusBgWidth;
    public static int focusBgHeight;
    public static int focusBgShaderSize = 12; // 周边像素

    /**
     * Focus light geometry. Each value stays 0 unless the theme defines the matching resource.
     */
    public static int focusLightLeft,
            focusLightTop,
            focusLightWidth,
            focusLightHeight;

    /**
     * 元素布局
     */
    public static int
            itemWidth = 310,    // 单个Item宽度
    itemHeight = 82,    // 单个Item高度
    itemLeftMargin_1 = 20,  // item左偏移
    itemRightMargin_5 = 20, // item右偏移
    itemIconLeftMargin_2 = 25,  // icon左间距
    itemNameLeftMargin_3 = 40,  // 字体左间距
    itemNameRightMargin_4 = 30; // 字体右间距

    public static int itemIconWidth_6 = 76;    // icon宽度
    public static int itemIconHeight = 76;
    public static int itemNameWidth_7 = 60;  // 字体宽度
    public static int itemNameWidth_7_actual = 60;  // 字体宽度真实占位
    /**
     * naviMarginTop, naviDatumTop and naviHeight start at 0. initValue reads each one with its
     * current value as the fallback, so a theme missing a key keeps the value from the previous
     * construction.
     */
    public static int naviMarginTop;  // 上偏移
    public static int naviDatumTop;   // 基准top

    public static int naviHeight;    // 整个layout高度

    /**
     * Static, yet assigned by each constructor, so it holds the id passed to the latest instance.
     */
    public static String themeId;

    public static int itemIconLeftMargin_pull; // 回收状态下icon的偏移量，默认与正常icon偏移量一致
    /**
     * These are 0/1 integers from theme resources. With isNameVisible 0, names are shown only
     * while the bar is widened: pushAway calls showTv and pullBack calls hideTv.
     */
    public static int tvTopMargin = 0, tvFocusTopMargin = 0, // 字体与图标间空隙
    tvBottomMargin = 0, tvFocusBottomMargin = 0,
    iconTopMargin = 0,                                 // 所有图标统一的顶部偏移
    themeTvBold = 0, themeTvFocusBold = 0, themeTvSelectedBold = 0, // 主题名称加粗
    isNameVisible = 0;
    public static int iconUnFocusMargin = 0;
    /**
     * With 1, the collapsed bar is shifted by iconUnFocusMargin - itemIconLeftMargin_2 and returns
     * to 0 when widened. For example, a margin of 10 against 25 shifts it 15 px to the left.
     */
    public static int isNameMove = 0;
    public static int isNameMatch = 0;
    public static int isSelectedBg = 0;
    public static int isFocusAnim = 0;

    /**
     * Drawable resource id from theme_item_bg, or 0 when the theme has none.
     */
    public static int itemBgRes = 0; // item浮动背景
    /**
     * Applied to each item created after changeFonts stores it.
     */
    public Typeface defaultTypeface;
    /**
     * The value 1 equals GRAVITY_CENTER.
     */
    public static int itemGravity = 1; // 默认字体居中对齐

    public static int focusBgDrawableResId = 0; //聚焦背景图
    public static int selectedBgDrawableResId = 0; //选中背景图
    public static int textLeftSpaceCount = 0; //文字左侧空用来缩进的空格数
    /**
     * When names are hidden (isNameVisible 0), initValue makes the selected colour equal to the
     * focus colour.
     */
    public static int textColorFocus = Color.RED; // 聚焦字体颜色
    public static int textColorUnFocus = Color.BLACK; // 失焦字体颜色
    public static int textColorSelected = Color.YELLOW;// 选中字体颜色

    /**
     * Read from theme_support_focus_light and false when absent.
     */
    public static boolean needFlashOnFocus;

    /**
     * resetStaticValues and initValue must run before any layout params are built, because the
     * margins, widths and heights used below come from them.
     */
    public BaseNaviLayout(Context context, IHomePageThemeListener listener, String id) {
        super(context);

        this.listener = listener;
        this.themeId = id;
        Log.d(TAG, "new id = " + themeId);
        BaseNaviItemView.resetStaticValues();
        initValue();
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Offsets the whole bar from the top of its parent by the theme's datum top.
        lp.topMargin = naviDatumTop;
        setLayoutParams(lp);
        setClipChildren(false);
        setClipToPadding(false);

        // 全透明的黄色
        setBackgroundColor(0x00FFFF00);

        naviScrollView = new ScrollView(context);
        naviScrollView.setScrollInMiddle(true);
        naviScrollView.setScrollOffset(0);
        // The collapsed width plus 100 leaves horizontal room for the widened items. The height is
        // the theme height.
        LayoutParams naviScrollViewParams = new LayoutParams(widthNormal + 100, naviHeight); //scroll view size

        naviScrollViewParams.topMargin = naviMarginTop;
        naviScrollView.setClipChildren(false);
        naviScrollView.setClipToPadding(false);

        addView(naviScrollView, naviScrollViewParams);
        itemContainerLayout = new LinearLayout(context);
        itemContainerLayout.setOrientation(LinearLayout.VERTICAL);
        itemContainerLayout.setClipChildren(false);
        itemContainerLayout.setClipToPadding(false);
        // The container starts at the same collapsed width as the scroll view. pushAway and
        // pullBack keep both widths in step.
        LayoutParams lp2 = new LayoutParams(widthNormal + 100, LayoutParams.WRAP_CONTENT); // item size
        lp2.leftMargin = itemLeftMargin_1;
        lp2.width = widthNormal + 100;
        itemContainerLayout.setLayoutParams(lp2);
        itemContainerLayout.setClipChildren(false);
        itemContainerLayout.setClipToPadding(false);
        naviScrollView.addView(itemContainerLayout);
        itemList = new ArrayList<>();
        // The child-tab panel starts hidden and sits at a scaled 250 design-pixel left offset.
        // Focus handling shows it for parents with children and for child items.
        subLayout = new BaseSubNaviLayout(context);
        subLayout.hide();
        subLayout.updateLeftMargin(ScreenAdapter.scaleDesignPx(250));
        addView(subLayout);

    }

    // 当前焦点push away宽度与正常宽度差值
    public int getThemeFocusPushAwayWidth() {
        // Adds the panel's current width to the widening difference. For example, pushAwayWidth 57
        // and a sub width of 200 give 257.
        return pushAwayWidth + subLayout.getSubWidth();
    }

    /**
     * Same widening difference, but for an index that is a child item the panel width is added on
     * top.
     */
    private int getPushWidth(int index) {
        if(NavigateDataHelper.isSubData(index)) {
            return subLayout.getSubWidth()+(widthPushAway-widthNormal);
        } else {
            return (widthPushAway - widthNormal);
        }
    }

    private List<BaseNaviItemView> getSubItemViewListOfParent(int index) {
        List<BaseNaviItemView> sub = new ArrayList<>();
        return sub;
    }

    /**
     * Current vertical scroll of the item list, in pixels.
     */
    public int getNaviScrollViewOffset() {
        return naviScrollView.getScrollY();
    }

    public ISubNavi getSubNavi() {
        return subLayout;
    }

    /**
     * Called when no item keeps focus and when the listener takes focus away on Right/Enter. It
     * restores the collapsed widths of both the scroll view and the container and, with names
     * hidden, hides every name.
     */
    private void pullBack() {
        // Collapsing is delayed by 100 ms and skipped if the bar is already collapsed, so repeated
        // calls do nothing. It is also skipped if an item has focus again by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAlreadyPushAway) {
                    return;
                }
                // Focus can move between items within the 100 ms delay. This check stops such a
                // move from collapsing the bar.
                for (View child : itemList) {
                    if (child.hasFocus()) {
                        return;
                    }
                }
                isAlreadyPushAway = false;
                // Changing the existing LayoutParams and setting them back makes the view lay
                // itself out again at the new width.
                LayoutParams lp = (LayoutParams) naviScrollView.getLayoutParams();
                lp.width = widthNormal + 100;
                naviScrollView.setLayoutParams(lp);
                if (isNameMove == 1) {
                    naviScrollView.animate().translationX(iconUnFocusMargin - itemIconLeftMargin_2);
                }

                LayoutParams lp2 = (LayoutParams) itemContainerLayout.getLayoutParams();
                lp2.width = widthNormal + 100;
                itemContainerLayout.setLayoutParams(lp2);

                for(BaseNaviItemView view : itemList) {
                    if(isNameVisible == 0) {
                        view.hideTv();
                    }
                }

            }
        }, 100);
    }

    /**
     * Posted 10 ms after an item gains focus. The isAlreadyPushAway guard makes a second call
     * while widened do nothing.
     */
    private void pushAway() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlreadyPushAway) {
                    return;
                }
                isAlreadyPushAway = true;
                LayoutParams lp = (LayoutParams) naviScrollView.getLayoutParams();
                lp.width = widthPushAway;
                naviScrollView.setLayoutParams(lp);
                if (isNameMove == 1) {
                    naviScrollView.animate().translationX(0);
                }
                LayoutParams lp2 = (LayoutParams) itemContainerLayout.getLayoutParams();
                lp2.width = widthPushAway;
                itemContainerLayout.setLayoutParams(lp2);

                for(BaseNaviItemView view : itemList) {
                    if(isNameVisible == 0) {
                        view.showTv();
                    }
                }
            }
        }, 10);
    }

    /**
     * Handles Right, Enter and Center and returns true in every case, so these keys never fall
     * through to default focus search.
     */
    private boolean onRightKey(BaseNaviItemView view, int keyCode, KeyEvent event) {
        int index = view.getIndex();
        boolean hasSubData = NavigateDataHelper.hasSubData(index);
        boolean needReleaseFocus = false;
        if(hasSubData) {
            SubNaviHelper helper = SubNaviHelper.getInstance();
            // The remembered value is an absolute item index. For parent 3 with remembered child
            // 5, the position inside the panel is 5 - 3 - 1 = 1. A value of 0 or less means none
            // is remembered, so the first child (position 0) gets focus.
            int rememberSubPosition = helper.getRememberedSubIndex(getContext(), index);

            int tempSubIndex = 0;
            if(rememberSubPosition > 0) {
                tempSubIndex = rememberSubPosition - index - 1;
            }

            subLayout.obtainFocus(tempSubIndex);
            // Keeps the parent marked as selected while focus sits in its child panel.
            itemList.get(index).setSelectedStatus();
        } else {
            if(listener != null) {
                // The listener decides whether focus leaves the bar. Only on true is the bar
                // collapsed and this item marked as selected.
                needReleaseFocus = listener.onThemeLayoutReleaseFocus(index);
            }
            if(needReleaseFocus) {
                pullBack();
                view.setSelectedStatus();
                // A child item losing focus to the page also closes its panel.
                if(NavigateDataHelper.isSubData(index)) {
                    subLayout.hide();
                }
            }
        }
        return true;
    }

    /**
     * Moves focus down one item. Leaving a group of child items this way is blocked, and the last
     * item defers to the listener. The method returns true except where the listener's answer is
     * returned.
     */
    private boolean onDownKey(BaseNaviItemView view, int keyCode, KeyEvent event) {
        int index = view.getIndex();
        boolean isCurrentSub = NavigateDataHelper.isSubData(index);
        Log.d(TAG, "onDownKey index=" + index + ", isCurrentSub=" + isCurrentSub);
        // Not the last item, so there is a next item to consider.
        if(index < itemList.size() - 1) {//下沉焦点到二级菜单
            boolean isNextIndexSub = NavigateDataHelper.isSubData(index+1);
            Log.d(TAG, "isNextIndexSub="+isNextIndexSub);
            if(!isNextIndexSub) { // 下一个不是二级菜单
                // A child followed by a top-level item is the end of its group, so focus stays
                // put.
                if(isCurrentSub) { // 如果当前是二级菜单。下焦点不跳转
                    return true;
                } else {
                    // Top-level to top-level: close any panel, focus the next item and scroll it
                    // into view.
                    subLayout.hide();
                    itemList.get(index + 1).requestFocus();
                    naviScrollView.smoothScrollToChild(itemList.get(index + 1));
                }
            } else { // 下一个是二级菜单
                // Child to child: focus moves to the next child and scrolls within the panel's own
                // scroll view.
                if(isCurrentSub) { // 当前是二级菜单
                    itemList.get(index+1).requestFocus();
                    subLayout.show();
                    subLayout.getNaviScrollView().smoothScrollToChild(itemList.get(index+1));
                } else {
                    // A top-level item followed by children skips those children to the index
                    // NavigateDataHelper reports. Nothing happens when it reports -1 or an index
                    // past itemList.
                    int preNormalIndex = NavigateDataHelper.findNextNormalIndex(index);
                    if(preNormalIndex != -1) {
                        subLayout.hide();
                        if(preNormalIndex < itemList.size()) {
                            itemList.get(preNormalIndex).requestFocus();
                            naviScrollView.smoothScrollToChild(itemList.get(preNormalIndex));
                        }
                    } else {
                        Log.e(TAG, "cannot find next normal index.");
                    }

                }
            }
        } else if(index >= itemList.size()-1) {
            if(listener != null) {
                return listener.onThemeLayoutKeyDown(view, keyCode, event, index);
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Mirror of onDownKey for moving up. Any exception thrown while routing is printed, and the
     * key is still consumed.
     */
    private boolean onUpKey(BaseNaviItemView view, int keyCode, KeyEvent event) {
        int index = view.getIndex();
        boolean isCurrentSub = NavigateDataHelper.isSubData(index);
        Log.d(TAG, "onUpKey index=" + index + ", isCurrentSub=" + isCurrentSub);
        try {
            if (index > 0) { // 上沉到二级菜单
                boolean isPreIndexSub = NavigateDataHelper.isSubData(index - 1);
                Log.d(TAG, "isPreIndexSub="+isPreIndexSub);
                if(!isPreIndexSub) { // 上一个不是二级菜单
                    if(isCurrentSub) { // 如果当前是二级菜单。上焦点不跳转
                        return true;
                    } else {
                        subLayout.hide();
                        itemList.get(index - 1).requestFocus();
                        naviScrollView.smoothScrollToChild(itemList.get(index - 1));
                    }
                } else { // 上一个是二级菜单
                    if(isCurrentSub) { // 当前是二级菜单
                        // Child to child upward: the panel is shown and focus moves to the
                        // previous child inside it.
                        subLayout.show();
                        itemList.get(index-1).requestFocus();
                        subLayout.getNaviScrollView().smoothScrollToChild(itemList.get(index-1));
                    } else {
                        // A top-level item directly below a child moves to the index
                        // findPreNormalIndex returns and shows the panel. Nothing happens when
                        // that index is -1.
                        int preNormalIndex = NavigateDataHelper.findPreNormalIndex(index);
                        if(preNormalIndex != -1) {
                            subLayout.show();
                            itemList.get(preNormalIndex).requestFocus();
                            naviScrollView.smoothScrollToChild(itemList.get(preNormalIndex));
                        } else {
                            Log.e(TAG, "cannot find next normal index.");
                        }
                    }
                }
            } else if (index <= 0) {
                if(listener != null) {
                    return listener.onThemeLayoutKeyDown(view, keyCode, event, index);
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Indexes outside 0..size-1 are ignored. A child item rebuilds and shows the panel before
     * taking focus. A top-level item takes focus and is scrolled into view, and any error from the
     * scroll is printed.
     */
    public void obtainFocus(int index) {
        Log.d(TAG, "obtainFocus : " + index);
        if(index < 0 || index > itemList.size()-1) {
            return;
        }
        if(NavigateDataHelper.isSubData(index)) {
            Log.d(TAG, "isSubData");
            subLayout.changeSubItemLayout(getSubItemViewListOfParent(NavigateDataHelper.findPreNormalIndex(index)));
            subLayout.show();
            itemList.get(index).requestFocus();
        } else {
            itemList.get(index).requestFocus();
            try {
                naviScrollView.smoothScrollToChild(itemList.get(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the index straight to the panel's own scrolling.
     */
    public void scrollSubNavi(int index) {
        Log.d(TAG, "scrollSubNavi : " + index);
        subLayout.setScrollToView(index);
    }

    /**
     * Shared by every item that generateNavigateItem creates; the view argument is always cast to
     * BaseNaviItemView.
     */
    public View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only key-down events are handled; key-up events return false.
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // A D-pad press within 100 ms of the last accepted one is consumed without
                    // acting. Enter, Center, Back and Menu are not throttled.
                    long now = SystemClock.uptimeMillis();
                    if(Math.abs(now - lastOnKeyTime) < 100) {
                        return true;
                    }
                    lastOnKeyTime = now;
                }
                switch (keyCode) {
                    // Enter and Center behave exactly like Right.
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        return onRightKey((BaseNaviItemView) view, keyCode, event);
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        return onDownKey((BaseNaviItemView) view, keyCode, event);
                    }
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        return onUpKey((BaseNaviItemView) view, keyCode, event);
                    }
                    // On a child item, Back returns focus to its parent and is consumed. On a
                    // top-level item, the listener decides; with no listener it returns false, so
                    // the system handles Back.
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_ESCAPE: {
                        int index = ((BaseNaviItemView)view).getIndex();
                        if(NavigateDataHelper.isSubData(index)) {
                            int preNormalIndex = NavigateDataHelper.findPreNormalIndex(index);
                            if(preNormalIndex != -1) {
                                naviScrollView.smoothScrollToChild(itemList.get(preNormalIndex));
                                itemList.get(preNormalIndex).requestFocus();
                            }
                            return true;
                        } else {
                            if (listener != null) {
                                return listener.onThemeLayoutKeyDown(view, keyCode, event, index);
                            }
                        }
                        return false;
                    }
                    // Same routing as Back, except that a top-level item with no listener consumes
                    // the key.
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        int index = ((BaseNaviItemView) view).getIndex();
                        if(NavigateDataHelper.isSubData(index)) {
                            int preNormalIndex = NavigateDataHelper.findPreNormalIndex(index);
                            if(preNormalIndex != -1) {
                                naviScrollView.smoothScrollToChild(itemList.get(preNormalIndex));
                                itemList.get(preNormalIndex).requestFocus();
                            }
                            return true;
                        } else {
                            if (listener != null) {
                                return listener.onThemeLayoutKeyDown(view, keyCode, event, index);
                            }
                        }
                        return true;
                    }
                    // Menu is passed to the listener; without one it is not consumed.
                    case KeyEvent.KEYCODE_MENU: {
                        if (listener != null) {
                            return listener.onThemeLayoutKeyDown(view, keyCode, event, ((BaseNaviItemView)view).getIndex());
                        }
                        return false;
                    }
                }
            }
            // Any other key is left for normal handling.
            return false;
        }
    };

    /**
     * Shared by every item. It keeps selection marks and panel visibility in step with focus, then
     * lets the item and the listener react, and widens the bar last.
     */
    public OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            BaseNaviItemView itemView = (BaseNaviItemView) view;
            int index = itemView.getIndex();
            if(!hasFocus) {
                // 焦点仍在其他item上时不收回
                boolean pushAway = false;
                for(View child : itemList) {
                    if(child.hasFocus()) {
                        pushAway = true;
                        break;
                    }
                }
                if(!pushAway) {
                    pullBack();
                    // The item losing focus when focus leaves the bar stays marked as selected, so
                    // the current tab stays visible.
                    itemView.setSelectedStatus();
                }
            } else {
                // Every selection mark is cleared first, so only the marks set below remain.
                for(BaseNaviItemView child : itemList) {
                    child.clearSelectedStatus();
                }
                // A focused child shows its panel and marks its parent as selected.
                if(NavigateDataHelper.isSubData(index)) {
                    subLayout.show();
                    int preNormalIndex = NavigateDataHelper.findPreNormalIndex(index);
                    if(preNormalIndex != -1) {
                        itemList.get(preNormalIndex).setSelectedStatus();
                    }
                } else if(NavigateDataHelper.hasSubData(index)){
                    subLayout.changeSubItemLayout(getSubItemViewListOfParent(index));
                    subLayout.show();
                    SubNaviHelper helper = SubNaviHelper.getInstance();
                    int rememberSubPosition = helper.getRememberedSubIndex(getContext(), index);
                    if(rememberSubPosition > 0) {
                        itemList.get(rememberSubPosition).setSelectedStatus();
                    } else {
                        itemList.get(index+1).setSelectedStatus();
                    }
                } else {
                    // A top-level item with no children closes any open panel.
                    subLayout.hide();
                }
            }
            // This runs for both gain and loss. pushAway comes last, so it is posted only after
            // the listener has been told.
            itemView.onItemFocusChange(hasFocus);
            if(listener != null) {
                listener.onThemeItemFocusChange(index, hasFocus);
            }
            if(hasFocus) {
                pushAway();
            }
        }
    };

    /**
     * Rebuilds every item from the data. itemList and the container are emptied first, so no item
     * or view from an earlier call remains.
     */
    public void updateThemeItems(List<TabItemData> items) {
        int size = items.size();
        itemList.clear();
        itemContainerLayout.removeAllViews();
        subLayout.hide();
        for (int i = 0; i < size; i++) {

            // parentId为-1表示顶层数据，无父层数据
            boolean hasParent = items.get(i).parentId != -1;
            boolean isSub = hasParent;
            // The loop counter i becomes the item index, which keeps itemList positions equal to
            // data positions. The page tag is always empty here.
            BaseNaviItemView itemView = generateNavigateItem(
                    items.get(i).title,
                    i,
                    items.get(i).tab_index,
                    "",
                    isSub
                    );
            // Only normal items join the visible container. Child items go into itemList alone,
            // which keeps their indices but adds no view here.
            if(itemView instanceof NormalNaviItemView) {
                LinearLayout.LayoutParams layoutParams;
                layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                // The check uses the size of the whole data list. If the last entry is a child
                // item, the last normal item still gets the bottom gap.
                if (i != size - 1) {
                    // 最后一项底部不添加空隙数据
                    layoutParams.bottomMargin = itemBottomMargin;
                }
                itemList.add(itemView);

                itemContainerLayout.addView(itemView, layoutParams);
            } else {
                Log.d(TAG, "add index " + i + " is sub item view.");
                itemList.add(itemView);
            }
        }

        // Items start collapsed, so the collapsed name offset is applied again after the rebuild.
        if (isNameMove == 1) {
            // 更新界面名称偏移量
            naviScrollView.animate().translationX(iconUnFocusMargin - itemIconLeftMargin_2);
        }
    }

    /**
     * For each theme icon, every item whose icon id equals that icon's id receives it. Icons with
     * no matching item are ignored, and nothing happens when itemList is empty.
     */
    public void updateThemeIcons(ThemeIconData data) {
        int size = data.getTag_icon().size();
        if (itemList != null && itemList.size() > 0) {
            ThemeIconData.Tag_icon icon;
            String original_icon_id;
            for (int i = 0; i < size; i++) {
                //源数据
                icon = data.getTag_icon().get(i);
                for (int j = 0; j < itemList.size(); j++) {
                    //当前页面数据
                    original_icon_id = itemList.get(j).getIcon_id();
                    if (icon.getIcon_id().equals(original_icon_id)) {
                        itemList.get(j).setTagIcons(icon);
                    }
                }
            }
        }
    }

    /**
     * Stores the typeface so items created later get it too, then applies it to the existing
     * items. Any exception is printed rather than thrown.
     */
    public void changeFonts(Typeface typeface) {
        try {
            this.defaultTypeface = typeface;
            if (itemList != null && itemList.size() > 0) {
                for (View view : itemList) {
                    Log.d("theme_font", "itemList refreshNavigateFonts:" + typeface);
                    ((BaseNaviItemView) view).changeFonts(typeface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses may override this factory. updateThemeItems uses instanceof NormalNaviItemView to
     * decide container membership, so a non-child item of another type would not be shown.
     */
    public BaseNaviItemView newItemView(Context context, int index, int tabIndex, String pageTag, boolean isSub) {
        if(isSub) {
            return new BaseSubNaviItemLayout(context, index, tabIndex, pageTag);
        } else {
            return new NormalNaviItemView(context, index, tabIndex, pageTag);
        }
    }

    /**
     * Applies the stored typeface before the text is set and attaches both shared listeners. Each
     * item starts unfocusable until setItemFocusable(true) is called.
     */
    public BaseNaviItemView generateNavigateItem(String textName, int index, int tabIndex, String pageTag, boolean isSub) {
        BaseNaviItemView view = newItemView(getContext(), index, tabIndex, pageTag, isSub);
        if(defaultTypeface != null) {
            view.changeFonts(defaultTypeface);
        }
        view.setTv(textName);
        view.setOnKeyListener(onKeyListener);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.setOnFocusChangeListener(onFocusChangeListener);
        return view;
    }


    /**
     * Reads every theme value into the static fields. Several reads depend on earlier ones, so
     * their order matters.
     */
    public void initValue() {
        // 初始化主题元素
        isNameVisible = ResourcesUtils.getIntegerValue(getContext(), "theme_tv_visible", 0);
        isNameMove = ResourcesUtils.getIntegerValue(getContext(), "theme_tv_move", 0);
        isNameMatch = ResourcesUtils.getIntegerValue(getContext(), "theme_tv_color_match", 0);
        themeTvBold = ResourcesUtils.getIntegerValue(getContext(), "theme_tv_bold", 0);
        themeTvFocusBold = ResourcesUtils.getIntegerValue(getContext(), "theme_tv_focus_bold", 0);
        themeTvSelectedBold = ResourcesUtils.getIntegerValue(getContext(), "theme_tv_selected_bold", 0);
        isSelectedBg = ResourcesUtils.getIntegerValue(getContext(), "theme_item_selected_bg_visible", 0);
        isFocusAnim = ResourcesUtils.getIntegerValue(getContext(), "theme_item_focus_anim", 0);

        // Font sizes fall back to the current static values.
        textSizeFocus = ResourcesUtils.getFontIntegerValue(getContext(), "theme_tv_size_item_focus", textSizeFocus); //聚焦时字体大小
        textSizeUnFocus = ResourcesUtils.getFontIntegerValue(getContext(), "theme_tv_size_item_unfocus", textSizeUnFocus); //失焦时字体大小
        iconUnFocusMargin = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_icon_margin_item_left_unfocus", 0); //icon失焦时原始偏移量x

        itemLeftMargin_1 = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_left_margin", itemLeftMargin_1); // item左偏移
        itemRightMargin_5 = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_right_margin", itemRightMargin_5); // item右偏移
        widthNormal = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_normal_width", widthNormal); //theme pull width  widthNormal
        // This value is replaced by updateWidth below.
        widthPushAway = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_push_away_width", widthPushAway); //theme push away width widthPushAway
        // The fallback here is a scaled 214 design px, not the 48 from the field initialiser.
        themeMarginRight = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_margin_right", ScreenAdapter.scaleDesignPx(214));
        itemHeight = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_item_height", itemHeight); // 单个Item高度
        itemBottomMargin = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_item_bottom_margin", itemBottomMargin);       // item底偏移

        tvTopMargin = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_tv_margin_item_top", 0); //字体距上偏移量
        // Falls back to tvTopMargin, so it must be read after it; the same applies to
        // tvFocusBottomMargin.
        tvFocusTopMargin = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_tv_focus_margin_item_top", tvTopMargin);  // 字体聚焦时距上偏移量
        tvBottomMargin = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_tv_margin_item_bottom", 0);  // 字体距下偏移量
        tvFocusBottomMargin = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_tv_focus_margin_item_bottom", tvBottomMargin);  // 字体聚焦时距下偏移量

        iconTopMargin = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_icon_margin_item_top", 0); // 图标顶部偏移量
        itemIconLeftMargin_2 = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_icon_margin_item_left", itemIconLeftMargin_2); // 图标距左偏移量

        itemNameLeftMargin_3 = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_tv_margin_item_left", itemNameLeftMargin_3);  // 字体距左偏移量
        itemNameRightMargin_4 = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_tv_margin_item_right", itemNameRightMargin_4);  // 字体距右偏移量
        itemIconWidth_6 = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_icon_width", itemIconWidth_6);  // icon宽度

        itemNameWidth_7 = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_name_width", itemNameWidth_7);  // 字体长度
        itemNameWidth_7_actual = itemNameWidth_7;

        // Falls back to the icon width, giving a square icon when no height is defined.
        itemIconHeight = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_icon_height", itemIconWidth_6);  // icon高度

        // Falls back to itemIconLeftMargin_2, so it must follow that read.
        itemIconLeftMargin_pull = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_icon_margin_item_left_pull", itemIconLeftMargin_2); // 拉起状态下icon左间距

        naviMarginTop = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_margin_top", naviMarginTop); //theme margin top
        naviDatumTop = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_datum_top", naviDatumTop); //theme datum top
        // All width parts are read before updateWidth runs, and updateWidth runs before the focus
        // background sizes, which use its itemWidth.
        naviHeight = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_height", naviHeight); //theme height


        // 汇总所有元素宽度
        updateWidth();

        isSupportGuideSwitchTips = ResourcesUtils.getBooleanValue(getContext(), "theme_support_guide_switch_tab_tips", false);
        textSizeSelected = ResourcesUtils.getFontIntegerValue(getContext(), "theme_tv_size_item_selected", textSizeSelected);  // 选中字体大小
        // A selected size of 0 means the focus size is used.
        if (textSizeSelected == 0) textSizeSelected = textSizeFocus;

        itemBgRes = ResourcesUtils.getDrawableResId(getContext(), "theme_item_bg", 0); // 浮动背景

        // Defaults to the current static value, which starts at 1 (GRAVITY_CENTER).
        itemGravity = ResourcesUtils.getIntegerValue(getContext(), "theme_item_gravity", itemGravity);
        // 文字缩进数量
        textLeftSpaceCount = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_tv_text_space_count", 0);
        // 主题props中获取 选中背景图
        selectedBgDrawableResId = ResourcesUtils.getMipmapResId(getContext(), "theme_item_selected_bg", 0);
        // 主题props中获取 焦点背景图
        focusBgDrawableResId = ResourcesUtils.getMipmapResId(getContext(), "theme_item_focus_bg", 0);

        focusBgShaderSize = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_item_focus_bg_shader_size", focusBgShaderSize);
        // With itemWidth 231 and shader 12, the focus background is 255 wide. With an item height
        // of 82, it is 106 high.
        focusBgWidth = itemWidth + focusBgShaderSize * 2;
        focusBgHeight = itemHeight + focusBgShaderSize * 2;

        // 聚焦光效
        needFlashOnFocus = ResourcesUtils.getBooleanValue(getContext(), "theme_support_focus_light", false);
        focusLightWidth = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_focus_light_width", 0);
        focusLightHeight = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_focus_light_height", 0);
        focusLightLeft = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_focus_light_left", 0);
        focusLightTop = ResourcesUtils.getSizeIntegerValue(getContext(), "theme_focus_light_top", 0);

        // 初始化字体效果
        textColorFocus = ResourcesUtils.getColor(getContext(), "theme_tv_color_item_focus", textColorFocus);
        textColorUnFocus = ResourcesUtils.getColor(getContext(), "theme_tv_color_item_unfocus", textColorUnFocus);
        textColorSelected = ResourcesUtils.getColor(getContext(), "theme_tv_color_item_selected", textColorSelected);
        // With names hidden, the selected colour is forced to the focus colour.
        if (isNameVisible == 0) {
            textColorSelected = textColorFocus;
        }
    }

    /**
     * With the default field values, itemWidth = 25 + 76 + 40 + 60 + 30 = 231 and widthPushAway =
     * 231 + 20 + 20 = 271. That gives pushAwayWidth = 271 - 214 = 57.
     */
    private void updateWidth() {
        itemWidth = itemIconLeftMargin_2 + itemIconWidth_6 + itemNameLeftMargin_3 + itemNameWidth_7_actual + itemNameRightMargin_4;
        widthPushAway = itemWidth + itemLeftMargin_1 + itemRightMargin_5;
        Log.i(TAG, "BaseNaviLayout margin:"
                + itemLeftMargin_1
                + "; " +itemIconLeftMargin_2
                + "; " + itemNameLeftMargin_3
                + "; " + itemNameRightMargin_4
                + "; " + itemRightMargin_5
                + "; " + itemIconWidth_6
                + "; " + itemNameWidth_7_actual
                + "; " + itemWidth
                + "; " + widthPushAway
                + "; " + widthNormal) ;
        // A difference of exactly 1 in either direction is treated as 0. For example, 215 against
        // 214 gives no widening.
        pushAwayWidth = widthPushAway - widthNormal;
        if(Math.abs(pushAwayWidth) == 1) {
            pushAwayWidth = 0;
        }
        Log.d(TAG, "pushAwayWidth == " + pushAwayWidth);
    }

    /**
     * The scaled 48 is set when the class is initialised. Each constructor then replaces it
     * through initValue.
     */
    public static int themeMarginRight = ScreenAdapter.scaleDesignPx(48);

    /**
     * nextIndex must be below itemList size. All marks are cleared and the target is marked. A
     * child target also marks its parent and rebuilds the panel but leaves it hidden. A top-level
     * target is scrolled into view.
     */
    public void moveSelectIndex(int curIndex, int nextIndex) {
        Log.i("BaseNaviThemView", "robin moveSelectIndex fromIndex:" + curIndex + "; toIndex:" + nextIndex);
        if (itemList != null && itemList.size() > nextIndex){
            Log.i("BaseNaviThemView", "robin moveSelectIndex itemList.size:" + itemList.size());
            for (BaseNaviItemView itemView : itemList) {
                if (itemView != null) {
                    itemView.clearSelectedStatus();
                }
            }
            itemList.get(nextIndex).setSelectedStatus();

            if(NavigateDataHelper.isSubData(nextIndex)) {
                int preNormalIndex = NavigateDataHelper.findPreNormalIndex(nextIndex);
                itemList.get(preNormalIndex).setSelectedStatus();
                subLayout.changeSubItemLayout(getSubItemViewListOfParent(NavigateDataHelper.findPreNormalIndex(nextIndex)));
                subLayout.hide();
            } else {
                try {
                    naviScrollView.smoothScrollToChild(itemList.get(nextIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns focus on or off for every item, skipping null entries. Items are created unfocusable,
     * so this must be called before they can take focus.
     */
    public void setItemFocusable(boolean focusable){
        if (itemList == null){
            return;
        }

        for (BaseNaviItemView itemView : itemList){
            if (itemView != null){
                itemView.setFocusable(focusable);
                itemView.setFocusableInTouchMode(focusable);

            }
        }
    }

    /**
     * Does nothing with panel focus changes.
     */
    @Override
    public void onSubNaviFocusChanged(int index, int subIndex, boolean hasFocus) {
    }

    /**
     * Returns false, so panel keys are never consumed here.
     */
    @Override
    public boolean onSubNaviKeyDown(int keyCode, int index, int subIndex) {
        return false;
    }
}
