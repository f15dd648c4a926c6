/*
 * Builds and drives a horizontally scrolling row of tab titles, each tab a TextView, that sits
 * below a title area and reports tab switches to a callback. refreshPanelList fills the row from a
 * string list and gives each tab an id equal to its list index, so curFocusPanel can be used both
 * as a view id and as a list index. Focus handling swaps every tab between two focus listeners:
 * firstFocusListener sends focus that enters the row to the current tab, and
 * panelTitleOnFocusChangeListener then switches the sub panel as focus moves along the row. Key,
 * click and boundary handling share curFocusPanel and panelTsxtViewList with these listeners.
 */
package com.obvevo.home.ui.reference.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevo.home.R;
import app.cheese.base.CheeseLog;
import model.registry.TouchModeConfig;
import model.registry.DeviceUtil;
import app.ScreenAdapter;

import com.rentator.model.Container;
import com.rentator.view.panel.PanelLayout;
import com.obbetia.ui.api.HorizontalScrollView;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar panel that also listens for clicks on itself, though that onClick does nothing.
 */
public class GroupLayout extends PanelLayout implements View.OnClickListener
{
    public String TAG = "GroupLayout";
    /**
     * Set by onDestory and cleared by onResume; nothing else here reads it.
     */
    public boolean isDestroy = false;
    /**
     * Copied from the container config in setContainer; it is not used for layout in this class.
     */
    public float scale = 1.0f;
    /**
     * Tab标签视图
     */
    public List<TextView> panelTsxtViewList = new ArrayList<TextView>();
    /**
     * title区域
     */
    public HorizontalScrollView scrollView;
    /**
     * title滚动区高度
     */
    public int titleHeight = ScreenAdapter.scaleDesignPx(122);
    /**
     * 周版本下替换为场次文字的tab索引
     */
    public int focusPanel = 0;
    /**
     * 点击或者遥控器切换时title的位置
     */
    public int curFocusPanel = 0;
    /**
     * Holds the tab TextViews with a divider ImageView before every tab except the first, so its
     * child indices do not match tab indices.
     */
    public LinearLayout linearLayout;
    /**
     * tab切换回调
     */
    public SwitchSubPanelCallback subPanelCallback;
    // title滚动区参数
    public FrameLayout.LayoutParams scrollParam;

    /**
     * Tab状态定义
     */
    public static final int setFocused = 0;
    /**
     * setTextViewStatus switches on these three values: setFocused draws the focus background, and
     * the other two differ only in text colour.
     */
    public static final int setSelected = 1;
    public static final int setNormal = 2;
    /**
     * Original titles kept so setFocusPanel can restore any tab that no longer shows the match
     * text.
     */
    public List<String> textList;
    /**
     * Only the value "week" changes behaviour, in refreshPanelList.
     */
    public String focusConfig;

    public GroupLayout(Context context)
    {
        super(context);

        // Clipping is off on this view, the scroll view and the row, so tab backgrounds can draw
        // past their parents' bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        scrollView = new HorizontalScrollView(getContext());
        // The scroll area is a fixed 1800 design px wide and as tall as its content.
        scrollParam = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(1800),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Starts below the title area; updateTitleVisible moves it between this value and 0.
        scrollParam.topMargin = titleHeight;
        addView(scrollView, scrollParam);
        scrollView.setClipChildren(false);
        scrollView.setClipToPadding(false);
        scrollView.setScrollInMiddle(true);
        linearLayout = (new LinearLayout(getContext()));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // tab列表整体左移
        layoutParams.leftMargin = -ScreenAdapter.scaleDesignPx(34);
        // The row is shifted 34 design px left to match the 34 px side space built into each tab's
        // width, so the first tab's centred text begins near the scroll area's left edge.
        scrollView.addView(linearLayout, layoutParams);

        linearLayout.setClipChildren(false);
        linearLayout.setClipToPadding(false);

    }

    /**
     * Only writes a debug log line; it frees nothing.
     */
    private void recycle()
    {
        CheeseLog.debug("group", "recycle");
    }

    @Override
    public int getTopOffset()
    {
        // Tablets get 45 design px; other devices get 120 when display density is 1 or lower and
        // 90 otherwise, including when metrics are null.
        return DeviceUtil.isTablet(getContext()) ? ScreenAdapter.scaleDesignPx(45): ((ScreenAdapter.instance().getMetrics() != null)&& (ScreenAdapter.instance().getMetrics().density <= 1)) ? ScreenAdapter.scaleDesignPx(120): ScreenAdapter.scaleDesignPx(90);
    }

    /**
     * Called when a tab loses focus to decide whether focus is still inside the row or has left
     * it.
     */
    public void getViewListFocus(TextView view)
    {
        boolean isGetFocus = false;
        if ((panelTsxtViewList != null) && (panelTsxtViewList.size() > 0))
        {
            for (TextView textView : panelTsxtViewList)
            {
                if (textView.hasFocus())
                {
                    isGetFocus = true;
                }
            }
        }
        // If focus left the row, every tab goes back to firstFocusListener so the next entry lands
        // on the current tab; the tab that lost focus is then shown as selected rather than
        // normal.
        changeFocusListener(isGetFocus ? panelTitleOnFocusChangeListener : firstFocusListener);
        setTextViewStatus(view, isGetFocus ? setNormal : setSelected);
    }

    /**
     * Applies one listener to every tab, so each tab is always in the same focus mode.
     */
    private void changeFocusListener(OnFocusChangeListener focusChangeListener)
    {
        for (TextView textView : panelTsxtViewList)
        {
            textView.setOnFocusChangeListener(focusChangeListener);
        }
    }

    /**
     * focus和select的状态设置
     *
     * @param type 状态: setFocused、setSelected或setNormal
     */
    private void setTextViewStatus(TextView tab, int type)
    {
        // In touch mode every tab is reset to plain first, which leaves only the given tab styled.
        if (TouchModeConfig.touchMode)
        {
            for (TextView textView : panelTsxtViewList)
            {
                textView.setBackgroundResource(0);
                textView.setTextColor(getResources().getColor(
                        R.color.menu_item_text_normal));
            }
        }
        switch (type)
        {
            case setSelected:
                tab.setBackgroundResource(0);
                tab.setTextColor(getResources().getColor(
                        R.color.menu_item_text_selected));
                break;
            case setNormal:
                tab.setBackgroundResource(0);
                tab.setTextColor(getResources().getColor(
                        R.color.menu_item_text_normal));
                break;
            // Only the focused state sets a background drawable; the other states clear it with 0.
            case setFocused:
                tab.setBackgroundResource(R.drawable.panel_title_bg);
                tab.setTextColor(getResources().getColor(
                        R.color.menu_item_text_focused));
                break;
        }

    }

    /**
     * Returns the row to first-entry mode without changing any tab's look.
     */
    public void checkViewListFocus()
    {
        changeFocusListener(firstFocusListener);
    }


    /**
     * Gives the tab that should take focus when moving up into this panel: the current tab if its
     * index is in range, otherwise the first tab.
     */
    public View getmTopFirstView()
    {
        if (panelTsxtViewList != null)
        {
            if (panelTsxtViewList.size() > curFocusPanel)
            {
                return panelTsxtViewList.get(curFocusPanel);

            } else
            {
                return panelTsxtViewList.get(0);
            }
        }
        return null;
    }

    /**
     * Tab标签点击事件
     */
    public OnClickListener onClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            TextView tab = (TextView) v;
            scrollView.smoothScrollToChild(v);
            // Works as a list index because refreshPanelList sets each tab's id to its position.
            curFocusPanel = tab.getId();
            setTextViewStatus(tab, setSelected);
            if (subPanelCallback != null)
            {
                // The callback is optional and can be cleared through
                // removeSwitchSubPanelCallback.
                subPanelCallback.switchSubPanel(curFocusPanel);
            }
        }
    };
    /**
     * 焦点改变事件
     */
    public OnFocusChangeListener panelTitleOnFocusChangeListener = new OnFocusChangeListener()
    {

        @Override
        public void onFocusChange(View title, boolean hasFocus)
        {
            TextView tab = (TextView) title;
            if (hasFocus)
            {
                scrollView.smoothScrollToChild(title);
                // Moving focus along the row both updates the current index and switches the sub
                // panel, so focus and content stay in step.
                curFocusPanel = tab.getId();
                setTextViewStatus(tab, setFocused);
                if (subPanelCallback != null)
                {
                    subPanelCallback.switchSubPanel(curFocusPanel);
                }
            } else
            {
                // Losing focus may mean a move to a neighbouring tab or leaving the row;
                // getViewListFocus tells these apart.
                getViewListFocus(tab);
            }
        }
    };

    /**
     * Tab聚焦监听
     */
    public OnFocusChangeListener firstFocusListener = new OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
            final TextView tab = (TextView) view;
            if (hasFocus)
            {
                // Once any tab has focus, all tabs switch to the in-row listener, so later moves
                // along the row are handled by panelTitleOnFocusChangeListener.
                changeFocusListener(panelTitleOnFocusChangeListener);
                if (tab.getId() == curFocusPanel)
                {

                    tab.setBackgroundResource(R.drawable.panel_title_bg);
                    tab.setTextColor(getResources().getColor(
                            R.color.menu_item_text_focused));
                } else
                {
                    // Focus arriving on any other tab is sent to the current tab; that tab now has
                    // the in-row listener, so its focus gain scrolls, styles it and fires the
                    // switch callback.
                    panelTsxtViewList.get(curFocusPanel).requestFocus();
                }

            } else
            {
                getViewListFocus(tab);
            }
        }
    };
    /**
     * TabKey监听
     */
    public View.OnKeyListener panelTitleOnKeyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            TextView tab = (TextView) v;
            // Only key presses are handled; key-up events always return false.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {

                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Moving up leaves the row, so the tab is shown as selected and the
                        // listeners are reset before the boundary listener decides whether to
                        // consume the key.
                        setTextViewStatus(tab, setSelected);
                        checkViewListFocus();
                        if (mBoundaryListener != null)
                        {
                            return mBoundaryListener.onTopBoundary(tab, tab.getId());
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left on the first tab is consumed even with no boundary listener, so
                        // focus cannot leave the row that way; on other tabs false lets normal
                        // focus search move left.
                        if (tab.equals(panelTsxtViewList.get(0)))
                        {
                            if (mBoundaryListener != null)
                            {
                                return mBoundaryListener.onLeftBoundary(tab, tab.getId());
                            }
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Mirrors the left case for the last tab, using size minus one as its
                        // index.
                        if (tab.equals(panelTsxtViewList.get(panelTsxtViewList.size() - 1)))
                        {
                            if (mBoundaryListener != null)
                            {
                                return mBoundaryListener.onRightBoundary(tab, tab.getId());
                            }
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down is not consumed, so focus search moves on after the tab is shown as
                        // selected and first-entry mode is restored.
                        setTextViewStatus(tab, setSelected);
                        checkViewListFocus();
                        break;
                    default:
                        return false;
                }

            }
            return false;
        }
    };
    /**
     * Optional; each boundary case checks it for null before calling it.
     */
    public OnBoundaryListener mBoundaryListener;

    public void onLayoutShow()
    {

    }

    public void onLayoutHide(boolean animated)
    {

    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Indices go back to 0 before the tab views are removed; the parent teardown runs between
     * these steps.
     */
    public void onDestory()
    {
        focusPanel = 0;
        curFocusPanel = 0;
        super.destroy();
        linearLayout.removeAllViews();
        isDestroy = true;
        recycle();
    }

    public void onNewIntent(Intent intent)
    {

    }

    public void onPause()
    {

    }

    /**
     * Only clears the destroyed flag.
     */
    public void onResume()
    {
        if (isDestroy)
        {
            isDestroy = false;
        }
    }

    public void onStop()
    {

    }

    /**
     * 当前界面的tab索引刷新及对应焦点
     *
     * @param currentItem 当前索引
     */
    public void refreshSubFocus(int currentItem)
    {
        // Stored first, because both branches read it and setTextViewStatus styles the tab at this
        // index.
        curFocusPanel = currentItem;
        // The row has focus when one of its tabs does; then only that tab is styled as focused and
        // the rest are plain, with no selected tab.
        if (linearLayout.hasFocus())
        {
            for (TextView view : panelTsxtViewList)
            {
                if (view.hasFocus())
                {
                    setTextViewStatus(view, setFocused);
                } else
                {
                    view.setBackgroundResource(0);
                    view.setTextColor(getResources().getColor(R.color.menu_item_text_normal));
                }
            }

        } else
        {
            for (TextView view : panelTsxtViewList)
            {
                setTextViewStatus(view, setNormal);
            }
            // Without focus the current index must be inside the list, since it is read with get.
            setTextViewStatus(panelTsxtViewList.get(curFocusPanel), setSelected);
        }
    }

    /**
     * 设置显示场次文字的tab, 其余tab恢复原标题
     *
     * @param focusPanel 显示场次文字的tab索引
     */
    public void setFocusPanel(int focusPanel)
    {
        this.focusPanel = focusPanel;
        for (int i = 0; i < panelTsxtViewList.size(); i++)
        {
            TextView textView = panelTsxtViewList.get(i);
            // For example, with titles A, B, C and focusPanel 1, the tabs read A, the match text,
            // C; an index outside the list leaves every tab on its original title.
            if (i == focusPanel)
            {
                textView.setText(this.getContext().getString(R.string.the_game_field));
            } else
            {
                // Relies on textList having at least as many entries as there are tabs.
                textView.setText(textList.get(i));
            }

        }

    }

    public void removeSwitchSubPanelCallback()
    {
        subPanelCallback = null;
    }

    public void setOnBoundaryListener(OnBoundaryListener mBoundaryListener)
    {
        this.mBoundaryListener = mBoundaryListener;
    }

    public void setSwitchSubPanelCallback(final SwitchSubPanelCallback subPanelCallback)
    {
        this.subPanelCallback = subPanelCallback;
    }

    /**
     * 更新当前栏目的标题
     *
     * @param textList    标题数据源
     * @param focusConfig 版本 普通填null  周版本填"week"
     * @param focusNum    周版本当前焦点索引
     * @param currentItem 当前显示索引
     */
    public void refreshPanelList(final List<String> textList, final String focusConfig, int focusNum, int currentItem)
    {
        // Tabs and dividers are rebuilt from scratch on each call, so old listeners and ids do not
        // survive.
        panelTsxtViewList.clear();
        linearLayout.removeAllViews();
        this.focusConfig = focusConfig;
        this.textList = textList;
        focusPanel = focusNum;
        curFocusPanel = currentItem;
        // Counts tabs only, not dividers, and becomes each tab's id and its index in
        // panelTsxtViewList.
        int id = 0;
        for (String panelName : textList)
        {

            // A 1 by 20 design px semi-transparent white line goes before every tab except the
            // first.
            if (id != 0)
            {
                ImageView verticalLine = new ImageView(getContext());
                verticalLine.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ScreenAdapter.scaleDesignPx(1),
                                                                                       ScreenAdapter
                                                                                               .scaleDesignPx(20));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                linearLayout.addView(verticalLine, layoutParams);
            }
            TextView title = new TextView(getContext());
            title.setFocusableInTouchMode(true);
            title.setFocusable(true);
            title.setText(panelName);
            title.setTextSize(ScreenAdapter.dpToPx(32));
            title.setTextColor(getResources().getColor(
                    R.color.menu_item_text_normal));
            title.getPaint().setFakeBoldText(true);
            title.setGravity(Gravity.CENTER);
            title.setId(id);
            // New tabs start in first-entry mode, matching the state restored by
            // checkViewListFocus.
            title.setOnFocusChangeListener(firstFocusListener);
            title.setOnKeyListener(panelTitleOnKeyListener);
            if (TouchModeConfig.touchMode)
            {
                // Click handling is attached only when touch mode is on at build time.
                title.setOnClickListener(onClickListener);
            }
            title.setPadding(ScreenAdapter.scaleDesignPx(24),
                             ScreenAdapter.scaleDesignPx(12),
                             ScreenAdapter.scaleDesignPx(24),
                             ScreenAdapter.scaleDesignPx(12));
            // Width is the measured text plus 34 design px per side; for text measuring 100 px
            // this gives 168 px, wider than the 24 px padding needs, so the centred text has spare
            // room.
            int text_width = (int) title.getPaint().measureText(panelName);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    text_width + ScreenAdapter.scaleDesignPx(34) * 2,
                                                                                   LinearLayout.LayoutParams.WRAP_CONTENT);
            // With the 10 px right margin on every tab, neighbouring tabs sit 20 px apart around
            // each divider, and the first tab has no left margin.
            if (id != 0)
            {
                layoutParams.leftMargin = ScreenAdapter
                        .scaleDesignPx(10);
            }
            layoutParams.rightMargin = ScreenAdapter
                    .scaleDesignPx(10);
            linearLayout.addView(title, layoutParams);

            panelTsxtViewList.add(title);

            title.setBackgroundResource(0);
            id++;
        }
        // currentItem must be a valid index into the new titles, or get throws.
        TextView curTextView = panelTsxtViewList.get(curFocusPanel);
        curTextView.setTextColor(getResources().getColor(R.color.menu_item_text_selected));
        // In week mode the tab at focusNum shows the match text instead of its title, as
        // setFocusPanel does later.
        if ("week".equals(this.focusConfig))
        {
            panelTsxtViewList.get(focusNum).setText(getContext().getString(R.string.the_game_field));
        }
    }

    /**
     * 根据标题可见状态调整title滚动区的上边距
     */
    @Override
    public void updateTitleVisible()
    {
        super.updateTitleVisible();
        /*
        标题不可见时,title滚动区距顶部不留边。*/
        int visibility = isTitleVisible() ? View.VISIBLE: View.GONE;
        // Layout params are written back only when the margin actually changes, which avoids
        // needless layout requests.
        if (visibility == View.GONE)
        {
            if (scrollParam.topMargin != 0)
            {
                scrollParam.topMargin = 0;
                scrollView.setLayoutParams(scrollParam);
            }
        } else
        {
            if (scrollParam.topMargin != titleHeight)
            {
                scrollParam.topMargin = titleHeight;
                scrollView.setLayoutParams(scrollParam);
            }
        }
    }

    public void setContainer(Container container)
    {
        // The container must be non-null; a null config leaves the scale unchanged.
        if (container.config != null)
        {
            this.scale = container.config.scale;
        }
    }
}
