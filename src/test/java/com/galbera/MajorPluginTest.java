package com.galbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbera.http.PluginHttpCallback;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpMethod;
import com.galbera.tab.IHomeTabPlugin;
import com.galbera.tab.IHomeTabPluginCallback;
import com.obvevo.home.navigate.loader.NavigateHttpCallback;
import com.obvevo.home.navigate.old.NavigateData;
import com.obvevo.home.navigate.old.NavigateHttpMethod;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.ui.reference.videoReference.VideoReferenceData;
import com.obvevo.home.ui.reference.videoReference.VideoReferenceView;
import com.obvevo.movie.StandInApp;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.MainData;
import com.rentator.presenter.ExpanderPresenter;
import com.rentator.view.block.BlockLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ScreenAdapter;
import app.home.group.GroupHttp;
import app.home.plugin.MajorPluginLoader;
import app.storage.SharedPrefsUtil;
import model.callback.ContainerCallback;

/** A panel tab's pages and a panel group from the stand-in home server, built into views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class MajorPluginTest {

    /** 知识 is a panel tab: a failed first load is reported and the host's reload builds page 1; DOWN at its end adds page 2. */
    @Test
    public void panelTabReloadsAfterAnErrorAndLoadsPage2AtTheEnd() throws Exception {
        NavigateData[] navi = new NavigateData[1];
        // While the app's own start loads the navigation, a request gets its stand-by data: ask until the server's tabs come.
        assertTrue(StandInApp.waitFor(() -> {
            if (navi[0] != null && navi[0].tabs.size() > 2) return true;
            NavigateHttpMethod.getInstance().getContentsWithoutCache(new NavigateHttpCallback<NavigateData>() {
                public void sameData(NavigateData d) { if (d != null) navi[0] = d; }
                public void callback(NavigateData d) { navi[0] = d; }
                public void error(Throwable t) { }
            });
            return false;
        }));
        TabItemData tab = navi[0].tabs.get(2);
        assertEquals("知识", tab.title);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        MajorPlugin plugin = (MajorPlugin) MajorPluginLoader.createMajorPlugin(activity, tab, 2).plugin;
        List<Boolean> created = new CopyOnWriteArrayList<>();
        plugin.setPluginCallback(new IHomeTabPluginCallback() {
            public void onPluginUICreated(IHomeTabPlugin p, boolean success) { created.add(success); }
            public void onStartRefreshHomePlugin(IHomeTabPlugin p) { }
        });
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);

        // The home server is unreachable for the first load.
        PluginHttpMethod live = PluginHttpMethod.Holder.mHolder;
        PluginHttpMethod.Holder.mHolder = new PluginHttpMethod() {
            @Override
            public String getBaseUrl() { return "http://127.0.0.1:1/"; }
        };
        try {
            plugin.initUI();
            assertTrue(StandInApp.waitFor(() -> created.contains(false)));
        } finally {
            PluginHttpMethod.Holder.mHolder = live;
        }
        plugin.refresh();
        assertTrue(StandInApp.waitFor(() -> created.contains(true)));
        List<Container> panels = plugin.getContainer().contents;
        assertEquals(20, panels.size());
        assertEquals("302", panels.get(0).id);

        // DOWN on the last panel of page 1 asks for page 2; when that request fails, the next DOWN asks for page 2 again.
        host.addView(plugin.getView());
        RecyclerView list = (RecyclerView) plugin.getView();
        list.scrollToPosition(19);
        assertTrue(StandInApp.waitFor(() -> list.findViewHolderForAdapterPosition(19) != null));
        ExpanderPresenter expander = (ExpanderPresenter) plugin.getPresenter();
        List<Integer> failedPages = new CopyOnWriteArrayList<>();
        PluginHttpMethod.Holder.mHolder = new PluginHttpMethod() {
            @Override
            public String getBaseUrl() { return "http://127.0.0.1:1/"; }

            @Override
            public void getFirst(PluginHttpCallback<MainData> callback, int tagId, int page, int pageSize, boolean isUserCallback) {
                super.getFirst(new PluginHttpCallback<MainData>() {
                    public void callback(MainData d) { callback.callback(d); }
                    public void error(Throwable t) { callback.error(t); failedPages.add(page); }
                    public void sameWithCache() { callback.sameWithCache(); }
                }, tagId, page, pageSize, isUserCallback);
            }
        };
        try {
            pressDownOnPanel(list, 19);
            assertTrue(StandInApp.waitFor(() -> !failedPages.isEmpty() && !expander.mLoadingMore));
        } finally {
            PluginHttpMethod.Holder.mHolder = live;
        }
        assertEquals(20, panels.size());
        pressDownOnPanel(list, 19);
        assertTrue(StandInApp.waitFor(() -> panels.size() == 22));
        assertEquals(List.of("320", "321"), List.of(panels.get(20).id, panels.get(21).id));
    }

    /** A sub tab's plugin reports its UI at once, then loads and builds its panels when first shown. */
    @Test
    public void subTabBuildsItsPanelsWhenShown() throws Exception {
        TabItemData tab = new TabItemData();
        tab.tab_id = 4;
        tab.title = "生活";
        tab.tab_type = "normal";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MajorPlugin plugin = (MajorPlugin) MajorPluginLoader.createMajorPlugin(activity, tab, 3).plugin;
        plugin.getParams().isSub = true;
        List<Boolean> created = new CopyOnWriteArrayList<>();
        plugin.setPluginCallback(new IHomeTabPluginCallback() {
            public void onPluginUICreated(IHomeTabPlugin p, boolean success) { created.add(success); }
            public void onStartRefreshHomePlugin(IHomeTabPlugin p) { }
        });
        plugin.initUI();
        assertEquals(List.of(true), created);
        plugin.onLayoutShow();
        assertTrue(StandInApp.waitFor(() -> plugin.getContainer() != null && plugin.getContainer().contents.size() == 1));
        assertEquals("203", plugin.getContainer().contents.get(0).id);
    }

    private static void pressDownOnPanel(RecyclerView list, int position) {
        View panel = list.findViewHolderForAdapterPosition(position).itemView;
        panel.requestFocus();
        panel.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        panel.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
    }

    /** The group cache keys listed in the preferences are cleared when the group loader is first used. */
    @Test
    public void firstGroupLoadClearsTheListedCacheKeys() {
        SharedPrefsUtil.putHomeString("group_share", "GroupInfo_9;901@");
        HttpMethod.mDiskCache.put("GroupInfo_9;901", "[]");
        GroupHttp.getInstance();
        assertFalse(HttpMethod.isCached("GroupInfo_9;901"));
        assertEquals("", SharedPrefsUtil.getHomeString("group_share", null));
    }

    @Test
    public void panelGroupParsesIntoPreparedContainers() throws Exception {
        List<List<Container>> got = new ArrayList<>();
        GroupHttp.getInstance().getGroupInfo(new HttpCallback<List<Container>>() {
            public void callback(List<Container> r) { got.add(r); }
            public void error(Throwable t) { }
        }, "3", "", "101,102", 0, new ContainerCallback());
        assertTrue(StandInApp.waitFor(() -> !got.isEmpty()));
        List<Container> panels = got.get(0);
        assertEquals(2, panels.size());
        assertEquals("101", panels.get(0).id);
        assertEquals(4, panels.get(1).contents.size());
        assertEquals("author", panels.get(1).contents.get(0).type);
    }

    /** A wide followed-video block bound again shows one avatar, one author name and one time. */
    @Test
    public void wideVideoBlockBoundTwiceShowsItsAuthorOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoReferenceData data = new VideoReferenceData();
        data.authorNickName = "小厨";
        data.videoPubTime = "3天前";
        Container container = new Container();
        container.id = "402";
        container.width = ScreenAdapter.scaleDesignPx(900);
        container.height = ScreenAdapter.scaleDesignPx(230);
        container.contentObject = data;
        VideoReferenceView view = new VideoReferenceView(activity, "videoBririRel");
        view.setContainer(container);
        int children = view.getChildCount();
        view.setContainer(container);
        assertEquals(children, view.getChildCount());
        int names = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView && "小厨".contentEquals(((TextView) child).getText())) names++;
        }
        assertEquals(1, names);
    }

    /** A wide followed-video block marked new shows one 新内容 badge when bound twice, and none once bound to older content. */
    @Test
    public void newVideoBadgeFollowsTheLastBind() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoReferenceView view = new VideoReferenceView(activity, "videoBririRel");
        VideoReferenceData fresh = new VideoReferenceData();
        fresh.videoId = "2001";
        fresh.newPub = true;
        VideoReferenceData older = new VideoReferenceData();
        older.videoId = "2002";
        view.setContainer(wideVideoContainer(fresh));
        view.setContainer(wideVideoContainer(fresh));
        assertTrue(StandInApp.waitFor(() -> newBadges(view) > 0));
        assertEquals(1, newBadgesAfterTheirChecks(view));
        view.setContainer(wideVideoContainer(fresh));
        view.setContainer(wideVideoContainer(older));
        assertEquals(0, newBadgesAfterTheirChecks(view));
    }

    private static Container wideVideoContainer(VideoReferenceData data) {
        Container container = new Container();
        container.id = data.videoId;
        container.width = ScreenAdapter.scaleDesignPx(900);
        container.height = ScreenAdapter.scaleDesignPx(230);
        container.contentObject = data;
        return container;
    }

    private static int newBadgesAfterTheirChecks(VideoReferenceView view) throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return newBadges(view);
    }

    private static int newBadges(VideoReferenceView view) {
        int badges = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView && "新内容".contentEquals(((TextView) child).getText())) badges++;
        }
        return badges;
    }

    /** A new face-shaped block view bound to a block without content info shows it with no poster instead of crashing. */
    @Test
    public void blockWithoutContentInfoShowsWithoutAPoster() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Block block = new Block();
        block.focus_shape = 1;
        Container container = new Container();
        container.id = "401";
        container.width = 300;
        container.height = 200;
        container.contentObject = block;
        BlockLayout layout = new BlockLayout(activity);
        layout.setBlockData(container);
        layout.refrehsUI();
        assertFalse(layout.isNewdata);
    }
}
