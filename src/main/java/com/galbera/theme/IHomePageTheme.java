/*
 * Base class for home-page navigation themes. It stores the shared context, theme id and listener;
 * init() sets up ThemeUtil with that context and then hands all three to the subclass's initUI.
 * Callers must call setContext, setListener and setThemeId before init, because initUI receives
 * whatever the fields hold at that moment, null included. Subclasses must supply version, getView,
 * initUI, updateThemeItems, updateThemeIcons and obtainFocus; every other hook defaults to doing
 * nothing, returning 0 or returning null.
 */
package com.galbera.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.NavigateDataHelper;
import com.galbera.theme.view.IForegroundView;
import com.galbera.theme.view.subnavi.ISubNavi;

import java.util.List;

/**
 * theme 基础接口
 * 子主题可以继承或者实现
 *
 */
 public abstract  class IHomePageTheme {


    /**
     * Shared with subclasses; read by init and by resource helpers such as
     * BaseThemeImpl.getString.
     */
    public Context mContext;
    public String themeId;
    //主页主题监听
    public IHomePageThemeListener mListener;

    /**
     * 初始化管理类等数据
     */
    public final void init() {
        // ThemeUtil.init runs before initUI, so anything initUI builds runs after ThemeUtil has
        // received the context.
        ThemeUtil.init(mContext);
        initUI(mContext,mListener,themeId);
    }

    /**
     * 使用同一个context
     * @param context 上下文
     */
    public final void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public final void setListener(IHomePageThemeListener listener) {
        mListener = listener;
    }

    /**
     * 获取版本号
     * @return 主题版本号
     */
    public abstract String version();

    /**
     * 获取主题View的宽度
     */
    public int getThemeWidth() {
        return 0;
    }

    /**
     * 二级tab或带二级tab的一级tab返回推开宽度，其余返回主题View宽度
     */
    public int getThemeWidthByIndex(int index) {
        // Example: a top-level tab that NavigateDataHelper reports as neither a sub tab nor having
        // sub tabs gets getThemeWidth(); any other index gets getThemePushAwayWidth(). With the
        // defaults in this class, both are 0.
        if (!NavigateDataHelper.isSubData(index) && !NavigateDataHelper.hasSubData(index)) {
            return getThemeWidth();
        }
        return getThemePushAwayWidth();
    }

    /**
     * 获取主题View的右侧外边距
     */
    public int getThemeMargin() {
        return 0;
    }

    /**
     * 获取主题view
     * @return 主题view
     */
    public abstract ViewGroup getView();

    public  ISubNavi  getSubNavi() {
        return null;
    }
    public int getThemePushAwayWidth() {
        return 0;
    };

    public void onResume(){};
    public void onPause(){};


    /**
     * 回收主题Layout数据
     */
    public void releaseOnThemeChanged(){};

    /**
     * 双层菜单的热区偏移量
     */
    public int getnaviScrollViewOffset() {
        return 0;
    };
    public abstract void updateThemeItems(List<TabItemData> items);

    public abstract void  initUI(Context context, IHomePageThemeListener themeListener,String themeId);

    public abstract void  updateThemeIcons(ThemeIconData iconData);

    public abstract void  obtainFocus(int selectIndex);
    /**
     * Not final, unlike setContext and setListener; the id only reaches initUI if it is set before
     * init.
     */
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public   void setItemFocusable( boolean b){};

    /**
     * 移动焦点到所选Index位置
     * @param selectedIndex 所选Index位置
     * @param direction 焦点移动方向 index 前onKeyDown 焦点移动方向 小于0表示向左或者向上滚动；大于0表示向下或者向右
     */
    public void moveSelectIndex(int selectedIndex, int direction){};

    /**
     * 二级菜单按上下键选中A标签及B标签，一级菜单需要对焦点进行处理，滚动标签到所选标签所在位置
     * 避免导致焦点丢失
     * @param focusedView 焦点所在二级标签的位置
     */
    public void scrollRememberSubNavi(int focusedView){};

    public void changeFonts(Typeface isFamilyFont) {

    }

    public View getBackgroundView() {
        return null;
    }

    /**
     * 销毁
     */
    public  void  onDestory(){};

    /**
     * the host activity on onStop
     */
    public void onStop(){};

    public void updateOccupyScreenADTab(List<String> tabId) {
    }

    public void show(boolean noAnim) {
        
    }

    public void hide( boolean noAnim,boolean handlerDown) {
        
    }

    public void showTabGuide(Drawable drawable,int id) {
        
    }

    public void hideTabGuide() {

    }

    public void onNewIntent(Intent intent) {
        
    }
    public void setMainBackground(Drawable layoutBackground) {

    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle null.
     */
    public  IForegroundView getForegroundView(){
        return null;
    }
}
