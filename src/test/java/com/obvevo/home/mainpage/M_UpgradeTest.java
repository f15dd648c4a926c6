package com.obvevo.home.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.obvevo.movie.StandInApp;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderDialog;
import com.selsarix.libs.upgrader.app.upgrader.client.rouge.RogueUpgraderView;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home's upgrade entry checks the stand-in upgrade server through the in-app upgrade service, which
 * the host binds as a device does. The mode the server names (rogue) shows its dialog; its button
 * downloads the APK, which passes the MD5 check and goes to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class M_UpgradeTest {

    @Test
    public void upgradeCheckShowsTheModesDialogWhoseButtonDownloadsChecksAndInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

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
        assertEquals(StandInApp.server.apkMd5(), String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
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
