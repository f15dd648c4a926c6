package com.obvevo.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ScreenAdapter;
import app.account.manager.AccountManager;
import app.cheese.base.AppContext;
import app.imageloader.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen against the stand-in server: its tabs come from the server, and the licence
 * check (refused with 998) blocks it with the error dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageActivityTest {

    static StandInServer server;

    /** The app start as MyApplication runs it, with the server prefs written first. */
    static void startApp() throws Exception {
        if (server == null) {
            server = StandInServer.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        AppContext.appContext = app;
        SharedPreferences.Editor editor = app.getSharedPreferences("movie_source", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : server.movieSourcePrefs().entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        ImageLoaderManager.getImageLoader().init(app);
        ScreenAdapter.init(app);
        ScreenAdapter.setEnabled(true);
        AccountManager.getInstance().init(app);
        HomePageApp.getInstance().init(app);
    }

    /** Runs the main looper until the condition holds or about 10 s have passed. */
    static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    @Before
    public void setUp() throws Exception {
        startApp();
    }

    @After
    public void tearDown() {
        server.stop();
        server = null;
    }

    @Test
    public void homeShowsServerTabsAndTheLicenceRefusal() throws Exception {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        final HomePageActivity activity = controller.get();

        assertTrue("tabs from the server", idleUntil(() -> {
            List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<>());
            return shown.contains("推荐") && shown.contains("美食") && shown.contains("我的");
        }));

        assertTrue("licence dialog", idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && texts(dialog.getWindow().getDecorView(), new ArrayList<>()).toString().contains("998");
        }));
        assertNotNull(home.license.LicenseChecker.obtain(activity).dialog);
    }
}
