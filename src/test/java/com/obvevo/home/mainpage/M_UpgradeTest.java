package com.obvevo.home.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import app.cheese.base.AppContext;

import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderDialog;
import com.selsarix.libs.upgrader.app.upgrader.client.rouge.RogueUpgraderView;
import com.selsarix.libs.upgrader.runtime.service.UpgraderService;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.StandInServer;

/**
 * Home's upgrade entry checks the stand-in upgrade server through the in-app upgrade service. The
 * mode the server names (rogue) shows its dialog; its button downloads the APK, which passes the
 * MD5 check and goes to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class M_UpgradeTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor prefs = app.getSharedPreferences("movie_source", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : server.movieSourcePrefs().entrySet()) {
            prefs.putString(e.getKey(), e.getValue());
        }
        prefs.commit();
        AppContext.appContext = app; // as MyApplication sets it
        // The device's part: free space, and binding the in-app service hands out its binder.
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        UpgraderService service = Robolectric.buildService(UpgraderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpgraderService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void upgradeCheckShowsTheModesDialogWhoseButtonDownloadsChecksAndInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The device's task list names the activity on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = home.getComponentName();
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        // The service waits 3 s for the client's listener; a first build of the dialog's view
        // under the JVM's class loading can take most of that, so one is built beforehand.
        new RogueUpgraderView(home);

        new M_Upgrade(home).startUpgradeCheck();
        Dialog dialog = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof UpgraderDialog && d.isShowing() ? d : null;
        });
        RogueUpgraderView view = (RogueUpgraderView) ((UpgraderDialog) dialog).contentView.getChildAt(0);
        assertEquals("V1.8.100", view.appVersionView.getText().toString());
        assertTrue(view.upgradeNow.isShown());

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent install = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertEquals(server.apkMd5(), String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
    }

    /** Lets the upgrader's threads run while the main looper idles, until the wanted thing turns up. */
    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T t = what.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }
}
