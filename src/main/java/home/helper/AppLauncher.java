/*
 * Starts other screens of the TV app by building Intents: mostly implicit actions in a private
 * namespace, plus a few explicit activity classes and system settings pages. Most launchers set
 * needApprove to false and pass ids through extras. The "index" extra is put as a String in some
 * calls and as an int in others (startVideoPlayList, openWbSearch), so a receiver must read the
 * matching type. Most calls wrap startActivity in a try and only print the exception, so a missing
 * target leaves the user where they are.
 */
package home.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.personal.ui.PersonalHomeActivity;
import app.analytics.EventTracker;
import app.data.format.ItemFormatter;

import com.obvevo.home.presenter.click.IClickPresenter;
import com.obvevo.home.ui.miteza.MiteZaActivity;
import com.obvevo.movie.MyFollowActivity;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.webview.MyWebviewActivity;
import com.rentator.model.OnClickData;

import java.util.ArrayList;

public class AppLauncher {
    /**
     * Created on the first getInstance call and kept for the process; later calls return it
     * whatever context they pass.
     */
    public static AppLauncher instance;
    /**
     * Click payload set from outside and read by clickHomeApp; while it is null that method does
     * nothing.
     */
    public OnClickData homeAppDownLoadClick;
    /**
     * Context used by the instance method openMiteZa; via getInstance it is the application
     * context.
     */
    public Context context;

    public AppLauncher(Context context) {
        this.context = context;
    }

    public static AppLauncher getInstance(Context context) {
        if (instance == null) {
            // The argument is not used: the instance is built on the application context, so the
            // singleton holds no Activity.
            instance = new AppLauncher(AppContext.appContext);
        }
        return instance;
    }


    public static void openKnowledgeClassify(Context context, String categoryNameId) {
        try {
            // No NEW_TASK flag is added, so a non-Activity context can make startActivity throw,
            // which the catch below only prints.
            Intent intent = new Intent("selsarix.intent.u14.classify.knowledge");
            intent.putExtra("knowledge_first_id", categoryNameId);
            intent.putExtra("needApprove", false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoadError(final Context context, String msg) {
        // Hops to the main thread so this can be called from any thread; the toast goes through
        // the application context.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                SkyToastHelper.showShortToast(AppContext.appContext, "加载页面失败");
            }
        });
    }

    /**
     * 打开网络设置
     */
    public static void openNetworkSettings(Context context) {
        try {
            // Tries four settings screens from most to least specific; each step returns on
            // success, and only ActivityNotFoundException moves on to the next.
            Intent intent = new Intent("android.settings.NETWORK_OPERATOR_SETTINGS");
            // Only this first attempt adds NEW_TASK; the later ones rely on the caller's context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException e) {

        }

        try {
            // Second choice: Wi-Fi settings restricted to activities in the Android TV launcher
            // category.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS)
                    .addCategory("android.intent.category.LEANBACK_LAUNCHER");
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException e1) {

        }

        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException e2) {

        }


        try {
            // Last resort is the general settings screen; if even that is missing the error is
            // only printed.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e3) {
            e3.printStackTrace();
        }

    }

    public static void openAbout(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("selsarix.intent.cheese.about");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickHomeApp(final IClickPresenter downLoadCallback) {
        CheeseLog.debug("StartAppByHome", "startAPP...come in, homeAppDownLoadClick=" + homeAppDownLoadClick);
        // Reads the field once into a local, so the null check and the call see the same value.
        OnClickData clickData = homeAppDownLoadClick;
        if (clickData == null) {
            return;
        }
        try {
            // Always passes the application context and this app's package name, not the caller's;
            // a null callback throws here and is only logged below.
            downLoadCallback.clickItem(AppContext.appContext, clickData, AppContext.appContext.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            CheeseLog.debug("StartAppByHome", "error:" + e.toString());
        }
    }


    public static void openDetailInfo(Context context, int video_id, String type) {
        try {
            Intent intent = new Intent();
            intent.setAction("selsarix.intent.u14.detailinfo");
            intent.putExtra("type", type);
            // video_id goes out as a String under "index", not as an int.
            intent.putExtra("index", video_id + "");
            intent.putExtra("needApprove", false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openWebview(String url, boolean needBg) {
        try {
            CheeseLog.info2("lgx", "LocalWebview--url-->" + url);
            // Explicit target in this app; the application context is not an Activity, hence
            // NEW_TASK below.
            Intent intent = new Intent(AppContext.appContext, MyWebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("needBg", needBg);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openMyFollow(String category) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", category);
            intent.putExtra("needApprove", false);
            intent.setClass(AppContext.appContext, MyFollowActivity.class);
            AppContext.appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPage(int position) {
        try {
            Intent intent = new Intent();
            intent.putExtra("needApprove", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(AppContext.appContext, PersonalHomeActivity.class);
            AppContext.appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSearch(Context context) {
        try {
            Intent intent = new Intent("selsarix.intent.cheese.search");
            // setPackage limits resolution to that one package, so no other app that declares the
            // action can receive it.
            intent.setPackage("com.obvevo.tv.yst");
            intent.putExtra("needApprove", false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openMiteZa() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses the instance's context rather than a parameter; with the application context
            // from getInstance, NEW_TASK is what lets the start go through.
            intent.setClass(context, MiteZaActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openHome() {

        // The intent is built outside the try and only ActivityNotFoundException is caught, so
        // other failures from startActivity reach the caller.
        Intent intent = new Intent("selsarix.intent.action.U14.HOME");
        intent.setPackage("com.obvevo.tv.yst");
        intent.putExtra("needApprove", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openDetailById(Context context, String id, String rec_id) {

        try {
            Intent intent = new Intent("selsarix.intent.u14.detailinfo");
            // id and rec_id travel as "id" and "videoId" with the fixed type "authlist".
            intent.putExtra("id", id);
            intent.putExtra("videoId", rec_id);
            intent.putExtra("type", "authlist");
            intent.putExtra("needApprove", false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的关注 页面
     */
    public static void openMyFollowDetail(Context context, int index, String videoId) {
        try {
            Intent intent = new Intent();
            intent.setAction("selsarix.intent.u14.detailinfo");
            intent.putExtra("type", "my_follow");
            intent.putExtra("index", index + "");
            intent.putExtra("id", videoId);
            intent.putExtra("needApprove", false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSearchResult(Context context, ArrayList<String> videoIdList, int index) {

        try {
            Intent intent = new Intent();
            intent.setAction("selsarix.intent.u14.detailinfo");
            intent.putExtra("needLoadList", false);
            intent.putExtra("needFullSceen", true);
            intent.putExtra("needApprove", false);

            // The id list goes in a Bundle merged into the intent's extras, so the receiver reads
            // listData like any other extra.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("listData", videoIdList);
            intent.putExtras(bundle);
            intent.putExtra("type", "search_result");
            intent.putExtra("index", index + "");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAuthor(Context context, int id) {
        try {
            Intent intent = new Intent("selsarix.intent.action.U14.AUTHOR_PAGE");
            // The int id is sent as a String, e.g. 42 becomes "42".
            intent.putExtra("author_id", id + "");
            intent.putExtra("needApprove", false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void startVideoPlayList(Context context, String id, String category_id, String title, String rec_id, int position) {
        CheeseLog.debug("lh-classify", "startVideoPlayListOnKnowledge id: " + id + " filter: " + category_id + " categoryName: " + title);
        // A "suixinkan" id is routed to the follow-heart screen with an ItemData built from the
        // arguments and an empty video id; any other id opens the list detail with position as an
        // int index.
        if (TextUtils.equals(id, "suixinkan")) {
            ItemData itemData = ItemFormatter.createItemData(id, category_id, title, rec_id);
            startFollowHeartVideo(context, itemData, "");
        } else {
            Intent intent = new Intent("selsarix.intent.u14.detailinfo");
            intent.putExtra("id", id);
            intent.putExtra("listId", category_id);
            intent.putExtra("index", position);
            intent.putExtra("type", "list");
            intent.putExtra("title", title);
            intent.putExtra("needApprove", false);
            // Unlike most launchers here nothing catches a failed start, so
            // ActivityNotFoundException reaches the caller and the tracking call below is skipped.
            context.startActivity(intent);
        }
        // Tracked after either branch, keyed by the id argument.
        EventTracker.getInstance().knowledgeCategoryKnowledgeClicked(id);
    }

    /**
     * 点击 随心看 播放
     */
    public static void startFollowHeartVideo(
            Context context, ItemData data, String video_id) {
        // data must be non-null; it is dereferenced for this log line before anything else.
        CheeseLog.debug("lh-classify", "startVideoPlayByFollowHeart id: " + video_id + " " + data.getCategory_id());
        Intent intent = new Intent("selsarix.intent.u14.followheart");
        intent.putExtra("id", video_id);
        // Category "suixinkan" sends only rec_id; any other category sends its name as title
        // together with its id.
        if (TextUtils.equals(data.getCategory_id(), "suixinkan")) {
            intent.putExtra("rec_id", data.getRec_id());
        } else {
            intent.putExtra("title", data.getCategory_name());
            intent.putExtra("category_id", data.getCategory_id());
        }
        intent.putExtra("needApprove", false);
        // No try: a missing handler throws to the caller and the tracking call is skipped.
        context.startActivity(intent);
        EventTracker.getInstance().knowledgeCategoryVideoClicked(data.getCategory_id(), video_id);
    }

    /**
     * 打开首页tab
     */
    public static void openHomeTab(String tabCode) {
        // Same target as openHome, plus focus_tab_id carrying the tab code.
        Intent intent = new Intent("selsarix.intent.action.U14.HOME");
        intent.setPackage("com.obvevo.tv.yst");
        intent.putExtra("needApprove", false);
        intent.putExtra("focus_tab_id", tabCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openWbSearch(Context context, String listId, String title, final int index) {
        // Sends index as an int and adds no needApprove extra.
        Intent intent = new Intent("selsarix.intent.u14.detailinfo");
        intent.putExtra("listId", listId);
        intent.putExtra("index", index);
        intent.putExtra("type", "WB_search");
        intent.putExtra("title", title);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开热搜页
     */
    public static void openHotSearch(Context context, String hotIndex) {
        // hotIndex is passed on unchanged as a String under "index".
        Intent intent = new Intent("selsarix.intent.cheese.hotsearch");
        intent.putExtra("index", hotIndex);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
