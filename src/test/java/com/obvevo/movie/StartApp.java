package com.obvevo.movie;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.util.Map;

import app.setting.AppSettingLoader;
import cn.telsarel.krplayer.sdk.config.ServerConfig2;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here (an example, not a test):
 * bash build.sh -o test -Dtest=StartApp [-Dactivity=CLASS] [-Daction=ACTION] [-Dextras=k=v,k=v] [-Dkeys=DOWN,OK,BACK]
 * It prints the visible view tree and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class, qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static StandInServer server;

    /** The host's part before the app starts: the stand-in server and the settings that point the app at it. */
    public static class Host extends MyApplication {
        @Override
        public void onCreate() {
            try {
                server = StandInServer.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            SharedPreferences.Editor prefs = getSharedPreferences("movie_source", Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, String> e : server.movieSourcePrefs().entrySet()) {
                prefs.putString(e.getKey(), e.getValue());
            }
            prefs.commit();
            app.cheese.base.AppContext.appContext = this; // the settings' classes read it when they load
            AppSettingLoader.settingUrl = server.baseUrl() + "/v2/getAppSetting";
            ServerConfig2.setCustomBaseUrl(server.baseUrl());
            // The device's part: a native library folder (Fresco's loader reads it) and media info for any data source.
            getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
            ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            super.onCreate();
        }
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        intent.setClassName(app, System.getProperty("activity", SplashActivity.class.getName()));
        for (String kv : System.getProperty("extras", "").split(",")) {
            if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        Activity top = launch(intent);
        top = settle(top);
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.isEmpty()) continue;
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + (key.equals("OK") ? "DPAD_CENTER" : key.startsWith("DPAD") || key.equals("BACK") || key.equals("MENU") ? key : "DPAD_" + key));
            System.out.println("key " + key);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            top = settle(top);
        }
        View root = top.getWindow().getDecorView();
        System.out.println("activity " + top.getClass().getName());
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
        server.stop();
    }

    private static Activity launch(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
        }
        System.out.println("start " + intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the app's threads and loopers run for a while, following the activities it starts. */
    private static Activity settle(Activity top) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && top != null) next = shadowOf(top).getNextStartedActivity();
            if (next != null) top = launch(next);
            if (top != null) createSurfaces(top.getWindow().getDecorView());
        }
        return top;
    }

    private static final java.util.Set<SurfaceView> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The device's part: each SurfaceView's surface is created, once (players open their video on it). */
    static void createSurfaces(View v) {
        if (v instanceof SurfaceView && surfaces.add((SurfaceView) v)) {
            ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : new java.util.ArrayList<>(h.getCallbacks())) cb.surfaceCreated(h);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) createSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? idName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + (v.isFocused() ? " [focused]" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return " #" + v.getId();
        }
    }
}
