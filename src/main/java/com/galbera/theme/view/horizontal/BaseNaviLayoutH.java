/*
 * Lays out a horizontal, scrollable row of navigation items and a secondary panel (subLayout) for
 * child items. It drives focus, selection and scrolling from D-pad keys, clicks and focus changes.
 * updateThemeItems builds one flat itemList indexed by position, and NavigateDataHelper decides
 * whether an index is a child item, whether it has children, and which normal item comes before or
 * after it. The static curIndex records the current position and is shared by the focus listener,
 * the click listener, show, obtainFocus and moveSelectIndex. Keys this class does not resolve, and
 * moves past either end, go to the IHomePageThemeListener; show and hide slide the bar by
 * animating translationY.
 */
package com.galbera.theme.view.horizontal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.cheese.base.FeatureFlags;
import app.ScreenAdapter;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.NavigateDataHelper;
import com.galbera.theme.IHomePageThemeListener;
import com.galbera.theme.ResourcesUtils;
import com.galbera.theme.view.horizontal.subnavi.BaseSubNaviItemLayoutH;
import com.galbera.theme.view.horizontal.subnavi.BaseSubNaviLayoutH;
import com.galbera.theme.view.subnavi.ISubNavi;
import com.galbera.theme.view.subnavi.ISubNaviListener;
import com.galbera.theme.view.subnavi.SubNaviHelper;
import com.obbetia.ui.api.HorizontalScrollView;
import com.obbetia.util.UiCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The static fields hold theme-wide sizes, colors and the current index, and all instances share
 * them. Each constructor call rewrites them through initValue, so creating a new bar also changes
 * them for existing ones.
 */
public class BaseNaviLayoutH extends FrameLayout implements ISubNaviListener {
    public static final String TAG = "HomeNaviUI";

    /**
     * The defaults are design pixels scaled to the screen, and initValue replaces them with theme
     * resource values when those exist.
     */
    public static int heightNormal = ScreenAdapter.scaleDesignPx(221);

    // / 提示Item的宽、高
    public static int itemWidth = ScreenAdapter.scaleDesignPx(178);
    public static int itemHeight = ScreenAdapter.scaleDesignPx(70);
    public static int itemSubHeight = ScreenAdapter.scaleDesignPx(60);
    // / 提示Item的字符大小
    public static int textSizeFocus = ScreenAdapter.dpToPx(30 + 10);
    public static int textSizeUnFocus = ScreenAdapter.dpToPx(30 + 10);
    public static int textSizeSelected = ScreenAdapter.dpToPx(30 + 10);

    // / toolbar滑动是否开启fading edge
    public static boolean isScrollFadingEdge = true;

    // / 是否给焦点Item加闪光效果
    public static boolean needFlashOnFocus;
    /**
     * initValue fills these from theme resources, with 0 as the fallback, and always resets
     * needFlashOnFocus to false.
     */
    public static int focusLightWidth;
    public static int focusLightHeight;
    public static int focusLightLeft;
    public static int focusLightTop;

    public static int isFocusAnim = 0;

    // / 文字颜色
    public static int textColorFocus = 0xffffffff;
    /**
     * changeUnfocusTextColor gives textColorUnFocus to unfocused items on the same level as the
     * focused one and textColorUnFocusUnLevel to all others. initValue reloads every color here
     * except textColorUnFocus.
     */
    public static int textColorUnFocus = 0xffffffff;
    public static int textColorSelected = 0xff007ff0;
    public static int textColorUnFocusUnLevel = 0xccffffff;

    /**
     * initValue looks these drawable resource ids up by name, using 0 as the fallback when a
     * lookup gives none.
     */
    public static int itemFocusResId = 0;
    public static int itemSelectedResId = 0;
    public static int subItemFocusResId = 0;
    public static int subItemSelectedResId = 0;
    /**
     * Guide image overlaid by showTabGuide; while it is non-null, no second guide is added.
     */
    public ImageView tabGuideView;
    // / 数据列表提示中的选中索引
    public static int curIndex;
    /**
     * Set by changeFonts and applied to each item that generateNavigateItem creates afterwards.
     */
    public Typeface defaultTypeface;
    public IHomePageThemeListener listener;
    public HorizontalScrollView naviScrollView;
    /**
     * Holds the items shown in the scrolling row; updateThemeItems adds only items that
     * isNormalNaviItem accepts.
     */
    public LinearLayout itemContainerLayout;
    /**
     * Every item in position order, child items included. updateThemeItems creates item i with
     * index i, so positions and getIndex values agree, and the key and focus code relies on this
     * when it calls itemList.get with index-derived values such as index + 1.
     */
    public List<BaseNaviItemViewH> itemList;
    public int naviScrollContainerHeight = 0;

    // / 记录上一次有效的onKey时间
    public long lastOnKeyTime = 0;

    // / navi显示时的浮层(包含二级目录).
    public BaseSubNaviLayoutH subLayout;
    /**
     * Each constructor call sets this, so it holds the id given to the most recently created bar.
     */
    public static String themeId;

    /**
     * Order matters here: initValue must run before isScrollFadingEdge is read, and both itemList
     * and subLayout must exist before show(false), which reads them.
     */
    public BaseNaviLayoutH(Context context, IHomePageThemeListener listener, String id) {
        super(context);
        this.listener = listener;
        themeId = id;
        Log.d("BaseNaviLayoutH", "new id = " + themeId);
        initValue();
        if (!isScrollFadingEdge) {
            this.setClipChildren(false);
        }
        this.setClipToPadding(false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bar sits 128 + 10 design pixels below the top of its parent.
        params.topMargin = ScreenAdapter.scaleDesignPx(128) + ScreenAdapter.scaleDesignPx(10);
        this.setLayoutParams(params);

        // 可滑动TabHost
        naviScrollView = new HorizontalScrollView(context);
        // 滑动时使子项居中
        naviScrollView.setScrollInMiddle(true);
        // A width of 1820 plus a 50 margin on each side spans 1920 design pixels.
        FrameLayout.LayoutParams scrollparam = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(1820), LayoutParams.WRAP_CONTENT);
        // 左右各有50的空间
        scrollparam.leftMargin = ScreenAdapter.scaleDesignPx(50);
        scrollparam.rightMargin = ScreenAdapter.scaleDesignPx(50);
        naviScrollView.setLayoutParams(scrollparam);
        naviScrollView.setClipChildren(false);
        naviScrollView.setClipToPadding(false);
        // When the theme enables fading edges, the fade is 90 design pixels long.
        if (isScrollFadingEdge) {
            naviScrollView.setHorizontalFadingEdgeEnabled(true);
            naviScrollView.setFadingEdgeLength(ScreenAdapter.scaleDesignPx(90));
        }
        addView(naviScrollView, scrollparam);

        itemContainerLayout = new LinearLayout(context);
        itemContainerLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemContainerLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        itemContainerLayout.setClipChildren(false);
        itemContainerLayout.setClipToPadding(false);
        naviScrollView.addView(itemContainerLayout);

        itemList = new ArrayList<BaseNaviItemViewH>();

        // The child panel starts hidden. Its top margin is itemHeight + 128 design pixels, the
        // same offset that show passes to subLayout.startShowAnim.
        subLayout = new BaseSubNaviLayoutH(context);
        subLayout.hide();
        subLayout.updateLeftMargin(ScreenAdapter.scaleDesignPx(80));
        subLayout.updateTopMargin(itemHeight + ScreenAdapter.scaleDesignPx(18)
                + ScreenAdapter.scaleDesignPx(110));

        // show(boolean)会执行start show
        show(false);
    }

    /**
     * 获得焦点后通知监听, 并刷新二级目录的显示
     * @param v
     * @param index
     */
    private void delayDoOnFocus(final View v, final int index) {
        Log.d(TAG, "delayDoOnFocus index=" + index + ", name=" + ((BaseNaviItemViewH)v).getName());
        // Cancels a delayed show posted by onLeftKey, so the panel state chosen below is not
        // overridden 300 ms later.
        subLayout.removeCallbacks(delayShowSubLayoutRunnable);
        listener.onThemeItemFocusChange(index, true);
        if (NavigateDataHelper.isSubData(index)) {
            subLayout.show();
        } else if (NavigateDataHelper.hasSubData(index)) {
            subLayout.show();
            int remenberedIndex = SubNaviHelper.getInstance().getRememberedSubIndex(
                    getContext(), index);
            // A remembered index of 0 or less counts as none, and the first item after the parent
            // is used instead. For example, parent 3 with nothing remembered selects item 4 and
            // scrolls the panel to it.
            if (remenberedIndex <= 0) {
                remenberedIndex = index + 1;
            }
            final BaseNaviItemViewH tempView = itemList.get(remenberedIndex);
            tempView.setSelectedStatus();
            subSafeScrollTo(remenberedIndex);

        } else {
            subLayout.hide();
        }
    }
    /**
     * Scrolls the main row to bring the item at index into view. Any exception, such as one from
     * an index outside itemList, is swallowed, so the scroll stays unchanged.
     */
    private void naviSafeScrollTo(int index) {
        try {
            naviScrollView.smoothScrollToChild(this.itemList.get(index));
        } catch (Exception e) {
        }
    }
    /**
     * Handles Down, Center and Enter. A parent with children moves focus into subLayout, and delta
     * turns the remembered flat index into a position inside the panel. For example, parent 3 with
     * remembered index 6 gives 6 − 3 − 1 = 2, the third child; with nothing remembered the delta
     * is 0. Other items ask the listener to take focus and are marked selected only when it
     * accepts. The key is always consumed.
     */
    private boolean onDownKey(final BaseNaviItemViewH view, final int keyCode, final KeyEvent event) {
        int index = view.getIndex();
        boolean hasSubData = NavigateDataHelper.hasSubData(index);

        if (hasSubData) {

            int remenberedIndex = SubNaviHelper.getInstance().getRememberedSubIndex(
                    getContext(), index);
            // 没有记住的二级索引时聚焦第一个二级项, 否则换算为二级目录内的位置
            int delta = remenberedIndex > 0 ? remenberedIndex - index - 1 : 0;
            subLayout.obtainFocus(delta);

            // 标记一级目录为选中状态
            this.itemList.get(index).setSelectedStatus();
            changeUnfocusTextColor(); // 改变非焦点Item的颜色

        } else {
            boolean isValidMove = false;
            if (listener != null) {
                isValidMove = listener.onThemeLayoutReleaseFocus(index);
            }
            if (isValidMove) {
                // 标记一级目录为选中状态
                view.setSelectedStatus();
                // 改变非焦点Item的颜色
                changeUnfocusTextColor();
            }
        }
        return true;
    }
    /**
     * Moves focus one step left through the flat list while keeping the panel in step. At index 0,
     * or when leaving the first child of a group, the key goes to the listener. A normal item
     * whose left neighbour is a child skips over the children and focuses the earlier normal item,
     * then shows the panel 300 ms later. Exceptions are logged and the key is still consumed.
     */
    private boolean onLeftKey(final BaseNaviItemViewH v, final int keyCode, final KeyEvent event) {
        int index = v.getIndex();
        final boolean isCurrentSub = NavigateDataHelper.isSubData(index);
        Log.d(TAG, "onLeftKey index=" + index + ", isCurrentSub=" + isCurrentSub);

        try {

            int preIndex = index - 1;
            if (preIndex < 0) {

                // preIndex is below 0 only at index 0. With no listener, the key is consumed and
                // nothing moves.
                if (index <= 0 && listener != null) {
                    return listener.onThemeLayoutKeyDown(v, keyCode, event, index);
                }

            } else {

                boolean isPreSub = NavigateDataHelper.isSubData(preIndex);
                Log.d(TAG, "isPreIndexSub=" + isPreSub);

                if (!isPreSub) {
                    // The previous item is normal. From a child, that means this is the first
                    // child of its group, so the listener decides; from a normal item, the panel
                    // closes and focus moves left.
                    if (isCurrentSub) {
                        return listener.onThemeLayoutKeyDown(v, keyCode, event, index);
                    }

                    subLayout.hide();
                    naviSafeScrollTo(preIndex);
                    if (isValidIndex(preIndex, itemList.size())) {
                        itemList.get(preIndex).requestFocus();
                    }

                } else {

                    if (isCurrentSub) {
                        subLayout.show();
                        if (isValidIndex(preIndex, itemList.size())) {
                            itemList.get(preIndex).requestFocus();
                        }
                        subSafeScrollTo(preIndex);

                    } else {

                        // 找正常的
                        final int preNormalIndex = NavigateDataHelper.findPreNormalIndex(index);
                        if (preNormalIndex != -1) {
                            naviSafeScrollTo(preNormalIndex);
                            if (isValidIndex(preNormalIndex, itemList.size())) {
                                itemList.get(preNormalIndex).requestFocus();
                            }
                            // requestFocus above has already run delayDoOnFocus synchronously if
                            // focus changed, so this post is not removed by it. The next focus
                            // change cancels the post; otherwise the panel is shown after 300 ms.
                            subLayout.removeCallbacks(delayShowSubLayoutRunnable);
                            subLayout.postDelayed(delayShowSubLayoutRunnable, 300);
                        } else {
                            Log.e(TAG, "cannot find next normal index.");
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Mirrors onLeftKey to the right. The last item, a parent with no normal item after it, and
     * the last child of a group all hand the key to the listener. From a normal item whose right
     * neighbour is a child, the children are skipped, the panel is hidden and focus goes to the
     * next normal item. In all other cases the key is consumed.
     */
    private boolean onRightKey(final BaseNaviItemViewH v, final int keyCode, final KeyEvent event) {
        int index = v.getIndex();
        final boolean isCurrentSub = NavigateDataHelper.isSubData(index);
        boolean hasSubData = NavigateDataHelper.hasSubData(index);
        Log.d(TAG, "onRightKey index=" + index + ", isCurrentSub=" + isCurrentSub + "; "
                + this.itemList.size() + "; " + hasSubData);

        if (index < this.itemList.size() - 1) {
            // 有二级目录但后面没有一级目录时, 交给监听处理
            if (hasSubData && (NavigateDataHelper.findNextNormalIndex(index) < 0)) {
                if (listener != null) {
                    return listener.onThemeLayoutKeyDown(v, keyCode, event, index);
                }
            }

            int nextIndex = index + 1;
            boolean isNextIndexSub = NavigateDataHelper.isSubData(nextIndex);
            Log.d(TAG, "isNextIndexSub=" + isNextIndexSub);
            if (!isNextIndexSub) {
                // The current item is a child and the next item is normal, so this child is the
                // last of its group.
                if (isCurrentSub) {
                    return listener.onThemeLayoutKeyDown(v, keyCode, event, index);
                }
                subLayout.hide();
                // 拖动到下一个一级目录
                naviSafeScrollTo(nextIndex);
                if(isValidIndex(nextIndex, itemList.size())) {
                    itemList.get(nextIndex).requestFocus();
                }
            } else {
                // The next item is a child. From a child, focus steps to it inside the panel and
                // the panel scrolls to follow.
                if (isCurrentSub) {
                    // 在二级目录内移动到下一个二级项
                    if(isValidIndex(nextIndex, itemList.size())) {
                        itemList.get(nextIndex).requestFocus();
                    }
                    subLayout.show();
                    subSafeScrollTo(nextIndex);
                } else {

                    // 找正常的
                    final int nextNormalIndex = NavigateDataHelper.findNextNormalIndex(index);
                    if (nextNormalIndex != -1) {
                        subLayout.hide();
                        naviSafeScrollTo(nextNormalIndex);
                        if (isValidIndex(nextNormalIndex, itemList.size())) {
                            itemList.get(nextNormalIndex).requestFocus();
                        }
                    } else {
                        Log.e(TAG, "cannot find next normal index.");
                    }
                }
            }
        }

        else if (index >= this.itemList.size() - 1) {
            if (listener != null) {
                return listener.onThemeLayoutKeyDown(v, keyCode, event, index);
            }
        }
        return true;
    }
    /**
     * Up from a normal item goes to the listener. Up from a child returns focus to the item that
     * findPreNormalIndex gives and scrolls the row to it. When that lookup returns -1, or there is
     * no listener, the key is consumed and nothing moves.
     */
    private boolean onUpKey(final BaseNaviItemViewH view, final int keyCode, final KeyEvent event) {
        int index = view.getIndex();

        boolean isCurrentSub = NavigateDataHelper.isSubData(index);
        if (!isCurrentSub) {
            if (listener != null) {
                return listener.onThemeLayoutKeyDown(view, keyCode, event, index);
            }
        } else {
            // 找正常的
            int nextIndex = NavigateDataHelper.findPreNormalIndex(index);
            if (nextIndex != -1) {
                this.itemList.get(nextIndex).requestFocus();
                naviSafeScrollTo(nextIndex);
            }
        }

        return true;
    }

    /**
     * 创建显示动画, force为true时立即开始
     */
    private void startShowAnim(boolean force) {
        // Cancelling a running ValueAnimator also delivers onAnimationEnd, so an interrupted hide
        // with gone=true can set GONE. The setVisibility(VISIBLE) below runs after these cancels
        // and undoes that.
        stopAnim();

        // show、hide动画
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator.removeAllListeners();
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator.removeAllListeners();
            hideAnimator = null;
        }

        // Targets the resting translationY of 0. Without force, the animator is only created, not
        // started, so the bar keeps its current translationY.
        showAnimator = ObjectAnimator.ofFloat(this, "translationY", 0);
        showAnimator.setDuration(250);
        showAnimator.setInterpolator(new LinearInterpolator());

        this.setVisibility(View.VISIBLE);
        if (force) {
            showAnimator.start();
        }
    }

    /**
     * Only cancels the animators. Their listeners stay attached, which is why startShowAnim and
     * hide also detach and drop both animators.
     */
    private void stopAnim() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
    }

    /**
     * Scrolls subLayout's scroll view to the item at this flat-list index. Exceptions, such as one
     * from an out-of-range index, are swallowed.
     */
    private void subSafeScrollTo(int index) {
        try {
            subLayout.getNaviScrollView()
                    .smoothScrollToChild(this.itemList.get(index));
        } catch (Exception e) {
        }
    }

    /**
     * 改变字体
     */
    public void changeFonts(Typeface typeface) {
        // The typeface is stored even when there are no items yet, so items that
        // generateNavigateItem creates later still get it.
        Log.d(TAG, "changeFonts:" + typeface);
        try {
            defaultTypeface = typeface;
            if (itemList == null || itemList.size() <= 0) {
                return;
            }

            for (BaseNaviItemViewH item : itemList) {
                item.changeFonts(typeface);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // / 改变非焦点Item的颜色
    public void changeUnfocusTextColor() {
        // Works in two passes. The first finds the first focused item and whether it is a child or
        // a normal item. The second gives textColorUnFocus to every item on that same level and
        // textColorUnFocusUnLevel to the rest. With no focused item, both flags stay false and
        // every item gets the unlevel color; with a child focused, all children get
        // textColorUnFocus.
        Log.d(TAG, "changeUnfocusTextColor");

        boolean hasNormalFocus = false;
        boolean hasSubDataFocus = false;
        for (BaseNaviItemViewH item : itemList) {
            if(item.hasFocus()) {
                int index = item.getIndex();
                if (NavigateDataHelper.isSubData(index)) {
                    hasSubDataFocus = true;
                } else {
                    hasNormalFocus = true;
                }
                break;
            }
        }

        for (BaseNaviItemViewH item : itemList) {

            if (hasSubDataFocus && NavigateDataHelper.isSubData(item.getIndex())) {
                item.changeTextColor(true, textColorUnFocus);
            } else if (hasNormalFocus && !NavigateDataHelper.isSubData(item.getIndex())) {
                item.changeTextColor(true, textColorUnFocus);
            } else {
                item.changeTextColor(true, textColorUnFocusUnLevel);
            }

        }
    }
    // / 动态生成Navi的Item
    public BaseNaviItemViewH generateNavigateItem(String name, int index, boolean hasSubData) {
        // Items start unfocusable, and updateThemeItems later enables focus on all of them. Every
        // item shares the one key listener and one focus listener defined below, which tell items
        // apart by getIndex.
        BaseNaviItemViewH view = newItemView(getContext(), index, hasSubData);
        if (defaultTypeface != null) {
            view.changeFonts(defaultTypeface);
        }
        view.setTv(name);
        view.setOnKeyListener(onKeyListener);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.setOnFocusChangeListener(onFocusChangeListener);
        return view;
    }

    public int getNaviScrollViewOffset() {
        return naviScrollView.getScrollX();
    }

    public ISubNavi getSubNavi() {
        return subLayout;
    }

    // / 获取主题推开的宽度
    public int getThemePushAwayWidth() {
        // Adds the bar height setting and one item height, both already in scaled pixels.
        return heightNormal + itemHeight;
    }

    /**
     * Slides the bar up by 200 design pixels when gone is true and by 100 otherwise, after
     * cancelling any view animation and dropping both animators. With force, the slide is animated
     * and, when gone is true, sets GONE at its end. Without force nothing moves, and gone sets
     * GONE at once. When curIndex is a child, subLayout runs its hide animation and is then shown.
     */
    public void hide(final boolean gone, boolean force) {
        Log.d(TAG, "hide.");

        float toVal = -ScreenAdapter.scaleDesignPx(gone ? 200 : 100);

        this.animate().cancel();

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator.removeAllListeners();
            hideAnimator = null;
        }
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator.removeAllListeners();
            showAnimator = null;
        }

        hideAnimator = ObjectAnimator.ofFloat(this, "translationY", toVal);
        hideAnimator.setDuration(250);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (gone) {
                    BaseNaviLayoutH.this.setVisibility(GONE);
                }
            }
        });
        if (force) {
            hideAnimator.start();
        } else {
            if (gone) {
                BaseNaviLayoutH.this.setVisibility(GONE);
            }
        }

        if (NavigateDataHelper.isSubData(BaseNaviLayoutH.curIndex)) {
            Log.d(TAG, "curIndex:" + BaseNaviLayoutH.curIndex
                    + " is subNavi, show navi");
            subLayout.startHideAnim();
            subLayout.show();
        }

    }

    /**
     * Clearing the field lets showTabGuide add a guide again. The call also works when no guide is
     * attached, as happens when the 10 s timer fires after an earlier removal.
     */
    public void hideTabGuide() {
        Log.d("onKeyCallback", "onKeyCallback hideTabGuide:" + tabGuideView);
        if (tabGuideView != null) {
            this.removeView(tabGuideView);
        }
        tabGuideView = null;
    }
    /**
     * Each lookup falls back to the current static value. A theme without a given resource
     * therefore keeps the default, or whatever an earlier instance loaded.
     */
    public void initValue() {
        heightNormal = ResourcesUtils.getSizeIntegerValue(this.getContext(),
                "theme_normal_width", heightNormal);

        itemWidth = ResourcesUtils.getSizeIntegerValue(this.getContext(),
                "theme_item_width", itemWidth);
        itemHeight = ResourcesUtils.getSizeIntegerValue(this.getContext(),
                "theme_item_height", itemHeight);
        Log.d("ThemeNavi", "itemHeight== " + itemHeight);

        textSizeFocus = ResourcesUtils.getFontIntegerValue(this.getContext(),
                "theme_tv_size_item_focus", textSizeFocus);
        textSizeUnFocus = ResourcesUtils.getFontIntegerValue(this.getContext(),
                "theme_tv_size_item_unfocus", textSizeUnFocus);
        textSizeSelected = ResourcesUtils.getFontIntegerValue(this.getContext(),
                "theme_tv_size_item_selected", textSizeSelected);
        // A selected text size of 0 falls back to the focus size.
        if (textSizeSelected == 0) {
            textSizeSelected = textSizeFocus;
        }

        textColorFocus = ResourcesUtils.getColor(this.getContext(),
                "c_2a", textColorFocus);

        textColorSelected = ResourcesUtils.getColor(this.getContext(),
                "c_1a", textColorSelected);
        textColorUnFocusUnLevel = ResourcesUtils.getColor(this.getContext(),
                "c_title_unlevel", textColorUnFocusUnLevel);

        isScrollFadingEdge = ResourcesUtils.getBooleanValue(this.getContext(),
                "theme_scroll_fading_edge", true);

        needFlashOnFocus = false;
        focusLightWidth = ResourcesUtils.getSizeIntegerValue(this.getContext(),
                "theme_focus_light_width", 0);
        focusLightHeight = ResourcesUtils.getSizeIntegerValue(this.getContext(),
                "theme_focus_light_height", 0);
        focusLightLeft = ResourcesUtils.getSizeIntegerValue(this.getContext(),
                "theme_focus_light_left", 0);
        focusLightTop = ResourcesUtils.getSizeIntegerValue(this.getContext(),
                "theme_focus_light_top", 0);

        // Normal items and child items look up the same focus drawable name and differ only in
        // their underline drawable.
        itemFocusResId = ResourcesUtils.getDrawableResId(this.getContext(),
                "b_1a_title", 0);
        itemSelectedResId = ResourcesUtils.getDrawableResId(this.getContext(),
                "b_1a_underline", 0);
        subItemFocusResId = ResourcesUtils.getDrawableResId(this.getContext(),
                "b_1a_title", 0);
        subItemSelectedResId = ResourcesUtils.getDrawableResId(this.getContext(),
                "b_1a_sub_underline", 0);

    }

    private boolean isValidIndex(int index, int size) {
        return index >= 0 && index < size;
    }

    public void onDestory() {

    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * updateThemeItems uses this check to decide which items go into the scrolling row.
     */
    public boolean isNormalNaviItem(BaseNaviItemViewH item) {
        return item instanceof NormalNaviItemViewH;
    }

    /**
     * Moves the selection to toIndex without moving focus. It clears all selection marks and sub
     * names, then selects toIndex. For a child, the parent is also selected, the row scrolls to
     * the parent and the panel scrolls to the child. For a parent with children, the remembered
     * child, or toIndex + 1 when none is remembered, is selected and the row scrolls to curIndex.
     * For example, moveSelectIndex(0, 3) with nothing remembered selects items 3 and 4.
     */
    public void moveSelectIndex(int fromIndex, int toIndex) {
        Log.i(TAG, "sunny moveSelectIndex fromIndex:" + fromIndex + "; toIndex:" + toIndex);

        // An index at or past the end of the list leaves everything unchanged.
        if (itemList == null || itemList.size() <= toIndex) {
            return;
        }

        curIndex = toIndex;

        for (BaseNaviItemViewH v : itemList) {
            if (v != null) {
                v.clearSelectedStatus();
                v.setSubName(null);
            }
        }

        changeUnfocusTextColor();

        itemList.get(curIndex).setSelectedStatus();
        if (NavigateDataHelper.isSubData(curIndex)) {
            int preIndex = NavigateDataHelper.findPreNormalIndex(curIndex);
            itemList.get(preIndex).setSelectedStatus();
            subLayout.show();
            naviSafeScrollTo(preIndex);
            scrollSubNavi(curIndex);

        } else {

            if (NavigateDataHelper.hasSubData(curIndex)) {
                int remenberedIndex = SubNaviHelper.getInstance().getRememberedSubIndex(getContext(), curIndex);
                if (remenberedIndex > 0) {
                    // From here toIndex holds the sub item index; the main navi scroll below uses
                    // curIndex.
                    toIndex = remenberedIndex;
                } else {
                    toIndex++;
                }
                itemList.get(toIndex).setSelectedStatus();
                subLayout.show();
                scrollSubNavi(toIndex);

            } else {
                subLayout.hide();
            }
            try {
                naviSafeScrollTo(curIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * isSubData true produces a child item view. updateThemeItems passes true when the data's
     * parentId is not -1.
     */
    public BaseNaviItemViewH newItemView(Context context, int index, boolean isSubData) {
        if (isSubData) {
            return new BaseSubNaviItemLayoutH(context, index);
        }
        return new NormalNaviItemViewH(context, index);
    }

    /**
     * Out-of-range indexes are ignored. curIndex is set before requestFocus, and requestFocus can
     * fire onFocusChangeListener, which assigns it again. A child is focused with the panel shown,
     * and the row is not scrolled.
     */
    public void obtainFocus(int index) {
        Log.d(TAG, "obtainFocus : " + index);
        if (index < 0 || index > itemList.size() - 1) {
            return;
        }

        BaseNaviLayoutH.curIndex = index;

        if (NavigateDataHelper.isSubData(index)) {
            Log.d(TAG, "isSubData");
            subLayout.show();
            if (isValidIndex(index, itemList.size())) {
                itemList.get(index).requestFocus();
            }
        } else {
            if (isValidIndex(index, itemList.size())) {
                itemList.get(index).requestFocus();
                try {
                    naviSafeScrollTo(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Lifecycle calls are forwarded to each item, and nothing happens when the list is empty.
     */
    public void onPause() {
        if (itemList == null || itemList.size() <= 0) {
            return;
        }

        for (BaseNaviItemViewH item : itemList) {
            item.onPause();
        }
    }

    public void onResume() {
        if (itemList == null || itemList.size() <= 0) {
            return;
        }

        for (BaseNaviItemViewH item : itemList) {
            item.onResume();
        }
    }

    public void onStop() {
        if (itemList == null || itemList.size() <= 0) {
            return;
        }

        for (BaseNaviItemViewH item : itemList) {
            item.onStop();
        }
    }

    /**
     * Cancels both animators and removes their update listeners.
     */
    public void release() {

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator.removeAllUpdateListeners();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator.removeAllUpdateListeners();
        }

    }

    public void scrollSubNavi(int index) {
        subLayout.setScrollToView(index);
    }

    @Override
    public void onSubNaviFocusChanged(int naviIndex, int subIndex, boolean hasFocus) {

    }

    /**
     * Reports every key from the child panel as not handled here.
     */
    @Override
    public boolean onSubNaviKeyDown(int currentIndex, int nextIndex, int keyCode) {
        return false;
    }

    /**
     * Each item is cast to FrameLayout, so every item type must extend it or a ClassCastException
     * is thrown. Null entries are skipped.
     */
    public void setItemFocusable(boolean focusAble) {
        if (itemList == null) {
            return;
        }

        for (Object aItemList : itemList) {
            FrameLayout itemView = (FrameLayout) aItemList;
            if (itemView != null) {
                itemView.setFocusable(focusAble);
                itemView.setFocusableInTouchMode(focusAble);
            }
        }
    }

    public void setMainBackground(Drawable d) {

    }

    /**
     * Makes the bar visible, prepares the slide back to translationY 0 (starting it only with
     * force), and restarts the panel's show animation at the constructor's offset. When curIndex
     * is a child or a parent with children, the panel is shown and the parent's sub name is set to
     * the empty string.
     */
    public void show(boolean force) {
        Log.d(TAG, "show, curIndex=" + curIndex);

        this.setVisibility(VISIBLE);

        startShowAnim(force);

        subLayout.startShowAnim(itemHeight + ScreenAdapter.scaleDesignPx(18)
                + ScreenAdapter.scaleDesignPx(110));

        // With FeatureFlags.isReady, a child curIndex selects both the child and its parent. A
        // parent curIndex selects the item right after it rather than the remembered child.
        if (FeatureFlags.isReady && itemList.size() > 0) {
            if (NavigateDataHelper.isSubData(curIndex)) {
                itemList.get(NavigateDataHelper.findPreNormalIndex(curIndex)).setSelectedStatus();
                itemList.get(curIndex).setSelectedStatus();

            } else if (NavigateDataHelper.hasSubData(curIndex)) {
                // During the constructor's call, itemList is still empty, so this block is
                // skipped.
                itemList.get(curIndex + 1).setSelectedStatus();
            }
        }

        // 如果当前是二级页面... 则显示二级面板...
        if (NavigateDataHelper.isSubData(curIndex)) {
            subLayout.show();
            int preIndex = NavigateDataHelper.findPreNormalIndex(curIndex);
            if (isValidIndex(preIndex, itemList.size())) {
                itemList.get(preIndex).setSubName("");
            }
            Log.d(TAG, "show. 11  " + curIndex);

        } else if (NavigateDataHelper.hasSubData(curIndex)) {
                subLayout.show();
                if (isValidIndex(curIndex, itemList.size())) {
                    itemList.get(curIndex).setSubName("");
                }
        }
        this.setVisibility(View.VISIBLE);
    }

    /**
     * After 2 s, unless a guide is already shown, places the image at the item's on-screen
     * position, used as margins in this layout. The image sits 10 design pixels above the item's
     * top (−40 + 30) and removes itself after 10 s. guideIndex must be a valid itemList position
     * when the delay ends.
     */
    public void showTabGuide(final Drawable guideDrawable, final int guideIndex) {
        itemContainerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabGuideView != null) {
                    return;
                }
                tabGuideView = new ImageView(BaseNaviLayoutH.this.getContext());
                tabGuideView.setBackground(guideDrawable);

                View itemView = itemList.get(guideIndex);
                int[] itemLoc = new int[2];
                itemView.getLocationOnScreen(itemLoc);
                FrameLayout.LayoutParams guideLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                        .WRAP_CONTENT);
                guideLp.leftMargin = itemLoc[0] ;
                guideLp.topMargin = itemLoc[1] - ScreenAdapter.scaleDesignPx(40)
                        + ScreenAdapter.scaleDesignPx(30);
                BaseNaviLayoutH.this.addView(tabGuideView, guideLp);
                Log.i("TabGuide", "setGuideBitmap itemLoc[0]:" + itemLoc[0] + " ;itemLoc[1]:" + itemLoc[1] +
                        "; guideIndex:" + guideIndex);

                BaseNaviLayoutH.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTabGuide();
                    }
                }, 10 * 1000);
            }
        }, 2000);

    }


    // 根据全屏广告的tab id列表, 为普通Item添加或移除广告遮罩
    public void updateOccupyScreenADTab(List<String> list) {
        // Only NormalNaviItemViewH items are touched. Each item's tab id, as a decimal string, is
        // compared with the list entries. A match adds the overlay; no match, or a null or empty
        // list, removes it, so afterwards exactly the listed tabs carry the overlay.
        if (this.itemList == null || this.itemList.size() <= 0) {
            return;
        }

        for (Object aItemList1 : this.itemList) {
          BaseNaviItemViewH item = (BaseNaviItemViewH) aItemList1;
            if (item instanceof NormalNaviItemViewH) {
                boolean isMatched = false;
                if (list != null && list.size() > 0) {
                    for (String aList : list) {
                        if (aList.equals(Integer.toString(item.getTagId()))) {
                            item.addOccupyScreenADView();
                            isMatched = true;
                            break;
                        }
                    }
                    if (!isMatched) {
                        item.removeOccupyScreenADView();
                    }
                } else {
                    item.removeOccupyScreenADView();
                }
            }
        }
    }
    /**
     * Rebuilds every item from the data, giving item i the index i. Data with a parentId other
     * than -1 goes through newItemView's child branch. Items that isNormalNaviItem rejects are
     * kept in itemList only and are not added to the row. setItemFocusable(true) runs over the
     * whole list on each iteration, so after the loop every item is focusable.
     */
    public void updateThemeItems(List<TabItemData> itemDatas) {

        int tabSize = itemDatas.size();

        itemList.clear();
        itemContainerLayout.removeAllViews();

        subLayout.hide();

        for (int i = 0; i < tabSize; i++) {
            boolean hasSubDat = false;
            if (itemDatas.get(i).parentId != -1) {
                hasSubDat = true;
            }
            final BaseNaviItemViewH item = generateNavigateItem(itemDatas.get(i).title, i, hasSubDat);

            if (isNormalNaviItem(item)) {
                item.setTagId(itemDatas.get(i).tab_id);
                item.setIconName("");
                itemList.add(item);
                itemContainerLayout.addView(item);
            } else {
                itemList.add(item);
            }
            setItemFocusable(true);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    BaseNaviItemViewH itemView = (BaseNaviItemViewH) arg0;
                    int index = itemView.getIndex();
                    Log.d(TAG, "click, curIndex = " + curIndex
                            + ", index = " + index + ", parentIndex = "
                            + NavigateDataHelper.isSubData(curIndex)
                            + NavigateDataHelper.findPreNormalIndex(curIndex)
                            + ", hasSubData="
                            + NavigateDataHelper.hasSubData(index));

                    // Clicking the current item, or the parent of the current child, changes
                    // nothing.
                    if (index == curIndex || (NavigateDataHelper.isSubData(curIndex)
                            && NavigateDataHelper.findPreNormalIndex(curIndex) == index)) {

                        return;
                    }

                    if (listener != null) {
                        listener.changeNaviShowOrHide(true);
                    }

                    curIndex = index;

                    // 清除所有Item的选中状态
                    for (Object aItemList2 : itemList) {
                       BaseNaviItemViewH view = (BaseNaviItemViewH) aItemList2;
                        view.clearSelectedStatus();
                    }
                    if (NavigateDataHelper.isSubData(index)) {
                        subLayout.show();

                    } else if (NavigateDataHelper.hasSubData(index)) {
                        subLayout.show();
                        int remenberedIndex = SubNaviHelper.getInstance().getRememberedSubIndex(getContext(), index);
                        if (remenberedIndex <= 0) {
                            remenberedIndex = index + 1;
                        }
                        subSafeScrollTo(remenberedIndex);
                        // With FeatureFlags.isReady, curIndex moves on to the remembered or first
                        // child instead of staying on the clicked parent.
                        if (FeatureFlags.isReady) {
                            curIndex = remenberedIndex;
                        }

                    } else {
                        subLayout.hide();
                    }

                    // Only on API level 17 (JELLY_BEAN_MR1) is a refresh requested through
                    // UiCompat with a null rect.
                    if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 == android.os.Build.VERSION.SDK_INT) {
                        UiCompat.getInstance().requestRefresh((Rect) null);
                    }
                    // If focus changes, requestFocus runs onFocusChangeListener before the lines
                    // below. That listener sets curIndex to this index again and redoes the
                    // selection marks.
                    arg0.requestFocus();
                    itemView.setSelectedStatus();
                    changeUnfocusTextColor();

                    // 设置相关父节点为选中状态
                    if (NavigateDataHelper.isSubData(index)) {
                        itemList.get(NavigateDataHelper.findPreNormalIndex(index)).setSelectedStatus();
                    }

                    // 点击等同于获得焦点, 通知监听
                    if (listener != null) {
                        listener.onThemeItemFocusChange(index, true);
                    }
                }
            });
        }
    }

    /**
     * onLeftKey posts this with a 300 ms delay, and delayDoOnFocus removes it. When it runs, it
     * shows the child panel.
     */
    public Runnable delayShowSubLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            subLayout.show();
        }
    };

    // / 显示、隐藏动画
    public ValueAnimator showAnimator;
    /**
     * At most one of each animator is held, because startShowAnim and hide cancel and drop both
     * before creating a new one.
     */
    public ValueAnimator hideAnimator;

    // / Item焦点变化的监听
    public View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            // On focus loss, if no item in the list still has focus, focus has left the bar and
            // this item keeps its selected mark. On focus gain, curIndex becomes this index, all
            // marks are cleared, and the item's parent or remembered child is marked again.
            BaseNaviItemViewH itemView = (BaseNaviItemViewH) v;
            final int index = itemView.getIndex();

            if (!hasFocus) {

                boolean hasSelect = false;
                for (Object aItemList3 : itemList) {
                    View view = (View) aItemList3;
                    if (view.hasFocus()) {
                        hasSelect = true;
                        break;
                    }
                }

                if(!hasSelect){
                    itemView.setSelectedStatus();
                }

            } else {
                Log.d(TAG, "hasFocus curIndex=" + BaseNaviLayoutH.curIndex
                        + ", hasSubData=" + NavigateDataHelper.hasSubData(index));

                // Requires FeatureFlags.isReady. The listener is told to show the navigation
                // unless focus moves from a parent with children to the item right after it. For
                // example, curIndex 3 with children and focus arriving at 4 skips the call, while
                // focus arriving at any other index makes it.
                if (FeatureFlags.isReady
                        && (curIndex == index || !NavigateDataHelper.hasSubData(curIndex)
                        || index != curIndex + 1)) {
                    if (listener != null) {
                        listener.changeNaviShowOrHide(true);
                    }
                }

                curIndex = index;
                // 清除所有Item的选中状态
                for (Object aItemList4 : itemList) {
                   BaseNaviItemViewH view = (BaseNaviItemViewH) aItemList4;
                    view.clearSelectedStatus();
                }

                if (NavigateDataHelper.isSubData(index)) {
                    int preNormalIndex = NavigateDataHelper.findPreNormalIndex(index);
                    if (preNormalIndex != -1) {
                        itemList.get(preNormalIndex).setSelectedStatus();
                    }
                } else if (NavigateDataHelper.hasSubData(index)) {
                    // 有二级目录时，选中记住的二级项
                    int savedIndex = SubNaviHelper.getInstance().getRememberedSubIndex(getContext(), index);
                    // As in delayDoOnFocus, a value of 0 or less means nothing is remembered, and
                    // index + 1 is used.
                    int remenberedIndex = savedIndex;
                    if (remenberedIndex <= 0) {

                        remenberedIndex = index + 1;
                    }


                    Log.d(TAG, "sub,,,,," + index + ", " + remenberedIndex + ", " + savedIndex);

                    final BaseNaviItemViewH tempView = itemList.get(remenberedIndex);
                    tempView.setSelectedStatus();
                    subSafeScrollTo(remenberedIndex);

                } else {
                    subLayout.hide();
                }

                if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 == android.os.Build.VERSION.SDK_INT) {
                    UiCompat.getInstance().requestRefresh((Rect) null);
                }
            }

            // 通知Item焦点变化
            itemView.onItemFocusChange(hasFocus);

            // Text colors are recomputed after curIndex and the marks are settled. The listener
            // hears of a focus loss directly below and of a gain through delayDoOnFocus.
            changeUnfocusTextColor();

            if (listener != null && !hasFocus) {
                listener.onThemeItemFocusChange(index, hasFocus);
            }

            if (hasFocus) {
                // 获得焦点时更新二级目录并通知监听
                delayDoOnFocus(v, itemView.getIndex());
            }
        }
    };

    // / navi中Item按键的监听
    public OnKeyListener onKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On key up, when FeatureFlags is not ready, the delayDoOnFocus work runs again for
            // the item that still has focus.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                final BaseNaviItemViewH view = (BaseNaviItemViewH) v;
                Log.d(TAG, "onKeyUp, keyCode=" + keyCode + ", view="
                        + view.getName());
                if (v.hasFocus()) {
                    if (!FeatureFlags.isReady) {
                        delayDoOnFocus(v, view.getIndex());
                    }
                }
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 方向键每0.1秒最多处理一次
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // A D-pad press less than 100 ms after the last accepted one is consumed and
                    // dropped, and only accepted presses update lastOnKeyTime. For example, with
                    // presses at 1000, 1050 and 1120 ms, the second is dropped and the third is
                    // handled, since it comes 120 ms after the first.
                    long timeNow = SystemClock.uptimeMillis();
                    if (Math.abs(timeNow - lastOnKeyTime) < 100) {
                        return true;
                    }
                    lastOnKeyTime = timeNow;
                }

                final BaseNaviItemViewH view = (BaseNaviItemViewH) v;
                final int index = view.getIndex();

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return onLeftKey(view, keyCode, event);

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return onRightKey(view, keyCode, event);

                    case KeyEvent.KEYCODE_DPAD_UP:
                        return onUpKey(view, keyCode, event);


                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Center and Enter share the Down handling.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    		return onDownKey(view, keyCode, event);

                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_ESCAPE:
                        // 二级目录按返回键回到所属的一级目录
                        if (NavigateDataHelper.isSubData(index)) {
                            // Back on a child is consumed even when no valid parent index is
                            // found.
                            int preNormalIndex = NavigateDataHelper.findPreNormalIndex(index);
                            if (isValidIndex(preNormalIndex, itemList.size())) {
                                Log.d(TAG, "onBackKey preIndex=" + preNormalIndex + ", index2=" + index);
                                itemList.get(preNormalIndex).requestFocus();
                                naviSafeScrollTo(preNormalIndex);
                            }

                            return true;

                        } else if (listener != null) {
                            return listener.onThemeLayoutKeyDown(v, keyCode, event, index);
                        }
                        break;

                    case KeyEvent.KEYCODE_MENU:
                        if (listener != null) {
                            return listener.onThemeLayoutKeyDown(v, keyCode, event, index);
                        }
                        break;
                    default:
                        break;

                }
            }
            // Key-up events and unhandled keys return false, so other handlers still receive them.
            return false;
        }
    };
}
