/*
 * Drives one of three personal list pages, chosen by a type string "1", "2" or "3" that indexes
 * the title, key and click-event arrays. A ListModle loads pages and reports through the
 * OnListLoadListener callbacks, which post page updates to the main thread. The ListPage's item,
 * load-more, clear-button and tab events come back to this presenter. Type "2" has three interest
 * tabs: a tab change is debounced through PageHandler, then the model is replaced by one for that
 * tab's key. In delete mode, clicks remove single items from the model cache, and the clear dialog
 * removes all of them.
 */
package listpage;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import app.core.main.account.AccountManager;
import app.analytics.EventTracker;
import app.cheese.base.CheeseLog;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import home.helper.AppLauncher;
import home.helper.MainThreadRunner;

import com.obvevo.home.ui.mylocal.widget.NetWorkDialog;
import com.obvevo.movie.baseview.tab.OnBaseTabEventListener;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.commonlist.modle.ListModle;
import com.obvevo.movie.subpage.commonlist.view.ListPage;
import com.galbera.Android;
import com.obbetia.ui.api.SkyDialogView;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;

import java.lang.ref.WeakReference;

public class ListPresenter2 implements OnLoadMoreListener, OnItemClickListener, ListModle.OnListLoadListener,
        View.OnClickListener, OnBaseTabEventListener {

    /**
     * titles, typeKeys and clickEvents are indexed by type minus one, so type must be "1", "2" or
     * "3"; otherwise parseInt or the index lookup throws.
     */
    public String[] titles = new String[] { "我的收藏", "评价过的视频", "观看历史" };

    public String[] typeKeys = new String[] { "my_collect", "my_like", "my_history" };

    /**
     * Used only when type is "2", indexed by the tab held in pageIndex.
     */
    public String[] interestKeys = new String[] { "my_learned", "my_interest", "my_bore" };

    public String[] clickEvents = new String[] { "my_collect_page_clicked", "my_like_page_clicked",
            "my_history_page_clicked" };

    public String type;

    public Context context;

    /**
     * Tab index as a string. It is set only for type "2" and parsed only in that case, so for
     * other types it may stay null.
     */
    public String pageIndex;

    public ListPage listPage;

    public ListModle model;

    public NetWorkDialog netDialog;//无网络Dialog

    //删除历史记录Dialog基础UI
    public SkyDialogView dialogView;
    public Dialog deleteDialog;

    /**
     * Latest page result; its total bounds onLoadMore and the refill after a delete.
     */
    public NResultData resultData;

    public PageHandler handler;

    public ListPresenter2(Context context, String type) {
        this.type = type;
        this.context = context;

        // Type "2" starts on the first interest tab instead of its typeKeys entry.
        if (TextUtils.equals("2", type)) {
            this.model = new ListModle(this.interestKeys[0]);
            this.pageIndex = "0";
        } else {
            this.model = new ListModle(this.typeKeys[Integer.parseInt(this.type) - 1]);
        }
        this.model.setListener(this);
        this.handler = new PageHandler(this);
    }

    public static class PageHandler extends Handler {

        /**
         * A weak reference keeps a pending tab message from holding the presenter alive; if the
         * presenter is gone, the message is ignored.
         */
        public WeakReference<ListPresenter2> presenterRef;

        public PageHandler(ListPresenter2 presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {

            ListPresenter2 presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }

            switch (msg.what) {
                // Message 0 carries the tab index in arg1 and is sent by onTabSelectEvent.
                case 0: {
                    int index = msg.arg1;
                    presenter.selectPage(index);
                    break;
                }
            }
        }
    }

    /**
     * 创建历史记录页面view
     */
    public View createView() {

        if (listPage == null) {
            // The page is keyed by typeKeys even for type "2"; only the model uses interest keys.
            listPage = new ListPage(context, this.typeKeys[Integer.parseInt(type) - 1]);
            listPage.setOnItemClickListener(this);
            listPage.setOnLoadMoreListener(this);
            listPage.setClearBtnClickListener(this);
            listPage.setOnBaseTabEventListener(this);
        }
        listPage.setTitle(titles[Integer.parseInt(type) - 1]);
        // Loading is delayed 100 ms after the view is returned; loadData rechecks listPage in case
        // release() ran in between.
        MainThreadRunner.runDelayedOnMain(100, new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
        return listPage;
    }

    /**
     * 加载首页数据
     */
    public void loadData() {
        if (listPage == null || handleNoNetwork()) {
            return;
        }
        listPage.showLoading();

        // The request passes the access token as the id of an otherwise empty ItemData; loadMore
        // below does the same.
        ItemData item = new ItemData();
        item.setId(AccountManager.getAccessToken());
        model.loadFirstPage(item);
    }

    public boolean isListEmpty() {
        return listPage.isDataEmpty();
    }

    /**
     * 资源释放，内存回收
     */
    public void release() {
        // Unhooks the page listeners, detaches the model and removes every pending handler
        // message, including a debounced tab switch.
        if (listPage != null) {
            listPage.setOnItemClickListener(null);
            listPage.setOnLoadMoreListener(null);
            listPage.setClearBtnClickListener(null);
            listPage.setOnBaseTabEventListener(null);
            listPage = null;
        }
        if (model != null) {
            model.setListener(null);
            model = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 无网络处理
     *
     * @return true:无网络  false:网络已连接
     */
    public boolean handleNoNetwork() {
        if (!Android.isNetConnected(this.context)) {
            if (netDialog == null) {
                netDialog = new NetWorkDialog(this.context);
            }
            return netDialog.showDialogIfOffline();
        }
        return false;
    }

    //加载更多视频列表数据
    @Override
    public void onLoadMore(View view, int position, final int lastPosition) {
        // Ignores position 0 and below.
        if (model == null || position <= 0) {
            return;
        }
        //没有更多
        if (resultData == null || resultData.getTotal() <= lastPosition) {
            // Example: with a total of 20, a request at lastPosition 20 stops here. Before any
            // page arrives, resultData is null and nothing is requested.
            return;
        }

        CheeseLog.info("onLoadMore", "onLoadMore--lastPosition-->" + lastPosition);
        ItemData item = new ItemData();
        item.setId(AccountManager.getAccessToken());
        model.loadMore(lastPosition, item);
    }

    @Override
    public void onLoadPre(View view, int position, int lastPosition) {
    }

    @Override
    public void click(View view, final int lastPosition) {
        //处于删除状态中
        if (ListPage.mShowMenu) {
            if (listPage != null) {
                // Taken before the delete. With 10 rows, lastIndex is 9, which after the delete
                // equals the remaining row count and so becomes the offset of the next page.
                int lastIndex = listPage.getLayoutData().size() - 1;
                if (model != null) {
                    ItemData mData = listPage.getLayoutData().get(lastPosition);   //拿到点击的item对象
                    if(mData != null){
                        // Drops just this id; the clear dialog calls the same method with true and
                        // null.
                        model.reloadCache(false, mData.getId());
                        //统计我的观看历史删除视频成功数量
                        EventTracker.getInstance().historyDeleteVideoSuccess(mData.getId(), mData.getAuthor_id());
                    }

                }

                listPage.deleteItem(lastPosition);
                // A refill is requested 500 ms later only if the page can load more and the total
                // exceeds the old last index. The runnable reads the model field again when it
                // fires.
                if (listPage.canLoadMore() && resultData.getTotal() > lastIndex && model != null) {
                    listPage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CheeseLog.info("onLoadMore", "onLoadMore--lastPosition-->" + lastIndex);
                            ItemData item = new ItemData();
                            item.setId(AccountManager.getAccessToken());
                            model.loadMore(lastIndex, item);
                        }
                    }, 500);
                }
            }

            // In delete mode a click never opens the detail page or sends a click report.
            return;
        }

        // Type "2" opens the detail with the current tab's interest key; other types use their
        // typeKeys entry.
        if (TextUtils.equals("2", type))
            AppLauncher.openDetailInfo(context, lastPosition, interestKeys[Integer.parseInt(this.pageIndex)]);
        else
            AppLauncher.openDetailInfo(context, lastPosition, typeKeys[Integer.parseInt(this.type) - 1]);

        // The detail page has already opened; only the click report depends on the position
        // existing in the page data.
        if (listPage.getLayoutData() == null || listPage.getLayoutData().size() <= lastPosition) {
            return;
        }

        ItemData mData = listPage.getLayoutData().get(lastPosition);   //拿到点击的item对象
        ReportParams params = ReportParams.create();
        params.clear();
        params.put("video_id", mData.getId());
        EventReporter.getInstance().report(context, clickEvents[Integer.parseInt(type) - 1], params);
    }

    /**
     * 重新加载历史记录
     */
    public void reload() {
        if (TextUtils.equals(type, "my_history")) {
            return;
        }

        // Any load still running in the model is cancelled before the first page is requested
        // again.
        model.cancelLoading("");
        loadData();
    }

    /**
     * 重置标题并清空列表后重新加载
     */
    public void resetPage() {

        // Does nothing before createView. Otherwise the title and list are reset at once and the
        // first page reloads 100 ms later.
        if (this.listPage != null) {
            listPage.setTitle(titles[Integer.parseInt(type) - 1]);
            listPage.clearListData();

            MainThreadRunner.runDelayedOnMain(100, new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }

    }
    public void selectPage(int index) {
        Log.d("lingj", "tabSelected pageIndex = " + index);
        this.pageIndex = index + "";
        // The old model is detached before cancelling, so a late reply for the previous tab cannot
        // fill the cleared list.
        model.setListener(null);
        model.cancelLoading("");
        model = new ListModle(this.interestKeys[index]);
        model.setListener(this);
        listPage.clearListData();
        MainThreadRunner.runDelayedOnMain(100, new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    @Override
    public void onTabItemClick(int position) {

    }

    @Override
    public boolean onTabItemOnKeyEvent(View view, int keyCode, int position) {
        // DOWN moves focus to the list. LEFT on tab 0 and RIGHT on tab 2, the outer edges of the
        // three tabs, are consumed so focus stays in the tab row. Any other key is left to the
        // caller.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (listPage != null) {
                listPage.setListViewFocus();
            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == 2)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTabSelectEvent(int position) {
        if (handler == null) {
            return;
        }
        // Only the latest selection survives: a pending switch is removed and a new one is sent
        // 300 ms later, so moving quickly across tabs loads just the tab where focus stops.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        Message msg = handler.obtainMessage(0);
        msg.arg1 = position;
        handler.sendMessageDelayed(msg, 300);
    }

    /**
     * 删除所有历史记录Dialog
     */
    public final void showClearDialog() {

        // The dialog is built once and reused; later calls only reset its texts and show it.
        if (dialogView == null) {
            dialogView = new SkyDialogView(context, true);

            dialogView.setOnDialogOnKeyListener(new SkyDialogView.OnDialogOnKeyListener() {

                @Override
                public boolean onDialogOnKeyEvent(int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // BACK closes the dialog and is consumed.
                        deleteDialog.dismiss();
                        return true;
                    }
                    return false;
                }

                @Override
                public void onFirstBtnOnClickEvent() {
                    // Confirm clears the whole cache in the model, then empties the list and shows
                    // the empty view, even when model is null.
                    if (listPage != null) {
                        if (model != null) {
                            model.reloadCache(true, null);
                            //统计我的观看历史删除所有视频成功
                            EventTracker.getInstance().historyDeleteAllVideoSuccess();
                        }
                        listPage.clearListData();
                        listPage.showNoContenView();

                    }
                    if (dialogView != null) {
                        deleteDialog.dismiss();
                    }
                }

                @Override
                public void onSecondBtnOnClickEvent() {
                    if (dialogView != null) {
                        deleteDialog.dismiss();
                    }
                }
            });
            deleteDialog = SkyDialogView.showWithDialog(context, dialogView);
        }

        dialogView.setTipsString("确定要删除全部历史记录吗？", null);
        dialogView.setBtnString("确定", "取消");
        deleteDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Registered as the page's clear-button listener in createView and setType.
        showClearDialog();
        //统计我的观看历史删除按钮点击
        EventTracker.getInstance().historyDeleteButtonClick();
    }

    /**
     * 更新视频历史记录
     */
    @Override
    public void onListLoaded(final NResultData result, String type) {
        // Stored on the calling thread before the UI post, so the next onLoadMore already sees the
        // new total.
        resultData = result;
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                listPage.hideLoading();
                listPage.setListData(result.getDatas());
            }
        });
    }

    /**
     * 加载更多历史记录
     */
    @Override
    public void onListLoadMore(final NResultData result) {

        resultData = result;
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                listPage.loadMoreListData(result.getDatas());
            }
        });
    }

    /**
     * 加载历史记录失败
     */
    @Override
    public void onListLoadFail(String type) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                listPage.hideLoading();
                listPage.showNoContenView();
            }
        });
    }

    /**
     * 修改所属分类
     *
     * @param type
     */
    public void setType(String type) {
        // Switches the category in place. The model's page type changes, with type "2" going back
        // to its first tab, and the page is retargeted. The listeners are attached to the page
        // again.
        this.type = type;
        if (model != null) {
            if (TextUtils.equals("2", type)) {
                model.setPageType(interestKeys[0]);
                pageIndex = "0";
            } else {
                model.setPageType(typeKeys[Integer.parseInt(type) - 1]);
            }
        }
        if (listPage != null) {
            listPage.setType(typeKeys[Integer.parseInt(type) - 1]);
            //填充分类时设置相关参数
            listPage.setClearBtnClickListener(this);
            listPage.setOnBaseTabEventListener(this);
        }
    }

}
