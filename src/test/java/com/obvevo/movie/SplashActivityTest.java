package com.obvevo.movie;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.miteza.MiteZaManager;

import com.obvevo.home.HomePageActivity;
import com.obvevo.home.navigate.loader.PreNaviDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class SplashActivityTest {

    @Test
    public void preloadsTheNavigationAndOpensHome() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The interest picker was done before, so the splash goes on to the home page.
        app.getSharedPreferences("home_data", Context.MODE_PRIVATE).edit()
                .putBoolean(MiteZaManager.SHARED_TAG, true).commit();

        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        while (next == null && System.currentTimeMillis() - start < 15000) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }

        assertNotNull(next);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The navigation came from the server, so the wait ended before its 10 s limit.
        assertFalse(PreNaviDataLoader.getInstance().getData().tabs.isEmpty());
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertTrue(splash.isFinishing());
    }
}
