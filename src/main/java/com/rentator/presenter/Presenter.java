/*
 * Binds a Container's size, margins and focusability onto the view a subclass supplies through
 * getView(), and relays that view's focus, click, D-pad and exposure events upward through
 * optional listener fields. setContainer must run once getView() can return a view, since it
 * rewrites that view's layout params and installs its listeners. Each relay appends this
 * presenter's mPosition and mContainer to the lists it passes on, so when presenters listen to one
 * another the lists record every level from the innermost outward. Show/hide and visibility are
 * kept in plain flags, and several hooks are left empty for subclasses to override.
 */
package com.rentator.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import model.registry.TouchModeConfig;
import app.ScreenAdapter;

import com.rentator.model.Container;
import com.rentator.view.IView;

import java.util.ArrayList;
import java.util.List;

public abstract class Presenter implements IPresenter, OnItemFocusChangeListener, OnItemClickListener,
        OnBoundaryListener, OnPanelExposureListener {

    /**
     * 上下文
     */
    public Context mContext = null;
    /**
     * 组件数据
     */
    public Container mContainer = null;
    /**
     * Item 焦点变化监听
     */
    public OnItemFocusChangeListener mItemFocusChangeListener = null;
    /**
     * item 点击事件监听
     */
    public OnItemClickListener mItemClickListener = null;
    /**
     * 边界点监听
     */
    public OnBoundaryListener mBoundaryListener = null;
    /**
     * 楼层曝光监听
     */
    public OnPanelExposureListener mPanelExposureListener = null;
    /**
     * 控制列表不能scroll监听
     */
    public OnHoldBackScrollListener mOnHoldBackScrollListener = null;
    /**
     * 列表 item 位置
     */
    public int mPosition = 0;
    /**
     * 是否在可见区域内
     */
    public boolean mVisible = false;
    /**
     * layout是否显示的标记
     */
    public boolean isLayoutShow = false;

    /**
     * 展示页面的样式，默认值0
     */
    public int mModel = 0;

    public Presenter(Context context) {
        mContext = context;
    }

    /**
     * 获取数据
     */
    @Override
    public Container getContainer() {
        return mContainer;
    }

    @Override
    public void setContainer(final Container container) {
        // Stored first because the key listener installed below reads mContainer when a key
        // arrives, not this argument.
        mContainer = container;
        final View layout = getView();
        // The cast requires any existing params to be MarginLayoutParams or a subclass; null
        // params are replaced below with wrap-content FrameLayout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();

        if(params==null){
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // A size of 0 means unspecified and maps to WRAP_CONTENT, e.g. width 300 and height 0 give
        // a view 300 pixels wide whose height wraps its content.
        if (container.width != 0) {
            params.width = container.width;
        } else {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        if (container.height != 0) {
            params.height = container.height;
        } else {
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // x and y are applied as left and top margins, which offset the view inside its parent.
        params.leftMargin = container.x;
        params.topMargin = container.y;


        layout.setLayoutParams(params);
        // 控制焦点
        if (container.focusable == 1) {
            // Only focusable == 1 enables focus, click and key handling; any other value takes the
            // else branch, which only clears focusability.
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);
            layout.setClickable(true);
            layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only focus gain is reported upward; focus loss still updates the IView state
                    // and the focus effect below.
                    if (hasFocus) {
                        // bringToFront reorders the parent's children so the focused view draws on
                        // top, so it is skipped when the parent is a RecyclerView, which manages
                        // its own child order.
                        if (!(v.getParent() instanceof RecyclerView)) {
                            v.bringToFront();
                        }
                        // Passing null lists makes focusChange start fresh lists with this
                        // presenter as the first entry.
                        focusChange(v, hasFocus, null, null);
                    }
                    if (v instanceof IView) {
                        ((IView) v).setFocus(hasFocus);
                    }
                    ScreenAdapter.applyFocusEffect(v, hasFocus);
                }
            });
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with focus, null lists start a fresh chain beginning at this presenter.
                    click(v, null, null);
                    if (v instanceof IView) {
                        ((IView) v).setClick();
                    }
                }
            });
            layout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down is handled; returning a boundary listener's result lets it
                    // consume the key, while false leaves normal focus search to move focus.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // mContainer and mPosition are read when the key arrives, so later
                                // setPosition calls take effect without reinstalling the listener.
                                return onLeftBoundary(v, mContainer, mPosition);
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                return onRightBoundary(v, mContainer, mPosition);
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // 重复按下时同样按向上边界处理
                                return onTopBoundary(v, mContainer, mPosition);
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                return onDownBoundary(v, mContainer, mPosition);
                            // The gamepad A button is turned into a click and is always consumed.
                            case KeyEvent.KEYCODE_BUTTON_A:
                                v.callOnClick();
                                return true;
                            default:
                                break;
                        }
                    }

                    // Key-up events and all other keys fall through unconsumed.
                    return false;
                }
            });

            //需要判断触摸模式是否使用
            if (TouchModeConfig.touchMode) {
                // Installed only if touch mode is enabled at the moment setContainer runs.
                layout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A press asks for focus so the focus listener above fires; returning
                        // false lets the view's own touch and click handling still run.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (layout.isFocusable() && layout.isFocusableInTouchMode()) {
                                layout.requestFocus();
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                layout.callOnClick();
                            }
                        }
                        return false;
                    }
                });
            }


        } else {
            layout.setFocusable(false);
        }
    }


    /**
     * 设置 Item 焦点变化监听
     */
    @Override
    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
        mItemFocusChangeListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void setOnPanelExposureListener(OnPanelExposureListener listener) {
        mPanelExposureListener = listener;
    }

    @Override
    public void panelExposureListener(List<Container> container, List<Integer> position) {
        // The lists must be non-null here, unlike in click and focusChange; nothing is appended
        // when no listener is registered.
        if (mPanelExposureListener != null) {
            container.add(mContainer);
            position.add(mPosition);
            mPanelExposureListener.panelExposureListener(container, position);
        }
    }

    /**
     * 设置边界监听
     */

    @Override
    public void setOnBoundaryListener(OnBoundaryListener listener) {
        mBoundaryListener = listener;
    }


    // Item 点击事件
    @Override
    public void click(View view, List<Container> container, List<Integer> position) {
        // Appends this level and forwards, e.g. an inner presenter at position 3 passes [3], and
        // an outer presenter at position 1 that listens to it forwards [3, 1].
        if (mItemClickListener != null) {
            if (position == null) {
                position = new ArrayList<Integer>();
            }
            if (container == null) {
                container = new ArrayList<Container>();
            }
            position.add(mPosition);
            container.add(mContainer);
            mItemClickListener.click(view, container, position);
        }
    }

    /**
     * Item 焦点变化
     */
    @Override
    public void focusChange(View view, boolean hasFocus, List<Container> container,
                            List<Integer> position) {
        // Same chaining as click; the lists are changed in place, so every listener up the chain
        // receives the same list instances.
        if (mItemFocusChangeListener != null) {
            if (position == null) {
                position = new ArrayList<Integer>();
            }
            if (container == null) {
                container = new ArrayList<Container>();
            }
            position.add(mPosition);
            container.add(mContainer);
            mItemFocusChangeListener.focusChange(view, hasFocus, container, position);
        }
    }


    /***
     * getPosition.
     */
    @Override
    public int getPosition(){
        return  mPosition;
    }


    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    @Override
    public boolean obtainFocus() {
        // The base presenter never takes focus and reports false; subclasses override this to
        // request focus.
        return false;
    }

    @Override
    public View getTopFirstView() {
        // The view is offered as a focus target only when it is focusable, otherwise null.
        return getView().isFocusable() ? getView() : null;
    }

    @Override
    public void beforeContentUpdate() {

    }

    @Override
    public void onContentUpdate() {

    }

    @Override
    public void resetDefaultScrollState() {
        //子类需要各自实现
    }

    @Override
    public void setNeedScroll(boolean needScroll, String reason) {
        //默认不重写，各位继承者根据自己需要重写来控制是否需要scroll
    }

    @Override
    public void setScrollState(int scrollState) {
    }

    @Override
    public void setModel(int model) {
        mModel = model;
    }

    /**
     * 设置控制列表是否允许scroll的监听
     * @param listener
     */
    @Override
    public void setOnHoldBackScrollListener(OnHoldBackScrollListener listener){
        mOnHoldBackScrollListener = listener;
    }

    public void holdBackScroll(String tag,boolean isScroll){
        // Without a registered listener the request is dropped.
        if(mOnHoldBackScrollListener!=null){
            mOnHoldBackScrollListener.onHoldBackScroll(tag,isScroll);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        //子类实现此接口
    }

    @Override
    public void onScrolled(int dx, int dy) {

    }

    /**
     * 楼层开始显示的时候
     */
    @Override
    public void onLayoutShow() {

        // Set here and cleared by onLayoutHide; isShow reports this flag, which is separate from
        // mVisible set through setVisible.
        isLayoutShow = true;
    }

    @Override
    public void onResume(boolean isFragmentVisible) {

    }

    /**
     * 楼层隐藏的时候
     */
    @Override
    public void onLayoutHide(boolean isFragmentVisible) {

        isLayoutShow = false;
    }


    @Override
    public boolean isShow() {

        return isLayoutShow;
    }

    @Override
    public boolean onLayoutBack() {

        return false;
    }

    @Override
    public boolean onTopBoundary(View view, Container container, int position) {
        // The container and position arguments are ignored and this presenter's own fields are
        // forwarded; without a listener false is returned, so the key is not consumed.
        if (mBoundaryListener != null) {
            return mBoundaryListener.onTopBoundary(view, mContainer, mPosition);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTopItemFocus(boolean isFocusToFilterNavi) {
        return false;
    }

    @Override
    public boolean onDownBoundary(View view, Container container, int position) {
        if (mBoundaryListener != null) {
            return mBoundaryListener.onDownBoundary(view, mContainer, mPosition);
        } else {
            return false;
        }
    }

    @Override
    public boolean onLeftBoundary(View view, Container container, int position) {
        if (mBoundaryListener != null) {
            return mBoundaryListener.onLeftBoundary(view, mContainer, mPosition);
        } else {
            return false;
        }
    }

    @Override
    public boolean onRightBoundary(View view, Container container, int position) {
        // Forwards the same way as onTopBoundary, using this presenter's fields rather than the
        // arguments.
        if (mBoundaryListener != null) {
            return mBoundaryListener.onRightBoundary(view, mContainer, mPosition);
        } else {
            return false;
        }
    }

}
