package com.obvevo.movie;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.input.InputManagerGlobal;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.InputEvent;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.businessstate.BusinessStateReporter;
import app.iot.qrlogin.QrLoginHttpMethod;
import app.setting.AppSettingLoader;
import com.alibaba.fastjson.JSONObject;
import com.obvevo.movie.services.MyCheeseSSClientService;
import cn.telsarel.krplayer.sdk.config.ServerConfig2;
import stubs.server.StandInServer;
import veldatia.channel.iot.IOTChannel;
import veldatia.channel.iot.ss.channel.im.IMMessage;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here (an example, not a test):
 * bash build.sh -o test -Dtest=StartApp [-Dactivity=CLASS] [-Daction=ACTION] [-Dextras=k=v,k=i:5,k=b:false,k={server}/path] [-Dkeys=DOWN,OK,BACK] [-Dlog]
 * It prints the view tree of every visible window (activity, dialogs, popups) and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class, qualifiers = "w960dp-h540dp-land-xhdpi", shadows = StartApp.InjectedKeys.class)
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
            // Binding one of the app's own services creates it and hands over its binder (Robolectric's real bound
            // services), the data directory has the free space of the disk under it, and the task list names the
            // resumed activity.
            System.setProperty("robolectric.bindRealServices", "true");
            for (File dir : new File[]{Environment.getDataDirectory(), new File(getApplicationInfo().dataDir)}) {
                ShadowStatFs.registerStats(dir, blocks(dir.getTotalSpace()), blocks(dir.getFreeSpace()), blocks(dir.getUsableSpace()));
            }
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity a) {
                    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                    task.topActivity = a.getComponentName();
                    shadowOf(getSystemService(ActivityManager.class)).setTasks(java.util.Collections.singletonList(task));
                }
                @Override public void onActivityCreated(Activity a, Bundle b) {}
                @Override public void onActivityStarted(Activity a) {}
                @Override public void onActivityPaused(Activity a) {}
                @Override public void onActivityStopped(Activity a) {}
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                @Override public void onActivityDestroyed(Activity a) {}
            });
            // A default uncaught-exception handler, as Android's runtime always has (it reports the crash): the app's
            // crash handler chains to it.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            super.onCreate();
        }

        private static int blocks(long bytes) {
            return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
        }
    }

    /** The device's part: a key the app injects (Instrumentation.sendKeySync) goes to the focused window, on the main thread. */
    @Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
    public static class InjectedKeys extends ShadowInputManagerGlobal {
        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode) {
            return new Handler(Looper.getMainLooper()).post(() -> ShadowUiAutomation.injectInputEvent(event));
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
            // it, a toast or overlay never does), through its ViewRootImpl, which also moves the focus among its views.
            View target = null;
            for (View w : windows(top)) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 && lp.type != WindowManager.LayoutParams.TYPE_TOAST
                        && lp.type != WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY) target = w;
            }
            for (View w : windows(top)) {
                if (w.hasWindowFocus() != (w == target)) ((ShadowViewRootImpl) Shadow.extract(w.getViewRootImpl())).callWindowFocusChanged(w == target);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("key " + key + " to " + ((WindowManager.LayoutParams) target.getLayoutParams()).getTitle());
            target.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a press lasts as on a remote
            target.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            top = settle(top, 50); // keys come about 2 s apart, as a user presses them
        }
        if (System.getProperty("phone") != null) { // -Dphone=WORD: the phone scans the shown token, then sends WORD
            String token = QrLoginHttpMethod.getInstance().token;
            System.out.println("phone scans " + token + ": " + (token != null && server.scanQrToken(token, "phone")));
            top = settle(top, 50);
            System.out.println("phone sends " + System.getProperty("phone") + ": " + server.sendPhoneMessage(token, "phone", null, System.getProperty("phone")));
            top = settle(top, 50);
        }
        ServiceController<MyCheeseSSClientService> iot = null; // -Diot=playVideo:{onclick};pause;seek:30: a phone's commands
        for (String cmd : System.getProperty("iot", "").split(";")) {
            if (cmd.isEmpty()) continue;
            String[] c = cmd.split(":", 2);
            JSONObject content = new JSONObject().fluentPut("playVideoCmd", c[0]);
            if (c.length > 1) content.put(c[1].startsWith("{") ? "videoExtra" : "seekTime", c[1]);
            IOTChannel.mananger.deliver(app, new IMMessage(null, "phone", BusinessStateReporter.IOT_CLIENT_ID, content.toJSONString()));
            Intent started; // the channel starts the app's service with it; the host runs that service
            do started = shadowOf((Application) app).getNextStartedService(); while (!IOTChannel.ACTION_CLIENT.equals(started.getAction()));
            iot = (iot != null ? iot : Robolectric.buildService(MyCheeseSSClientService.class).create()).withIntent(started).startCommand(0, 0);
            top = settle(top, 500);
            for (IMMessage r : IOTChannel.mananger.sent) System.out.println("iot " + c[0] + " reply " + r.content);
            IOTChannel.mananger.sent.clear();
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
            if (ri == null) { // no activity of the app takes it (e.g. the system installer's): the top one stays
                System.out.println("start " + intent + " (outside the app)");
                return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
            }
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
