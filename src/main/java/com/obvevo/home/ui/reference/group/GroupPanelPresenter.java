/*
 * Presents a group panel whose sub-panels act as switchable tabs, each backed by its own
 * container, all fetched together over HTTP. setContainer restores the last shown sub-panel from
 * the GroupHttp cache, builds the tab strip through applySubPanels, then calls getGroupInfo. The
 * response reaches onGroupDataGot on the main thread, which fills groupContainers and marks data
 * ready. When the layout reports a tab change, switchSubPanel swaps groupData, displayContainer
 * and the base container, then writes the choice back to the cache. The default tab comes from
 * today's weekday title, a per-panel flag or a time window, and is recomputed on resume and on
 * show.
 */
package com.obvevo.home.ui.reference.group;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import app.cheese.base.CheeseLog;
import app.home.group.GroupHttp;
import app.home.page.click.HomeItemClickPresenter;
import exposure.ExposureReporter;
import home.helper.MainThreadRunner;
import home.helper.SkyToastHelper;
import app.MemoryInfo;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.R;
import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.home.presenter.exposure.IExposurePresenter;
import com.obvevo.home.system.env.HomeNetHandler;
import com.obvevo.home.ui.reference.group.data.GroupData;
import com.rentator.model.Container;
import com.rentator.presenter.PanelPresenter;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpCallback;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class GroupPanelPresenter extends PanelPresenter implements OnBoundaryListener , SwitchSubPanelCallback {

    /**
     * Log tag shared by every log call in this presenter.
     */
    public final static String TAG = "HomeGroup";

    /**
     * Type string sent with each group request in getGroupInfo.
     */
    public final static String TYPE = "Group";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (value 1) maps to element 0; compared
     * against sub-panel titles when focus_config is "week".
     */
    public static final String[] WEEKDAY_NAMES = {
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

    public GroupLayout layout = null;
    /**
     * Starts as the group's own data but is replaced by the selected sub-panel's data in
     * switchSubPanel, so its meaning depends on whether a tab has been switched.
     */
    public GroupData groupData;

    /**
     * Keyed by position in the last response list, which switchSubPanel treats as the sub-panel
     * index; cleared before every response and on destroy.
     */
    public SparseArray<Container> groupContainers = new SparseArray<>();


    /**
     * Filled only when focus_config is "timeSlot" and only for sub-panels whose extra text is
     * non-empty; each entry keeps its sub-panel index.
     */
    public List<TimeSlot> timeSlots;

    /**
     * The container currently rendered; onRightBoundary reads its contents to find the item to the
     * right.
     */
    public Container displayContainer;

    /**
     * Id of the outer group container, kept as the cache key for putGroupInfo even after the base
     * container is replaced by a sub-panel.
     */
    private String groupContainerId;

    //focusPanel为配置的焦点子面板位置，curFocusPanel为当前显示的子面板位置，用于请求和存入缓存
    public String focusTitle = "";
    public int focusPanel = 0;
    public int curFocusPanel = 0;

    /**
     * Set true only once a non-empty response has been stored; getGroupInfo is retried on network
     * recovery while this is false.
     */
    public AtomicBoolean dataReady = new AtomicBoolean(false);

    /**
     * Guards getGroupInfo so that at most one request is in flight; the callback clears it on
     * success and on error.
     */
    public AtomicBoolean gettingData = new AtomicBoolean(false);

    /**
     * Created lazily by buildTrackParams and reused across calls, so values from earlier calls
     * persist.
     */
    public Map<String, String> trackParams;

    public GroupPanelPresenter(Context context) {
        super(context);

        // Created eagerly because getView, boundary handling and the lifecycle methods all assume
        // a layout exists.
        layout = new GroupLayout(context);

        Log.i(TAG, "new GroupPanelPresenter");
    }

    @Override
    public void setContainer(Container container) {
        Log.i(TAG, "GroupPanelPresenter container:" + container.id);
        // Keeps the group-level data before the base container may be swapped for a cached
        // sub-panel below; applySubPanels needs this group-level data.
        groupData = (GroupData) container.contentObject;
        groupContainerId = container.id;

        Container panelContainer = container;

        // 使用缓存中上次显示的子面板
        GroupHttp.GroupInfo info = GroupHttp.getInstance().getCachedGroupInfo(container.id);
        // A cache hit restores both the tab index and the sub-panel container, so the panel
        // reopens on the tab last shown instead of the configured one.
        if (info != null) {
            if (info.container != null) {
                curFocusPanel = info.index;
                panelContainer = info.container;
            }
        }
        displayContainer = panelContainer;
        super.setContainer(panelContainer);
        // Registered here and removed in onDestroy; without it a failed first request would not be
        // retried after the network comes back.
        HomeNetHandler.getInstance().addReceiver(netReceiver);

        layout.setContainer(panelContainer);
        layout.setSwitchSubPanelCallback(this);

        applySubPanels(info, groupData);

        // The cached container is passed on, but its id and formId, not the group's, are then used
        // in the request.
        getGroupInfo(panelContainer);

    }

    public HomeNetHandler.IHomeNetReceiver netReceiver = new HomeNetHandler.IHomeNetReceiver() {
        @Override
        public void onNetChanged(boolean isNetAvaiable, boolean isNetAvaiableChanged) {
            // Going offline needs no action; only a transition to available triggers a retry.
            if (!isNetAvaiable) {
                return;
            }

            Log.i(TAG,"onNetChanged groupList.size():"+groupContainers.size()+"container:"+mContainer.id);

            // Refetches only while no response has been stored, so a working panel is not reloaded
            // on every network change.
            if(!isDataReady()){
                getGroupInfo(mContainer);
            }
        }
    };

    /**
     * Works out which sub-panel gets focus and gives the titles to the layout. With focus_config
     * "week" the tab whose title equals today's name wins; otherwise a panel_is_focus of "1" wins,
     * and with "timeSlot" each panel's time window is also parsed. If several panels match, the
     * last one wins. When there are no sub-panels, only timeSlots and focusTitle are reset and the
     * layout is left unchanged.
     */
    public void applySubPanels(GroupHttp.GroupInfo info, GroupData data) {
        if (this.timeSlots != null) {
            // Cleared before rebuilding so that a second call does not add duplicate slots.
            this.timeSlots.clear();
        }

        if (groupData != null && "week".equals(groupData.focus_config)) {
            this.focusTitle = getTodayWeekName();
        }else {
            this.focusTitle = null;
        }

        final List<String> titles = new ArrayList<>();

        if (data != null
                && data.sub_panels != null
                && data.sub_panels.size() > 0) {

            for (int i = 0; i < data.sub_panels.size(); i++) {
                titles.add(data.sub_panels.get(i).panel_title);

                // Empty or null focusTitle means the configuration is not weekday based, so the
                // per-panel flag and time slots apply.
                if (TextUtils.isEmpty(focusTitle)) {
                    if (data.sub_panels.get(i).panel_is_focus.equals("1")) {
                        focusPanel = i;
                    }

                    //按时间段配置时，记录每个子面板的时间段
                    if ("timeSlot".equals(groupData.focus_config)) {
                        if (!TextUtils.isEmpty(data.sub_panels.get(i).extra)) {
                            if (this.timeSlots == null) {
                                this.timeSlots = new ArrayList<>();
                            }

                            TimeSlot slot = new TimeSlot();
                            slot.index = i;
                            slot.extra = data.sub_panels.get(i).extra;
                            parseSlotTime(slot);
                            this.timeSlots.add(slot);
                        }
                    }
                } else if (!TextUtils.isEmpty(focusTitle)) {
                    if (data.sub_panels.get(i).panel_title.equals(focusTitle)) {
                        focusPanel = i;
                    }
                }
            }

            // A cached index overrides the configured focus for the tab actually shown, while
            // focusPanel still marks the configured one for the layout.
            if (info != null) {
                this.curFocusPanel = info.index;
            }else{
                this.curFocusPanel=this.focusPanel;
            }


            layout.refreshPanelList(titles, data.focus_config,
                    focusPanel, curFocusPanel);

            layout.setTitleValue(data);
        }

    }

    /**
     * Recomputes the weekday focus, because the day may have changed while the panel was paused or
     * hidden; it updates only the layout's focus marker, not the displayed tab.
     */
    public final void updateWeekFocus() {
        if (groupData != null && "week".equals(groupData.focus_config)) {
            this.focusTitle = getTodayWeekName();

            if (groupData != null
                    && groupData.sub_panels != null
                    && groupData.sub_panels.size() > 0) {

                for (int i = 0; i < groupData.sub_panels.size(); i++) {

                    if (groupData.sub_panels.get(i).panel_title.equals(focusTitle)) {
                        focusPanel = i;
                    }
                }

                layout.setFocusPanel(focusPanel);
            }

        }else{
            this.focusTitle = null;
        }
    }

    /**
     * Switches to the first time slot whose window contains the current moment, which is checked
     * in list order. It is skipped while the layout holds focus, so a tab the user is browsing is
     * not switched under them.
     */
    public final void refreshSlotFocusPanel() {

        Log.i(TAG,"refreshSlotFocusPanel focusPanel:"+focusPanel+"; curFocusPanel:"+curFocusPanel+"; "+timeSlots+"; hasFocus:"+layout.hasFocus());

        if(timeSlots != null && timeSlots.size() > 0) {
            for (TimeSlot slot : timeSlots) {
                if (isSlotTime(slot) && !layout.hasFocus()) {  //between slotStart and slotEnd
                    layout.refreshSubFocus(slot.index);
                    switchSubPanel(slot.index);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the cached sub-panel containers with a fresh response. A null or empty list, which
     * is also what the error path delivers, leaves the cache empty and dataReady unchanged, so the
     * network receiver will retry later.
     */
    public final void onGroupDataGot(List<Container> groupDataList) {

        groupContainers.clear();

        Log.i(TAG, "onGroupDataGeted groupDataList:" + groupDataList+"; groupList:"+groupContainers.size()+"; container:"+mContainer.id);

        if (groupDataList == null || groupDataList.size() <= 0) {
            return;
        }

        for (int i = 0; i < groupDataList.size(); i++) {
            groupContainers.put(i, groupDataList.get(i));
        }

        Log.i(TAG, "onGroupDataGeted curFocusPanel:" + curFocusPanel+"; focusPanel:"+focusPanel+"; groupList:"+groupContainers.size()+"; container:"+mContainer.id);
        setDataReady(true);
        // Posted rather than run inline, so the slot check runs after the current main-thread
        // task.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                refreshSlotFocusPanel();
            }
        });
    }

    @Override
    public View getView() {
        return layout;
    }

    @Override
    public void click(View view, List<Container> containers, List<Integer> list) {
        // A supplied list is modified in place, so the caller's list also gains this panel's
        // position and container.
        List<Integer> pList = list == null ? new ArrayList<Integer>() : list;
        List<Container> cList = containers == null ? new ArrayList<Container>() : containers;

        pList.add(mPosition);
        cList.add(mContainer);

        // Encodes the tab and item position by joining their decimal digits, then stores it as a
        // negative value so it cannot be mistaken for a normal position. Example: curFocusPanel 2
        // and a position of 5 give "25", so index 0 becomes -26. When more than two positions are
        // present the second one is used instead of the first.
        int pInfo = Integer.valueOf(String.valueOf(this.curFocusPanel) + String.valueOf(pList.size() > 2 ? pList.get(1) : pList.get(0)));
        pList.set(0, pInfo * -1 - 1);

        clickPresenter.click(mContext, view, cList, pList, "my_concern", "block_clicked", buildTrackParams());
    }

    public IItemClickPresenter clickPresenter = new HomeItemClickPresenter();

    @Override
    public void exposure(List<Container> containers, List<Integer> list) {
        // The page label depends on the hosting activity's class name; the default label is used
        // for any other or non-activity context.
        String pageName = "主页";
        if (mContext instanceof Activity) {
            String localname = ((Activity) mContext).getLocalClassName();
            if (localname.equals("SpecialTopicActivity")) {
                pageName = "专题页面";
            } else if (localname.equals("CommonListActivity")) {
                pageName = "二级页面";
            }
        }

        List<Integer> pList = list == null ? new ArrayList<Integer>() : list;
        List<Container> cList = containers == null ? new ArrayList<Container>() : containers;

        pList.add(mPosition);
        cList.add(mContainer);
        CheeseLog.debug(TAG, "exposure containers1: " + cList.size());
        for (int i = 0; i < cList.size(); i++) {
            CheeseLog.debug(TAG, "exposure containers2: " + cList.get(i).contentObject + ";i:" + i);
        }
        CheeseLog.debug(TAG, "exposure : " + buildTrackParams() + ";pageName:" + pageName);
        // The default page reports under "homepage"; both other pages report under "my_concern".
        if (pageName.equals("主页")) {
            exposurePresenter.panelExposureListener(this.mContext, cList, pList, "homepage", buildTrackParams());
        } else {
            exposurePresenter.panelExposureListener(this.mContext, cList, pList, "my_concern", buildTrackParams());
        }
    }

    /**
     * Records the title of the currently shown tab under "group_lable". A null groupData, an
     * out-of-range index or a null title (ConcurrentHashMap rejects null values) throws inside the
     * try, the exception is swallowed, and any earlier value stays in the map.
     */
    public final Map<String, String> buildTrackParams() {
        if(this.trackParams == null) {
            this.trackParams = new ConcurrentHashMap<>();
        }
        try{
            this.trackParams.put("group_lable", groupData.sub_panels.get(curFocusPanel).panel_title);
        }catch (Exception e){

        }
        return this.trackParams;
    }


    public IExposurePresenter exposurePresenter = new ExposureReporter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with addReceiver in setContainer, so that a destroyed panel no longer refetches
        // on network changes.
        HomeNetHandler.getInstance().removeReceiver(netReceiver);

        Log.i(TAG, "onDestroy curFocusPanel:" + curFocusPanel
                +"; focusPanel:"+focusPanel
                +"container:" + mContainer.id);

        layout.removeSwitchSubPanelCallback();
        // Resets the selection state, so a later setContainer starts from the cache or the
        // configuration rather than stale indexes.
        groupData = null;
        groupContainers.clear();
        setDataReady(false);
        focusPanel = 0;
        curFocusPanel = 0;

        if(layout != null){
            layout.onDestory();
        }

        Log.i(TAG, "onDestroy 2 curFocusPanel:" + curFocusPanel
                +"; focusPanel:"+focusPanel
                +"container:" + mContainer.id);
    }

    @Override
    public void onResume() {
        super.onResume();

        CheeseLog.debug(TAG, "onResume:" + mContainer.id);

        Log.i(TAG, "onResume curFocusPanel:" + curFocusPanel
                +"; focusPanel:"+focusPanel
                +"container:" + mContainer.id);
        // Focus is re-evaluated on every resume, so a day or time-slot change that happened while
        // paused takes effect.
        updateWeekFocus();

        // Slot switching needs the loaded sub-panel containers, so it waits until a response has
        // been stored.
        if (isDataReady()) {
            refreshSlotFocusPanel();
        }

        if(layout != null){
            layout.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i(TAG, "onPause curFocusPanel:" + curFocusPanel
                +"; focusPanel:"+focusPanel
                +"container:" + mContainer.id);

        if(layout != null){
            layout.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop curFocusPanel:" + curFocusPanel
                +"; focusPanel:"+focusPanel
                +"container:" + mContainer.id);

        if(layout != null){
            layout.onStop();
        }
    }

    @Override
    public void onLayoutHide(boolean isDirection) {
        CheeseLog.debug(TAG, "onLayoutHide,isPause＝" + isDirection+"; container:" + mContainer.id);

        Log.i(TAG, "onLayoutHide curFocusPanel:" + curFocusPanel
                +"; focusPanel:"+focusPanel
                +"container:" + mContainer.id);
        super.onLayoutHide(isDirection);
    }

    @Override
    public void onLayoutShow() {
        CheeseLog.debug(TAG, "onLayoutShow" + mContainer.id);

        Log.i(TAG, "onLayoutShow curFocusPanel:" + curFocusPanel
                +"; focusPanel:"+focusPanel
                +"container:" + mContainer.id);

        super.onLayoutShow();

        // Same re-evaluation as onResume, so that re-showing a hidden panel also picks up a new
        // day or time slot.
        updateWeekFocus();
        if (isDataReady()) {
            refreshSlotFocusPanel();
        }

    }

    @Override
    public boolean onTopBoundary(View view, Container container, int position) {

        Log.i(TAG, "GroupPresenter onTopBoundary:" + layout.getmTopFirstView()

                +"; "+curFocusPanel
        );

        // A y of 0 is treated as the top row; focus then moves to the layout's top view (its tab
        // strip, going by its name) instead of leaving the panel.
        if (container.y == 0) {
            if (layout.getmTopFirstView() != null) {
                layout.getmTopFirstView().requestFocus();
                return true;
            }

        }
        // Reported with the group's own container and position, because the outer listener knows
        // this panel, not its inner items.
        if (mBoundaryListener != null) {
            return mBoundaryListener.onTopBoundary(view, mContainer, mPosition);
        }
        return false;
    }

    @Override
    public boolean onTopBoundary(View view, int position) {
        if (mBoundaryListener != null) {
            return mBoundaryListener.onTopBoundary(view, mContainer, mPosition);
        }
        return false;
    }

    @Override
    public boolean onLeftBoundary(View view, int position) {
        if (mBoundaryListener != null) {
            return mBoundaryListener.onLeftBoundary(view, mContainer, mPosition);
        }
        return false;
    }

    @Override
    public boolean onRightBoundary(View view, Container container, int position) {
        if (mBoundaryListener != null) {

            // Right presses leave the panel when there is a single item, on the last item, or when
            // the next item sits in a different row (different y). Otherwise false lets the layout
            // move focus within the row. Example: items at positions 3 and 4 with y 0 and 1 send a
            // right press at 3 outward.
            if (this.layout.getAdapter().getItemCount() == 1) {
                return mBoundaryListener.onRightBoundary(view, mContainer, mPosition);
            }

            Log.i(TAG, "GroupPresenter:" + position + "; " + this.layout.getAdapter().getItemCount() + "; " + container.y);
            if (position == this.layout.getAdapter().getItemCount() - 1) {
                return mBoundaryListener.onRightBoundary(view, mContainer, mPosition);
            } else {
                Container nextContainer = displayContainer.contents.get(position + 1);
                Log.i(TAG, "GroupPresenter:" + position + "; " + this.layout.getAdapter().getItemCount() + "; " + container.y + "; " + nextContainer.y);
                if (nextContainer.y != container.y) {  //下一项不在同一行时交给外层处理
                    return mBoundaryListener.onRightBoundary(view, mContainer, mPosition);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onRightBoundary(View view, int position) {
        if (mBoundaryListener != null) {
            return mBoundaryListener.onRightBoundary(view, mContainer, mPosition);
        }
        return false;
    }

    @Override
    public boolean onDownBoundary(View view, int position) {
        if (mBoundaryListener != null) {
            return mBoundaryListener.onDownBoundary(view, mContainer, mPosition);
        }
        return false;
    }

    @Override
    public boolean onOtherKeyEvent(View view, int keyCode, int position) {
        return false;
    }

    /**
     * Forwards visibility to the layout's show and hide hooks, passing false as the hide argument.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (layout != null) {
            if (visible) {
                layout.onLayoutShow();
            } else {
                layout.onLayoutHide(false);
            }
        }
    }

    @Override
    public void setOnBoundaryListener(com.rentator.presenter.OnBoundaryListener mBoundaryListener) {
        // The outer listener is stored by the base class, while the layout reports to this
        // presenter, which decides whether to handle an event or pass it on.
        super.setOnBoundaryListener(mBoundaryListener);
        if (layout != null) {
            layout.setOnBoundaryListener(this);
        }
    }

    @Override
    public View getTopFirstView() {
        if (layout != null) {
            Log.i(TAG, "GroupPresenter getTopFirstView:" + layout.getmTopFirstView()+"; "+curFocusPanel);
            return layout.getmTopFirstView();
        }
        return null;
    }

    /**
     * Requests every sub-panel container in one call, sending the panel_id list as a JSON array
     * string. Both result paths clear gettingData and hand the result to onGroupDataGot on the
     * main thread. A call that arrives while a request is in flight is dropped, not queued.
     */
    public void getGroupInfo(Container container) {
        Log.i(TAG, "getGroupInfo container:" + container.id + ", mGettingData:" + gettingData.get());

        if (!gettingData.get()) {
            gettingData.set(true);
            String formID = container.id;

            GroupData groupData = (GroupData) container.contentObject;
            List<String> ids = new ArrayList<>();
            if (groupData != null
                    && groupData.sub_panels != null
                    && groupData.sub_panels.size() > 0) {

                for (int i = 0; i < groupData.sub_panels.size(); i++) {
                    ids.add(groupData.sub_panels.get(i).panel_id);
                }

                // For example, ids "a" and "b" become the string ["a","b"].
                String containerIDs = JSON.toJSONString(ids);

                HttpCallback<List<Container>> callback = new HttpCallback<List<Container>>() {

                    @Override
                    public void callback(final List<Container> groupDataList) {
                        CheeseLog.debug(TAG, "getGroupInfo onNext !! data= " + groupDataList + "container:"+mContainer.id);
                        gettingData.set(false);
                        MainThreadRunner.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                onGroupDataGot(groupDataList);
                            }
                        });
                    }

                    @Override
                    public void error(Throwable e) {
                        MainThreadRunner.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // Errors pass null, which empties the cache without marking data
                                // ready.
                                onGroupDataGot(null);
                            }
                        });
                        gettingData.set(false);
                        CheeseLog.debug(TAG, "getGroupInfo onError !! \n" + e.toString());

                    }
                };

                GroupHttp.getInstance().getGroupInfo(callback,
                        formID, TYPE,
                        containerIDs, container.formId,
                        PluginHttpMethod.homeConfig);
            }
        }
    }

    public void setDataReady(boolean isReady) {
        CheeseLog.debug(TAG,"onDataReady isReady:"+isReady+"; mContainer:"+mContainer.id);
        dataReady.set(isReady);
    }

    public final boolean isDataReady() {
        CheeseLog.debug(TAG,"isDataReady mDataReady:"+dataReady.get());
        return dataReady.get();
    }

    @Override
    public void switchSubPanel(int index) {
        Log.i(TAG, "switchSubPanel curFocusPanel:" + curFocusPanel
                +"; focusPanel:"+focusPanel
                +"; id:"+index
                +"; groupList:" + groupContainers
                +"; container:" + mContainer.id
        );

        if(this.curFocusPanel == index){
            return;
        }
        this.curFocusPanel = index;

        // size() > index works as a bounds check only because the keys run contiguously from 0.
        if (groupContainers != null && groupContainers.size() > index) {
            Container container = groupContainers.get(index);
            groupData = (GroupData) container.contentObject;
            displayContainer = container;

            updateChildOnExposure(container);

            super.setContainer(container);
            // The layout's UI refresh is skipped on high-memory devices.
            if (!MemoryInfo.isHighMemory()) {
                layout.refrehsUI();
            }

            GroupHttp.getInstance().putGroupInfo(this.groupContainerId,
                    this.curFocusPanel, container);
        } else {
            getGroupInfo(mContainer);
            SkyToastHelper.showShortToast(mContext,
                    mContext.getString(R.string.group_panel_loading));
        }

        // Removing the pending report first means rapid tab changes produce one exposure 1500 ms
        // after the last switch.
        getView().removeCallbacks(expsure);
        getView().postDelayed(expsure, 1500);
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives an index from 0 to
     * 6.
     */
    public static String getTodayWeekName() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);
        return WEEKDAY_NAMES[day - 1];
    }

    /**
     * 解析子面板extra中以逗号分隔的开始和结束时间
     *
     * @param slot
     */
    public void parseSlotTime(TimeSlot slot) {
        Log.i(TAG, "spareData slotTime.slotExtra:" + slot.extra
                + "; mContainer:" + mContainer.id
        );
        // The 'Z' is a quoted literal and no time zone is set, so the text is read as wall-clock
        // time in the device's default zone, not as UTC.
        final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {
            String[] timeExras = slot.extra.split(",");
            // Only empty fields are filled, so re-parsing a slot keeps times already set.
            if (slot.slotStart == null) {
                slot.slotStart = sdf3.parse(timeExras[0]);
            }
            // Without a second value slotEnd stays null, and isSlotTime then never matches this
            // slot; a parse failure likewise leaves a field null.
            if (slot.slotEnd == null && timeExras.length > 1) {
                slot.slotEnd = sdf3.parse(timeExras[1]);
            }

            Log.i(TAG, "spareData slotTime.slotStart:" + slot.slotStart
                    + "; slotEnd:" + slot.slotEnd
            );

        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

    /**
     * Returns a Date whose default-zone wall clock equals the given moment's UTC wall clock,
     * matching how parseSlotTime reads slot times. Example: 10:00 on a UTC+8 device formats as
     * 02:00 UTC, which is then parsed back as 02:00 local. Any failure returns null.
     */
    public Date toUtcDate(Date date1) {
        Date date2 = null;
        try {
            TimeZone utc = TimeZone.getTimeZone("UTC");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(utc);
            String nowAsISO = sdf.format(date1);
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Log.i(TAG, "isSlotTime currentTime_2 nowAsISO:" + nowAsISO);
            date2 = sdf3.parse(nowAsISO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date2;
    }

    public final boolean isSlotTime(TimeSlot slot) {
        Date now = new Date();

        Date currentTime = toUtcDate(now);

        Log.i(TAG, "isSlotTime currentTime_2:" + currentTime
                + "; slotStart:" + slot.slotStart
                + "; slotEnd:" + slot.slotEnd
        );

        // A null current time or a slot with a missing bound never matches.
        if (currentTime != null && slot.slotStart != null && slot.slotEnd != null) {

            Log.i(TAG, "isSlotTime currentTime_2:" + currentTime.toString()
                    + "; slotStart:" + slot.slotStart.toString()
                    + "; slotEnd:" + slot.slotEnd.toString()
            );

            Log.i(TAG, "isSlotTime after:" + currentTime.after(slot.slotStart)
                    + "; before:" + currentTime.before(slot.slotEnd)
            );
            // Both bounds are strict, so a moment exactly at slotStart or slotEnd is outside the
            // slot.
            if (currentTime.after(slot.slotStart) && currentTime.before(slot.slotEnd)) {  //between slotStart and slotEnd
                return true;
            }

        }
        return false;
    }

    /**
     * One sub-panel's time window: index is the sub-panel position, -1 until set, and extra holds
     * the raw "start,end" text that parseSlotTime turns into the two dates.
     */
    public static class TimeSlot {
        public int index = -1;
        public Date slotStart = null;
        public Date slotEnd = null;
        public String extra;
    }
}
