package com.obvevo.movie;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the screen tests: StartApp.Host's stand-in server and settings, and a wait. */
public class StandInApp extends StartApp.Host {
    public static StandInServer server;

    @Override
    public void onCreate() {
        super.onCreate();
        server = StartApp.server;
    }

    /** Runs the main looper and lets the app's threads work until the condition holds or 15 s pass. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
