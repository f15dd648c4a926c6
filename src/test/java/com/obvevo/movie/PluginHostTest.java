package com.obvevo.movie;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.obvevo.movie.launcher.plugin8.manager.PluginVideoPlayManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The launcher plug-ins in their host: each shows its panels from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class PluginHostTest {

    private static PluginHost start(String plugin, String tagName) {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), PluginHost.class)
                .putExtra(PluginHost.PLUGIN, plugin).putExtra("tag_name", tagName);
        return Robolectric.buildActivity(PluginHost.class, intent).setup().get();
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The TV launcher plug-in: its content panel (newest videos) and its shortcut page (most played). */
    @Test
    public void launcherPluginShowsContentAndShortcutPanels() {
        PluginHost host = start("com.obvevo.movie.launcher.plugin8.CheeseHomePlugin8Impl", null);
        assertTrue(StandInApp.waitFor(() -> host.content.getChildCount() > 0 && host.shortcut.getChildCount() > 0));
        List<String> content = texts(host.content, new ArrayList<>()), shortcut = texts(host.shortcut, new ArrayList<>());
        assertTrue(content.toString(), content.contains("最新上传") && content.indexOf("概率里的生日悖论") < content.indexOf("十分钟晚餐：香煎三文鱼"));
        assertTrue(shortcut.toString(), shortcut.contains("短视频") && shortcut.indexOf("为什么天空是蓝色的") < shortcut.indexOf("鸡兔同笼的三种解法"));
    }

    /** The launcher plug-in's background player knows the video's length, so moving on reports how far it played. */
    @Test
    public void launcherPluginReportsPlayedProgress() {
        PluginHost host = start("com.obvevo.movie.launcher.plugin8.CheeseHomePlugin8Impl", null);
        assertTrue(StandInApp.waitFor(() -> host.content.getChildCount() > 0 && host.shortcut.getChildCount() > 0));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        PluginVideoPlayManager player = PluginVideoPlayManager.getInstance();
        assertTrue(StandInApp.waitFor(() -> {
            StartApp.createSurfaces(host.getWindow().getDecorView()); // the player's view comes with the video's details
            return player.progressSeconds >= 2;
        }));
        player.stopPlayer();
        assertTrue(MobclickAgent.records.toString(), MobclickAgent.records.stream().anyMatch(r -> r.startsWith("event video_played_progress")));
    }

    /** The home-app plug-in shows the blocks of the tab its tag name names. */
    @Test
    public void homePluginShowsTheNamedTab() {
        PluginHost host = start("com.obvevo.movie.launcher.plugin7.CheeseHomePluginImpl", "美食");
        assertTrue(StandInApp.waitFor(() -> host.content.getChildCount() > 0));
        List<String> shown = texts(host.content, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("美食精选") && shown.contains("五分钟鸡蛋饼") && !shown.contains("为什么天空是蓝色的"));
    }
}
