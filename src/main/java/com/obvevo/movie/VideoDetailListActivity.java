/*
 * Plays a list of videos whose data source is chosen from the list type in the launching intent.
 * Each (re)load runs resetFields, then parseIntent, then setupPresenter, which dispatches to one
 * MainVideoPresenter load method. onCreate builds the presenter once; onNewIntent and onResume
 * repeat the reset-parse-setup cycle on that same presenter. needReload is set on creation and on
 * a new intent and cleared in onStop, so onResume reloads only when returning from a stopped
 * state. onDestroy clears the shared video loader caches unless the list type is followYourHeart.
 */
package com.obvevo.movie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.BackHomeActivity;
import app.core.main.account.AccountManager;
import app.analytics.EventTracker;
import app.movie.dataloader.video.AccountCollectionLoader;
import app.movie.dataloader.video.AccountFavoriteLoader;
import app.movie.dataloader.video.AccountOwnVideoLoader;
import app.movie.dataloader.video.AccountVideoThirdLoader;
import app.movie.dataloader.video.BriefVideoLoader;
import app.ui.CsLogger;
import app.ui.ViewUtils;
import model.registry.DeviceUtil;

import com.alibaba.fastjson.JSON;
import com.obvevo.movie.active.extra.ActiveExtra;
import com.obvevo.movie.dangle.manager.IotPushMessageManager;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.videolist.main.presenter.MainVideoPresenter;

import java.util.ArrayList;

public class VideoDetailListActivity extends BackHomeActivity {

    /**
     * Filled by parseIntent; resetFields sets them to "" first so values absent from a new intent
     * do not carry over. panelId is assigned only for subject and subject_list types.
     */
    public String videoId, listType, listId, itemId, panelId, categoryId, recId, title;
    /**
     * True after onCreate or onNewIntent and false after onStop; onResume reloads only while it is
     * false.
     */
    public boolean needReload;
    public int index;
    /**
     * Read only by the search_result branch of setupPresenter.
     */
    public ArrayList<ItemData> itemList;
    public MainVideoPresenter presenter;
    /**
     * parseIntent sets it to true when the extra is absent.
     */
    public boolean needLoadList = false;
    public boolean fullScreen;
    /**
     * Parsed only in onCreate and handed to the presenter there; it is nulled in onStop and
     * onDestroy and is not parsed again on later resumes.
     */
    public ActiveExtra activeExtra;

    /**
     * Any parse exception is logged and leaves activeExtra at its previous value, which is null in
     * onCreate.
     */
    public final void parseActiveIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String activeExtrasJson = intent.getStringExtra("shortVideo_Active");
            CsLogger.info("VideoDetailListActivity", "initActiveIntent activeExtrasJson = " + activeExtrasJson);
            if (!TextUtils.isEmpty(activeExtrasJson)) {
                try {
                    activeExtra = JSON.parseObject(activeExtrasJson, ActiveExtra.class);
                } catch (Exception e) {
                    CsLogger.info("VideoDetailListActivity", "initActiveIntent parse Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                CsLogger.info("VideoDetailListActivity", "initActiveIntent mActiveExtra = " + activeExtra);
            }
        }
    }

    /**
     * The scale factor goes back to 1.0 on every parse, so only subject_list ends with 0.9. A
     * non-empty type extra wins over the intent action.
     */
    public final void parseIntent() {
        DeviceUtil.setScaleFactor(1.0F);
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
            listType = intent.getStringExtra("type");
        } else if ("selsarix.intent.u14.followheart".equals(intent.getAction()) || "selsarix.intent.u14.recommend".equals(intent.getAction())) {
            listType = "followYourHeart";
        }
        //subject与subject_list类型需要传入专题id，subject_list另设缩放比例
        if (TextUtils.equals("subject_list", listType)) {
            DeviceUtil.setScaleFactor(0.9F);

            // panelId may come as a string or an int extra: "12" and 12 both give "12", and an
            // absent extra gives null because the int default -1 is treated as absent.
            if (!TextUtils.isEmpty(intent.getStringExtra("panelId"))) {
                panelId = intent.getStringExtra("panelId");
            } else {
                if ((-1) == intent.getIntExtra("panelId", -1)) {
                    panelId = null;
                } else {
                    panelId = String.valueOf(intent.getIntExtra("panelId", -1));
                }
            }
        }

        // Same panelId rule as subject_list, without the scale change.
        if (TextUtils.equals("subject", listType)) {
            if (!TextUtils.isEmpty(intent.getStringExtra("panelId"))) {
                panelId = intent.getStringExtra("panelId");
            } else {
                if ((-1) == intent.getIntExtra("panelId", -1)) {
                    panelId = null;
                } else {
                    panelId = String.valueOf(intent.getIntExtra("panelId", -1));
                }
            }
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("listId")))
            listId = intent.getStringExtra("listId");

        if (!TextUtils.isEmpty(intent.getStringExtra("id")))
            itemId = intent.getStringExtra("id");

        if (!TextUtils.isEmpty(intent.getStringExtra("videoId")))//视频ID
            videoId = intent.getStringExtra("videoId");

        // A string extra wins over an int extra: "5" gives 5, and with neither present index is 0.
        if (!TextUtils.isEmpty(intent.getStringExtra("index"))) //选中位置
            index = Integer.parseInt(intent.getStringExtra("index"));
        else
            index = intent.getIntExtra("index", 0);

        if (!TextUtils.isEmpty(intent.getStringExtra("category_id")))
            categoryId = intent.getStringExtra("category_id");

        if (!TextUtils.isEmpty(intent.getStringExtra("rec_id")))
            recId = intent.getStringExtra("rec_id");

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) //标题（可以不传）
            title = intent.getStringExtra("title");

        needLoadList = intent.getBooleanExtra("needLoadList", true);//是否需要加载列表数据

        fullScreen = intent.getBooleanExtra("needFullSceen", false);//是否需要直接全屏
        // When extras exist, itemList is replaced by a new list even without listData, so any
        // earlier list is dropped.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            ArrayList<String> jsonArray = bundle.getStringArrayList("listData");  //接收到的列表数据
            itemList = new ArrayList<>();
            if (jsonArray != null) {
                itemList = new ArrayList<>();
                for (String json : jsonArray) {
                    ItemData item = JSON.parseObject(json, ItemData.class);    //解析
                    // Each item's duration string is parsed as an integer and replaced by its
                    // ViewUtils.formatTime text.
                    item.setDuration(ViewUtils.formatTime(Integer.parseInt(item.getDuration()), false));   //格式化视频时长
                    itemList.add(item);
                }
            }
        }
    }

    /**
     * needLoadList and fullScreen are left alone here because parseIntent always overwrites them;
     * itemList is replaced only when extras exist.
     */
    public final void resetFields() { //重置参数
        videoId = "";
        listType = "";
        listId = "";
        itemId = "";
        videoId = "";
        index = 0;
        categoryId = "";
        recId = "";
        title = "";
        panelId = "";
    }

    /**
     * listType is never null here because resetFields runs first; an empty listType matches no
     * branch, so nothing is loaded.
     */
    public final void setupPresenter() {//根据列表类型加载数据
        // Auto full screen is enabled when the intent asked for it or when
        // IotPushMessageManager.needReportMessage is set.
        presenter.setAutoFullScreen(fullScreen || IotPushMessageManager.needReportMessage);
        if (listType.equals("list")) {
            if (!TextUtils.isEmpty(title))
                presenter.showTitle(title);
            presenter.loadListByIndex(listId, index, null);
        } else if (listType.equals("my_collect") || listType.equals("my_like") || listType.equals("my_history") || listType.equals("my_learned") || listType.equals("my_interest") || listType.equals("my_bore")) {
            // Account lists are keyed by the access token instead of a list id.
            presenter.loadListByIndex(AccountManager.getAccessToken(), index, null);
        } else if (listType.equals("my_follow")) {
            // Without a videoId the list is loaded by position; with one it is loaded by video and
            // item id.
            if (TextUtils.isEmpty(videoId)) {
                presenter.loadListByIndex(itemId, index, null);
            } else {
                presenter.loadListByType(videoId, itemId);
            }
        } else if (listType.equals("authlist")) {
            presenter.loadListByType(videoId, itemId);
        } else if (listType.equals("follow_video")) {
            presenter.loadListByIndex(itemId, index, null);
        } else if (listType.equals("subject") || listType.equals("ranking") || listType.equals("WB_search")) {
            if (!TextUtils.isEmpty(title)) {
                presenter.showTitle(title);
            }
            presenter.loadListByIndex(listId, index, panelId);
        } else if (listType.equals("followYourHeart")) {
            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.video_follow_title_new);
            }
            presenter.showTitle(title);
            presenter.loadListBySearch(itemId, categoryId, recId);
        } else if (TextUtils.equals(listType, "search_result")) {
            presenter.setListData(itemList, needLoadList, index);
        } else if (TextUtils.equals("subject_list", listType)) {
            if (!TextUtils.isEmpty(title)) {
                presenter.showTitle(title);
            }
            presenter.loadSubjectList(listId, index, panelId);
        }
    }

    @Override
    public void onBackPressed() {
        // The progress is saved after super.onBackPressed.
        super.onBackPressed();
        if (presenter != null)
            presenter.saveProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CsLogger.info("VideoDetailListActivity", "VideoDetailListActivity onCreate");
        // resetFields must come before parseIntent, and parseIntent before the presenter is built,
        // because the constructor takes listType.
        resetFields();
        parseIntent();
        needReload = true;//首次创建无需在onResume中重新加载
        parseActiveIntent();//解析传入的标识参数

        presenter = new MainVideoPresenter(this, listType);//初始化列表明细UI
        setContentView(presenter.createView(true));
        setupPresenter();
        //初始化焦点显示
        presenter.createView(true).post(new Runnable() {
            @Override
            public void run() {
                presenter.focusPlayerOrRelate();
            }
        });

        if (activeExtra != null) presenter.setActiveExtra(activeExtra);

        // Paired with exit in onStop; onRestart calls init again after a stop.
        IotPushMessageManager.getInstance().init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activeExtra = null;//重置

        //清理缓存
        if (listType != null && !listType.equals("followYourHeart")) { // 全清理缓存
            BriefVideoLoader.getInstance().clearCache();
            AccountCollectionLoader.getInstance().clearCache();
            AccountVideoThirdLoader.getInstance().clearCache();
            AccountFavoriteLoader.getInstance().clearCache();
            AccountOwnVideoLoader.getInstance().clearCache();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent comes first so parseIntent, which reads getIntent, sees the new intent.
        setIntent(intent);
        super.onNewIntent(intent);
        CsLogger.info("VideoDetailListActivity", "VideoDetailListActivity onNewIntent");

        if (null != presenter) {
            presenter.resetLayout();
            needReload = true;
            resetFields();//使用新Intent重新解析
            parseIntent();
            // The presenter gets the new list type before setupPresenter dispatches on it.
            presenter.changeListType(listType);
            setupPresenter();
            //初始化焦点显示
            presenter.focusPlayerOrRelate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is released only when the activity is finishing, not on a plain pause.
        if (isFinishing()) {
            presenter.release();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        IotPushMessageManager.getInstance().init(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CsLogger.info("VideoDetailListActivity", "VideoDetailListActivity onResume--" + needReload);
        // The list is reloaded only when returning after onStop, while no relate tip is showing.
        if (null != presenter && !presenter.isRelateTipShowing() && !needReload) {
            resetFields();//使用当前Intent重新解析
            // Clears the old list before the current intent is parsed again; unlike onNewIntent,
            // the layout and list type are not reset.
            presenter.clearList();
            parseIntent();
            setupPresenter();
            //初始化焦点显示
            presenter.focusPlayerOrRelate();
        }
        //列表页面展示统计
        EventTracker.getInstance().videolistPageShow(presenter.getListTypeValue(), presenter.getListSubTypeValue());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the next onResume reload the list from the current intent.
        needReload = false;
        IotPushMessageManager.getInstance().exit();
        if (presenter != null) {
            presenter.pausePlayer();
        }


        //variables clean up
        activeExtra = null;//重置
    }
}
