package com.galbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbera.http.core.HttpCallback;
import com.obvevo.home.navigate.loader.NavigateHttpCallback;
import com.obvevo.home.navigate.old.NavigateData;
import com.obvevo.home.navigate.old.NavigateHttpMethod;
import com.obvevo.home.navigate.v2.TabItemData;
import com.galbera.tab.HomeTabPluginParams;
import com.obvevo.movie.StartApp;
import com.rentator.model.Container;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.home.group.GroupHttp;
import model.callback.ContainerCallback;

/** Navigation, a tab's page and a panel group from the stand-in home server, built into views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class MajorPluginTest {

    static boolean waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    static void texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void firstTabPageLoadsIntoAPresenterTree() throws Exception {
        NavigateData[] navi = new NavigateData[1];
        NavigateHttpMethod.getInstance().getContentsWithoutCache(new NavigateHttpCallback<NavigateData>() {
            public void sameData(NavigateData d) { navi[0] = d; }
            public void callback(NavigateData d) { navi[0] = d; }
            public void error(Throwable t) { }
        });
        assertTrue(waitUntil(() -> navi[0] != null));
        TabItemData tab = navi[0].tabs.get(0);
        assertEquals("推荐", tab.title);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeTabPluginParams params = new HomeTabPluginParams();
        params.tag_id = tab.tab_id;
        params.request_data_tag_id = tab.tab_id;
        params.tag_name = tab.title;
        params.extra = tab.extra;
        MajorPlugin plugin = new MajorPlugin();
        plugin.setParams(params);
        plugin.setContext(activity, activity);
        plugin.setDefaultData(null);
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        host.addView(plugin.getView());
        plugin.initUI();
        assertTrue(waitUntil(() -> plugin.getPresenter() != null));
        host.removeAllViews();
        host.addView(plugin.getView());
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Tab 1's page: panels 101 (videos) and 102 (authors) with their blocks, shown in the presenter's view.
        List<String> shown = new ArrayList<>();
        texts(plugin.getView(), shown);
        assertTrue(shown.containsAll(List.of("今日推荐", "为什么天空是蓝色的", "鸡兔同笼的三种解法", "五分钟鸡蛋饼", "一个人的海边三日",
                "热门作者", "小林厨房", "老周讲科学")));
    }

    @Test
    public void panelGroupParsesIntoPreparedContainers() throws Exception {
        List<List<Container>> got = new ArrayList<>();
        GroupHttp.getInstance().getGroupInfo(new HttpCallback<List<Container>>() {
            public void callback(List<Container> r) { got.add(r); }
            public void error(Throwable t) { }
        }, "3", "", "101,102", 0, new ContainerCallback());
        assertTrue(waitUntil(() -> !got.isEmpty()));
        List<Container> panels = got.get(0);
        assertEquals(2, panels.size());
        assertEquals("101", panels.get(0).id);
        assertEquals(4, panels.get(1).contents.size());
        assertEquals("author", panels.get(1).contents.get(0).type);
    }
}
