package com.obvevo.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cheese.base.device.install.download.DownloadInfo;
import app.cheese.base.device.install.download.DownloadInstallManager;
import app.core.main.account.AccountManager;
import app.home.plugin.data.MajorPluginData;

import com.obvevo.home.presenter.HomePresenter;
import com.obvevo.home.system.app.download_install.HomeAppDownloadInstallListener;
import com.obvevo.home.ui.appdownloadtips.AppDownloadTipsLayout;
import com.obvevo.home.ui.appdownloadtips.DownLoadStatus;
import com.obvevo.home.ui.personal.view.PersonalOptiontLayout;
import com.obvevo.home.ui.reference.author.AuthorBririRelReferenceView;
import com.obvevo.home.ui.reference.videoReference.VideoReferenceView;
import com.obvevo.movie.AuthorMainPageActivity;
import com.obvevo.movie.StandInApp;
import com.obvevo.movie.VideoDetailListActivity;

import home.license.LicenseChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HomePageActivityTest {

    /** Opened as the splash opens it: tabs from the server, the focused page built, and the licence refusal shown. */
    @Test
    public void buildsTheServerTabsBehindTheLicenceCheck() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        HomePresenter presenter = (HomePresenter) home.presenter;

        assertTrue(StandInApp.waitFor(() -> presenter.majorPluginList != null && presenter.majorPluginList.size() == 5
                && presenter.majorPluginList.get(0).plugin != null && presenter.majorPluginList.get(0).plugin.getView() != null
                && presenter.majorPluginList.get(0).plugin.getView().getChildCount() > 0
                && LicenseChecker.instance != null && LicenseChecker.instance.dialog != null));
        List<Integer> tabIds = new ArrayList<>();
        for (MajorPluginData page : presenter.majorPluginList) tabIds.add(page.tagId);
        assertEquals(Arrays.asList(1, 2, 3, 4, -101), tabIds);
        assertTrue(LicenseChecker.instance.dialog.isShowing());

        // The home page's download tips hear the download and install events.
        DownloadInfo info = new DownloadInfo();
        info.packageName = "com.example.game";
        info.url = "小游戏";
        for (HomeAppDownloadInstallListener l : DownloadInstallManager.getInstance().listeners.keySet()) l.onDownloadProcess("k", 42, info);
        assertTrue(StandInApp.waitFor(() -> tips() != null && tips().tips.getText().toString().contains("小游戏 42%")));
        for (HomeAppDownloadInstallListener l : DownloadInstallManager.getInstance().listeners.keySet()) l.onInstallSuccess("k", info);
        assertTrue(StandInApp.waitFor(() -> tips().downLoadStatus == DownLoadStatus.INSTALL_SUCESS && tips().btnLayout.getVisibility() == View.VISIBLE));
    }

    /** 我的 with a followed author and a rated video: the author block opens the author page, the video block the video list page. */
    @Test
    public void myTabOpensTheFollowedAuthorAndTheRatedVideo() {
        Application app = RuntimeEnvironment.getApplication();
        userFollowingAndRating();
        View root = openMyTab().get().getWindow().getDecorView();
        assertTrue(StandInApp.waitFor(() -> find(root, AuthorBririRelReferenceView.class, "老周讲科学") != null
                && find(root, VideoReferenceView.class, "冰箱里的热力学") != null));

        find(root, AuthorBririRelReferenceView.class, "老周讲科学").topLayout.performClick();
        assertEquals(AuthorMainPageActivity.class.getName(), app.getPackageManager()
                .resolveActivity(shadowOf(app).getNextStartedActivity(), 0).activityInfo.name);
        find(root, VideoReferenceView.class, "冰箱里的热力学").performClick();
        assertEquals(VideoDetailListActivity.class.getName(), app.getPackageManager()
                .resolveActivity(shadowOf(app).getNextStartedActivity(), 0).activityInfo.name);
    }

    /** 我的 after the user empties the lists and comes back: the list panels go and all four shortcuts show again. */
    @Test
    public void myTabShowsAllFourShortcutsAgainOnceTheListsAreEmpty() {
        StandInServer.UserState user = userFollowingAndRating();
        ActivityController<HomePageActivity> home = openMyTab();
        View root = home.get().getWindow().getDecorView();
        assertTrue(StandInApp.waitFor(() -> find(root, AuthorBririRelReferenceView.class, "老周讲科学") != null
                && find(root, PersonalOptiontLayout.class, "收藏") != null));

        user.follows.clear();
        user.likes.clear();
        home.pause().stop().restart().start().resume();
        assertTrue(StandInApp.waitFor(() -> find(root, AuthorBririRelReferenceView.class, "老周讲科学") == null
                && find(root, PersonalOptiontLayout.class, "关注") != null && find(root, PersonalOptiontLayout.class, "收藏") != null
                && find(root, PersonalOptiontLayout.class, "观看记录") != null && find(root, PersonalOptiontLayout.class, "评价过的视频") != null));
    }

    /** The signed-in user's server state, following author 1002 and having rated video 2005. */
    private static StandInServer.UserState userFollowingAndRating() {
        assertTrue(StandInApp.waitFor(() -> !TextUtils.isEmpty(AccountManager.getAccessToken())));
        StandInServer.UserState user = StandInApp.server.user(AccountManager.getAccessToken());
        user.follows.add(1002);
        user.likes.add("2005");
        return user;
    }

    /** The home page opened on its 我的 tab. */
    private static ActivityController<HomePageActivity> openMyTab() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("needApprove", false).putExtra("focus_tab_id", "-101");
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup();
    }

    private static AppDownloadTipsLayout tips() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            AppDownloadTipsLayout layout = find(d.getWindow().getDecorView(), AppDownloadTipsLayout.class, "");
            if (layout != null && d.isShowing()) return layout;
        }
        return null;
    }

    /** The first view of the class that shows a text containing the given one. */
    static <T extends View> T find(View v, Class<T> cls, String text) {
        if (cls.isInstance(v) && (v instanceof TextView ? ((TextView) v).getText().toString().contains(text) : find(v, TextView.class, text) != null)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls, text);
            if (found != null) return found;
        }
        return null;
    }
}
