/*
 * Shows a titled, scrollable grid of video items with a loading spinner and an empty-state image.
 * The type string adds either a clear button ("my_history") or a tab strip ("my_like").
 * setListData, loadMoreListData, clearListData and deleteItem change mCurDatas and send the
 * matching insert or remove notices to the NewRecycleLayout, whose adapter shares that same list.
 * The page takes the layout's focus and boundary callbacks: moving between rows slides the title,
 * list and clear button through scrollAnim, and edge keys either move focus to the button or tabs
 * or shake the current item. The menu key turns on delete mode only for deletable types and back
 * turns it off, and the static flag lets every CommonVideoItem show its delete icon on focus.
 */
package com.obvevo.movie.subpage.commonlist.view;

import android.content.Context;
import android.support.v7.widget.NewRecycleAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import app.analytics.EventTracker;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseButtonView;
import com.obvevo.movie.baseview.BaseVideoItem;
import com.obvevo.movie.baseview.tab.BaseTabLayout;
import com.obvevo.movie.baseview.tab.OnBaseTabEventListener;
import com.obvevo.movie.data.ItemData;
import com.obbetia.ui.api.SkyTextView;
import com.obbetia.ui.api.SkyWithBGLoadingView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPage extends FrameLayout implements OnBoundaryListener, OnItemFocusChangeListener
{
    public FrameLayout mTitleLayout;
    public TextView mTitleView;
    public NewRecycleLayout<ItemData> mListView;
    public NewRecycleAdapter<ItemData> mAdapter;
    public List<ItemData> mCurDatas;
    public SkyWithBGLoadingView skyLoadingView;
    public BaseButtonView mClearBtn;
    public String mType;
    public View mNoContentLayout;
    /**
     * Set by setListData to true when it gets more than four items; focusChange slides the page
     * only while this is true.
     */
    public boolean needScroll = false;
    /**
     * Set by showNoContenView and cleared by setListData; setListViewFocus does nothing while it
     * is true.
     */
    public boolean isDataEmpty = false;
    /**
     * Static, so menu mode is shared by every ListPage and every CommonVideoItem, and it outlives
     * a single page. onOtherKeyEvent changes it, and each new page resets it.
     */
    public static boolean mShowMenu = false;
    /**
     * Set true only for the "my_history" type; the menu and back handling in onOtherKeyEvent acts
     * only when it is set.
     */
    public boolean mCanDelete = false;
    public BaseTabLayout<String> mTabLayout;
    /**
     * Tab titles given to mTabLayout by initTab for the "my_like" type.
     */
    public List<String> textList = new ArrayList<String>(Arrays.asList(" 涨知识 ", " 有趣 ", " 无聊"));

    public ListPage(Context context, String type)
    {
        super(context);
        mShowMenu = false;
        mType = type;
        // Lets children draw outside this layout's bounds and padding, including the title and
        // list while scrollAnim translates them.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        initView(context);
    }

    private void initTab(int index){
        // The selected index is stored before the tabs are built, then titles and focus are
        // applied to them.
        mTabLayout.setmCurSelectTabIndex(index);
        mTabLayout.initTab(textList);
        mTabLayout.setTabItemTitle(textList);
        mTabLayout.setTabItemFocus(index);
    }

    private void initView(final Context context)
    {
        mTitleLayout = new FrameLayout(getContext());
        mTitleLayout.setClipChildren(false);
        addView(mTitleLayout);

        mTitleView = new SkyTextView(getContext());
        mTitleView.setTextSize(ScreenAdapter.dpToPx(60));
        mTitleView.setTextColor(0xCCFFFFFF);
        mTitleView.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.leftMargin = ScreenAdapter.scaleDesignPx(80);
        flp.topMargin = ScreenAdapter.scaleDesignPx(60);
        mTitleLayout.addView(mTitleView, flp);

        mListView = new NewRecycleLayout<ItemData>(context, 4, 1);
        mListView.setClipChildren(false);
        mListView.setClipToPadding(false);
        mListView.setMiddleScroll(true);
        mListView.setItemSpace(ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(23));
        flp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1788), ScreenAdapter.scaleDesignPx(1080));
        // The top margin is 160 design px less the 23 px vertical item spacing set above.
        flp.topMargin = ScreenAdapter.scaleDesignPx(160) - ScreenAdapter.scaleDesignPx(23);
        flp.leftMargin = ScreenAdapter.scaleDesignPx(40);
        addView(mListView, flp);
        mListView.setmBoundaryListener(this);
        mListView.setmItemFocusChangeListener(this);

        skyLoadingView = new SkyWithBGLoadingView(getContext());
        // The spinner starts hidden; showLoading and hideLoading check isSpinning so that repeated
        // calls do not start or stop it twice.
        skyLoadingView.dismissLoading();
        flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER_HORIZONTAL;
        flp.topMargin = ScreenAdapter.scaleDesignPx(500);
        addView(skyLoadingView, flp);

        // Called last because setType adds views to this layout and to mTitleLayout, which must
        // already exist.
        setType(mType);
    }

    public void setType(String type)
    {
        mType = type;

        // setType can be called again later: the clear button and tab strip are each built only
        // once, and any other type removes the clear button.
        if (TextUtils.equals("my_history", mType))
        {
            mCanDelete = true;
            if (mClearBtn == null)
            {
                //右上角按钮
                mClearBtn = new BaseButtonView(getContext());
                mClearBtn.setFocusable(false);
                // It stays hidden until setListData shows it, and is not focusable until the menu
                // key makes it so.
                mClearBtn.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(68));
                lp.gravity = Gravity.RIGHT;
                // The top margin is the title's 60 px less 4 px.
                lp.topMargin = ScreenAdapter.scaleDesignPx(60) - ScreenAdapter.scaleDesignPx(4);
                lp.rightMargin = ScreenAdapter.scaleDesignPx(80);
                addView(mClearBtn, lp);
                mClearBtn.needDefaultBg(false);
                mClearBtn.setTitleValue("按【菜单键】管理观看记录");
            }
        }
        else if(TextUtils.equals("my_like", mType)){
            if(mTabLayout == null){
                mTabLayout = new BaseTabLayout<String>(getContext());
                mTabLayout.setInBottom(false);
                mTabLayout.setNeedUnfocusBg(true);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1540),
                        ScreenAdapter.scaleDesignPx(60));
                params.topMargin = ScreenAdapter.scaleDesignPx(60);
                params.leftMargin = ScreenAdapter.scaleDesignPx(500);
                mTitleLayout.addView(mTabLayout, params);
            }

            // Runs on every call with "my_like", so applying the type again puts selection back on
            // the first tab.
            initTab(0);
        }
        else
        {
            mCanDelete = false;
            if (mClearBtn != null)
            {
                removeView(mClearBtn);
                mClearBtn = null;
            }
        }
    }

    public void onDestroy() {
        
    }

    public int getRow(int position)
    {
        return mListView.getRow(position);
    }

    //是否可以加载更多数据
    public boolean canLoadMore()
    {
        // Returns true once the last visible row is within four rows of the last data row.
        // Example: rows 0 to 9 and last visible row 5 gives 5 >= 9 - 4, so true; last visible row
        // 4 gives false. mAdapter must already exist.
        int lastPosition = mListView.getLastVisiblePosition();
        int lastRow = getRow(lastPosition);
        int totalRow = getRow(mAdapter.getItemCount() - 1);
        return (lastRow >= totalRow - 4);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener)
    {
        mListView.setmLoadMoreListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mListView.setmItemClickListener(listener);
    }

    public void setTitle(String title)
    {
        mTitleView.setText(title);
    }

    public List<ItemData> getLayoutData()
    {
        return mCurDatas;
    }

    public void loadMoreListData(List<ItemData> datas)
    {
        // Appends in place and reports only the new range; for example, 12 existing items plus 8
        // new ones insert at 12 with count 8. datas must not be null here.
        if (mCurDatas != null)
        {
            int start = mCurDatas.size();
            int count = datas.size();
            mCurDatas.addAll(datas);
            mListView.notifyItemRangeInserted(start, count);
        }
        else
        {
            // With no current list, from the start or after clearListData, this does a full set,
            // which also builds the adapter on its first use.
            setListData(datas);
        }
    }

    public void clearListData()
    {
        // A null or empty list is left as it is.
        if (mCurDatas != null && mCurDatas.size() > 0)
        {
            // The old size is saved before clearing so the remove notice covers every old item.
            int start = mCurDatas.size();
            mCurDatas.clear();
            // Nulling the list makes the next setListData hand the adapter a new list through
            // refreshUI.
            mCurDatas = null;
            mListView.notifyItemRangeRemoved(0, start);
        }
    }

    public void deleteItem(int index)
    {
        // An index out of range, or a null list, is ignored.
        if (index >= 0 && mCurDatas != null && index < mCurDatas.size())
        {
            mCurDatas.remove(index);
            // If the removed item was last, focus goes to the new last item; otherwise it stays on
            // the same index, which now holds the next item. Example: 5 items, delete 4, focus 3;
            // delete 2, focus 2.
            boolean isLastData = index > mCurDatas.size() - 1;
            if (mListView.getItemByPosition(isLastData ? mCurDatas.size() - 1 : index) != null)
                mListView.getItemByPosition(isLastData ? mCurDatas.size() - 1 : index).requestFocus();

            mListView.notifyItemRemoved(index);

            if(mCurDatas.size() == 0){
                showNoContenView();
            }

            // With fewer than eight items left, the title and list slide back to rest.
            if (mCurDatas.size() < 8)
            {
                scrollAnim(false);
            }

        }
    }

    public void setListData(List<ItemData> datas)
    {
        isDataEmpty = false;
        // The clear button shows for deletable types before datas is checked, so a null or empty
        // list shows it too.
        if (mClearBtn != null && mCanDelete)
        {
            mClearBtn.setVisibility(View.VISIBLE);
        }

        // Removes the empty-state view and shows the list again.
        if (mNoContentLayout != null)
        {
            removeView(mNoContentLayout);
            mNoContentLayout = null;
            mListView.setVisibility(View.VISIBLE);
        }

        // With null or empty datas nothing else happens: the current items and the adapter stay
        // the same.
        if (datas != null && datas.size() > 0)
        {
            needScroll = datas.size() > 4;
            if (mAdapter == null)
            {
                // The caller's list is kept, not copied, and becomes the adapter's data, so later
                // changes to mCurDatas change the adapter's contents.
                mCurDatas = datas;
                mAdapter = new NewRecycleAdapter<ItemData>(mCurDatas, 1)
                {
                    @Override
                    public NewRecycleAdapterItem<ItemData> onCreateItem(Object type)
                    {
                        // Each item is a small-type CommonVideoItem, which can show delete state.
                        return new CommonVideoItem(ListPage.this.getContext(), BaseVideoItem.ITEM_TYPE_SMALL);
                    }
                };
                mListView.setRecyclerAdapter(mAdapter);
            }
            else
            {
                if (mCurDatas != null)
                {
                    // A copy is made because datas may be mCurDatas itself, for example from
                    // getLayoutData; clear would then empty it before addAll.
                    datas = new ArrayList<ItemData>(datas);
                    int start = mCurDatas.size();
                    mCurDatas.clear();
                    // Sends a remove notice for all old items, then an insert notice for all new
                    // items, then a full-change notice.
                    mListView.notifyItemRangeRemoved(0, start);
                    mCurDatas.addAll(datas);
                    mListView.notifyItemRangeInserted(0, datas.size());
                    mListView.notifyDataSetChanged();
                }
                else
                {
                    // Runs after clearListData has nulled the list; the new list goes to the
                    // adapter through refreshUI.
                    mCurDatas = datas;
                    mAdapter.refreshUI(mCurDatas);
                    mListView.notifyDataSetChanged();
                }

                // On "my_like", selection goes back to the first item only when the tabs do not
                // hold focus, so a user moving through tabs stays there. setType built mTabLayout
                // for this type.
                if (TextUtils.equals("my_like", mType)
                        && !mTabLayout.hasFocus()){
                    mListView.setSelection(0);
                }
            }

            // Any offset left by scrollAnim is reset at once, without animation, so the new data
            // starts at rest.
            if (mTitleLayout.getTranslationY() != 0)
            {
                mTitleLayout.setTranslationY(0);
            }

            if (mListView.getTranslationY() != 0)
            {
                mListView.setTranslationY(0);
            }

            // Other types always select the first item after a set, both the first set and later
            // ones.
            if(!TextUtils.equals("my_like", mType))
                mListView.setSelection(0);
        }
    }

    @Override
    public void focusChange(View oldView, int newPos, boolean hasFocus)
    {
        // The view passed in gets the new focus state; in menu mode this also toggles its delete
        // icon.
        if (oldView instanceof BaseVideoItem)
            ((BaseVideoItem) oldView).setItemFocus(hasFocus);
        if (hasFocus)
        {
            // Example with needScroll true: focus on the first row slides back, focus on row 2
            // slides up, and other rows leave the offset as it is.
            boolean isFirstRow = mListView.isFirstRow(newPos);
            if (isFirstRow && needScroll)
            {
                scrollAnim(false);
            }
            else if (mListView.getRow(newPos) == 2 && needScroll)
            {
                scrollAnim(true);
            }
        }
    }

    @Override
    public boolean onLeftBoundary(View curVew, int position)
    {
        // Left, right and down edges shake the item and consume the key, so focus never leaves the
        // grid in those directions.
        ScreenAdapter.getInstance().shakeHorizontal(curVew).start();
        return true;
    }

    @Override
    public boolean onTopBoundary(View curVew, int position)
    {
        // Moving up from the top row goes to the clear button in menu mode, else to the tabs on
        // "my_like", else the item shakes.
        if (mClearBtn != null && mShowMenu)
        {
            mClearBtn.requestFocus();
            return true;
        }else if(TextUtils.equals("my_like", mType)
                && null != mTabLayout){
            mTabLayout.setTabItemFocus();
            return true;
        }
        ScreenAdapter.getInstance().shakeVertical(curVew).start();
        return true;
    }

    @Override
    public boolean onRightBoundary(View curVew, int currentIndex)
    {
        ScreenAdapter.getInstance().shakeHorizontal(curVew).start();
        return true;
    }

    @Override
    public boolean onDownBoundary(View curVew, int currentIndex)
    {
        ScreenAdapter.getInstance().shakeVertical(curVew).start();
        return true;
    }

    @Override
    public boolean onOtherKeyEvent(View curView, int currentIndex, int keyCode)
    {
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            // The menu key is always consumed, even when it changes nothing, for example when
            // already in menu mode or on a type that cannot delete.
            if (!mShowMenu && mCanDelete)
            {
                mShowMenu = true;
                if (mClearBtn != null)
                {
                    mClearBtn.setTitleValue("清空全部");
                    mClearBtn.setFocusable(true);
                    mClearBtn.needDefaultBg(true);
                    mClearBtn.setVisibility(View.VISIBLE);
                }

                // Only the currently focused item shows its delete state now; other items show it
                // later through setItemFocus when they gain focus.
                if (curView instanceof CommonVideoItem)
                    ((CommonVideoItem) curView).setDeleteState(true);
                EventTracker.getInstance().myHistoryPageMenuClick();
            }
            return true;
        }
        else
        {
            // Back is consumed only to leave menu mode on a deletable page; in other cases this
            // returns false so the key passes on.
            if (keyCode == KeyEvent.KEYCODE_BACK && mShowMenu && mCanDelete)
            {
                mShowMenu = false;
                if (mClearBtn != null)
                {
                    mClearBtn.setTitleValue("按【菜单键】管理观看记录");
                    // The button goes back to a non-focusable hint without its default background,
                    // but it stays visible.
                    mClearBtn.setFocusable(false);
                    mClearBtn.needDefaultBg(false);
                }

                if (curView instanceof CommonVideoItem)
                    ((CommonVideoItem) curView).setDeleteState(false);
                return true;
            }
        }
        return false;
    }

    public void scrollAnim(boolean isScroll)
    {
        if (isScroll)
        {
            int distance = ScreenAdapter.scaleDesignPx(160);
            // The slide-up offset is 160 design px with more than eight items and 30 px otherwise;
            // for example, 6 items slide by 30.
            int margin = mCurDatas.size() > 8 ? ScreenAdapter.scaleDesignPx(160) : ScreenAdapter.scaleDesignPx(30);

            if (margin != mListView.getTranslationY())
            {
                if (mClearBtn != null)
                {
                    mClearBtn.animate().translationY(-margin).setDuration(150).setInterpolator(new LinearInterpolator()).start();
                }

                // The title and list move together (with the clear button if present): 150 ms
                // going up and 200 ms going back.
                mTitleLayout.animate().translationY(-margin).setDuration(150).setInterpolator(new LinearInterpolator()).start();
                mListView.animate().translationY(-margin).setDuration(150).setInterpolator(new LinearInterpolator()).start();
            }
        }
        else
        {
            // It animates back only when the list is moved; at rest it does nothing.
            if (0 != mListView.getTranslationY())
            {
                if (mClearBtn != null)
                {
                    mClearBtn.animate().translationY(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
                }

                mTitleLayout.animate().translationY(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
                mListView.animate().translationY(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
            }
        }
    }

    public void setClearBtnClickListener(OnClickListener listener)
    {
        // This only takes effect after setType has built the clear button, which happens for
        // "my_history" only.
        if (mClearBtn != null)
        {
            mClearBtn.setOnClickListener(listener);
        }
    }

    public void showLoading()
    {
        if (!skyLoadingView.isSpinning())
        {
            skyLoadingView.showLoading();
        }
    }

    public void hideLoading()
    {
        if (skyLoadingView.isSpinning())
        {
            skyLoadingView.dismissLoading();
        }
    }

    public void showNoContenView(){
        // The empty state hides the list with GONE and hides the clear button; focus moves to the
        // tabs if they exist.
        isDataEmpty = true;
        if (mNoContentLayout == null)
        {
            mNoContentLayout = new View(getContext());
            mNoContentLayout.setBackgroundResource(R.drawable.page_no_content_bg);
            // A 646 by 367 design px image centred in the page, built once and removed by
            // setListData.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(646), ScreenAdapter.scaleDesignPx(367), Gravity.CENTER);
            addView(mNoContentLayout, flp);
        }

        if (mListView != null)
            mListView.setVisibility(View.GONE);

        if (mClearBtn != null)
        {
            mClearBtn.setVisibility(View.INVISIBLE);
        }

        if(null != mTabLayout){
            mTabLayout.setTabItemFocus();
        }
    }

    public boolean isDataEmpty(){
        return isDataEmpty;
    }

    public void setOnBaseTabEventListener(OnBaseTabEventListener listener){
        if(null != mTabLayout) {
            mTabLayout.setOnBaseTabEventListener(listener);
        }
    }

    public void setListViewFocus(){
        // The first item is selected only when the page is not marked empty and the adapter holds
        // at least one item.
        if(!isDataEmpty && null != mListView && null!= mListView.getRecyclerAdapter()
                && null != mListView.getRecyclerAdapter().getData()
                && mListView.getRecyclerAdapter().getData().size() > 0) {
            mListView.setSelection(0);
        }
    }
}
