package com.obvevo.movie;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.setting.AppSettingLoader;
import cn.telsarel.krplayer.sdk.config.ServerConfig2;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here (an example, not a test):
 * bash build.sh -o test -Dtest=StartApp [-Dactivity=CLASS] [-Daction=ACTION] [-Dextras=k=v,k=i:5,k=b:false,k={server}/path] [-Dkeys=DOWN,OK,BACK] [-Dlog]
 * It prints the view tree of every visible window (activity, dialogs, popups) and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class, qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static StandInServer server;
    static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** The host's part before the app starts: the stand-in server and the settings that point the app at it. */
    public static class Host extends MyApplication {
        @Override
        public void onCreate() {
            if (System.getProperty("log") != null) ShadowLog.stream = System.out; // -Dlog: the app's log too
            try {
                if (server == null) server = StandInServer.start(); // one per JVM: the app's HTTP singletons keep its address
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
            // The network's part: plain-HTTP hosts the code names with no setting (the play auth) reach the stand-in
            // through the JVM proxy properties OkHttp reads; loopback stays direct.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
            // The device's part: a native library folder (Fresco's loader reads it), the sticky connectivity broadcast
            // (a receiver gets it as it registers) and media info for any data source (a minute long; its first
            // frame shows after 100 ms).
            getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
            sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowMediaPlayer.setMediaInfoProvider(ds -> {
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
                info.scheduleInfoAtOffset(100, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                return info;
            });
            // A default uncaught-exception handler, as Android's runtime always has: the app's crash handler chains to it.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
            super.onCreate();
        }
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        // An action alone is resolved through the manifest's intent filters.
        String activity = System.getProperty("activity", System.getProperty("action") == null ? SplashActivity.class.getName() : null);
        if (System.getProperty("plugin") != null) { // -Dplugin=CLASS: a launcher plug-in in its host
            activity = PluginHost.class.getName();
            intent.putExtra(PluginHost.PLUGIN, System.getProperty("plugin"));
        }
        if (activity != null) intent.setClassName(app, activity);
        for (String kv : System.getProperty("extras", "").split(",")) {
            if (!kv.contains("=")) continue;
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1).replace("{server}", server.baseUrl()); // i:5 an int, b:false a boolean
            if (v.startsWith("i:")) intent.putExtra(k, Integer.parseInt(v.substring(2)));
            else if (v.startsWith("b:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(2)));
            else intent.putExtra(k, v);
        }
        Activity top = launch(intent);
        top = settle(top, 500);
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.isEmpty()) continue;
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + (key.equals("OK") ? "DPAD_CENTER" : key.startsWith("DPAD") || key.equals("BACK") || key.equals("MENU") ? key : "DPAD_" + key));
            // To the top focusable window, which has the window focus as on a device (a dialog over the activity takes
            // it), through its ViewRootImpl, which also moves the focus among its views.
            View target = null;
            for (View w : windows(top)) {
                if ((((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) target = w;
            }
            for (View w : windows(top)) {
                if (w.hasWindowFocus() != (w == target)) ((ShadowViewRootImpl) Shadow.extract(w.getViewRootImpl())).callWindowFocusChanged(w == target);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("key " + key + " to " + ((WindowManager.LayoutParams) target.getLayoutParams()).getTitle());
            target.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            target.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            top = settle(top, 50); // keys come about 2 s apart, as a user presses them
        }
        System.out.println("activity " + top.getClass().getName());
        View decor = top.getWindow().getDecorView();
        Rect screen = new Rect(0, 0, Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()));
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows(top)) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            System.out.println("window " + lp.getTitle() + " type " + lp.type);
            print(root, "");
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (lp.dimAmount * 255) << 24);
            Rect frame = new Rect();
            Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), screen, lp.x, lp.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png; log collector got " + server.logLineCount() + " lines");
        server.stop();
    }

    /** The visible windows in z-order: the top activity's, its popups and dialogs, system windows (not those of activities below). */
    private static List<View> windows(Activity top) {
        List<View> windows = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root.getVisibility() != View.VISIBLE || !root.isAttachedToWindow()) continue;
            if (lp.token == null || lp.token == top.getWindow().getAttributes().token || lp.token == top.getWindow().getDecorView().getWindowToken()) windows.add(root);
        }
        windows.sort(java.util.Comparator.comparingInt(w -> ((WindowManager.LayoutParams) w.getLayoutParams()).type)); // stable: added later is above
        return windows;
    }

    private static Activity launch(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
        }
        System.out.println("start " + intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
            return stack.get(stack.size() - 1).get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the app's threads and loopers run for a while (40 steps of stepMs), following the activities it starts. */
    private static Activity settle(Activity top, long stepMs) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMs));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && top != null) next = shadowOf(top).getNextStartedActivity();
            if (next != null) top = launch(next);
            // A finished activity goes; the one below it comes back.
            for (int j = stack.size() - 1; j >= 0; j--) {
                if (!stack.get(j).get().isFinishing()) continue;
                ActivityController<? extends Activity> done = stack.remove(j);
                (done.get() == top ? done.pause().stop() : done).destroy();
            }
            if (!stack.isEmpty() && stack.get(stack.size() - 1).get() != top) top = stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true).get();
            if (top != null) createSurfaces(top.getWindow().getDecorView());
        }
        return top;
    }

    private static final java.util.Set<SurfaceView> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The device's part: each SurfaceView's surface is created, once (players open their video on it). */
    static void createSurfaces(View v) {
        if (v instanceof SurfaceView && surfaces.add((SurfaceView) v)) {
            ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) cb.surfaceCreated(h);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) createSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? ((v.getId() >>> 24) != 0 ? idName(v) : " #" + v.getId()) : "";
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
