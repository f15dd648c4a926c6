/*
 * Adapts the system operations of BaseSystem to a TV platform by handing each call to one of
 * several platform clients. SystemManagerApi serves brightness, stream type and voice logo.
 * TCSystemApi serves keep-alive registration, and BootPathSystemApiImpl serves content modes. The
 * shared SystemServiceClient instance serves device name, session id, screenshots, standby and
 * power-time events, while key injection goes to VirtualInputApi or VirtualKeyMapper. Several
 * lookups read a system property first and ask a service only when it is empty. Device-name
 * changes arrive through a broadcast receiver that exists only while a listener is set.
 */
package veldatia.sal.impl.ccos.system;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

import shared.framework.system.api.ISystemApi;
import shared.tv.system.util.VirtualInputChecker;

import com.obbetia.api.SystemManagerApi;
import com.obbetia.framework.data.Mode;
import com.obbetia.framework.impl.BootPathSystemApiImpl;
import com.obbetia.framework.virtualinput.ObbetiaKeyMap;
import com.elraro.system.api.TCSystemApi;
import com.elraro.system.api.VirtualInputApi;
import com.elraro.system.callback.ScreenShotCallback;
import com.elraro.system.data.PowerTimeEvent;
import com.elraro.system.data.SkyScreenshotRetData;
import com.elraro.system.define.TCSystemConfigDefs;

import app.log.TagLogger;
import common.core.system.device.tools.ProcessRunner;
import app.system2.ScreenshotHelper;
import app.system2.VirtualKeyMapper;
import app.elraro.compat.CcosVersionUtils;
import shared.tv.system.client.SystemServiceClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import veldatia.sal.impl.ccos.CCOS;
import veldatia.sal.platform.systeminfo.Version;
import veldatia.sal.system.BaseSystem;
import veldatia.sal.system.ICopyFileListener;
import veldatia.sal.system.IScreenshotListener;
import veldatia.sal.system.ISystem;

public class SystemImpl extends BaseSystem {

    public static final String TAG = "CCOS-System";

    /**
     * Used only by setContentSceneMode, which turns the raw mode number into a Mode.
     */
    public ISystemApi mISystemApi;
    public SystemManagerApi mSystemManagerApi;
    /**
     * Stays null when its constructor throws; the keep-alive methods wrap every call in try/catch,
     * so a null here is logged rather than thrown to the caller.
     */
    public TCSystemApi oldSystemApi;
    // support virtual input
    public VirtualInputApi mVirtualInput;

    /**
     * Maps Android KeyEvent codes to platform keys, and only invokeSelsaRixKey reads it; a code
     * missing from it is dropped there.
     */
    public SparseArray<ObbetiaKeyMap.ObbetiaKey> keyMap;
    /**
     * Holds the application context, so this long-lived object never keeps a shorter-lived context
     * such as an activity.
     */
    public Context context;

    public SystemImpl(Context context) {
        this.context = context.getApplicationContext();

        // When virtual input is unsupported this field stays null, and both key methods then fall
        // back to VirtualKeyMapper.
        if (VirtualInputChecker.isVirtualInputSupported()) {
            mVirtualInput = new VirtualInputApi(context);
        }

        mSystemManagerApi = new SystemManagerApi(context);
        // A failure here is logged and does not abort construction, so the rest of the object
        // still works without the keep-alive support.
        try {
            oldSystemApi = new TCSystemApi(context);
        } catch (Exception e) {
            Log.d(TAG, "init TCSystemApi error : " + e.toString());
        }
        mISystemApi = new BootPathSystemApiImpl(context);

        // Must run in the constructor, because invokeSelsaRixKey calls keyMap.get without a null
        // check.
        initKeyMap();
    }

    /**
     * Covers the D-pad, back, TV input, volume, digits 0 to 9, menu, home, power, channel and the
     * four color keys; any other code stays unmapped.
     */
    private void initKeyMap() {
        keyMap = new SparseArray<>();
        keyMap.put(KeyEvent.KEYCODE_DPAD_UP, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_UP));
        keyMap.put(KeyEvent.KEYCODE_DPAD_DOWN, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_DOWN));
        keyMap.put(KeyEvent.KEYCODE_DPAD_LEFT, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_LEFT));
        keyMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_RIGHT));
        keyMap.put(KeyEvent.KEYCODE_DPAD_CENTER, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_CENTER));
        keyMap.put(KeyEvent.KEYCODE_BACK, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_BACK));

        keyMap.put(KeyEvent.KEYCODE_TV_INPUT, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_TV_INPUT));
        keyMap.put(KeyEvent.KEYCODE_VOLUME_DOWN, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_VOLUME_DOWN));
        keyMap.put(KeyEvent.KEYCODE_VOLUME_UP, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_VOLUME_UP));
        keyMap.put(KeyEvent.KEYCODE_VOLUME_MUTE, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_VOLUME_MUTE));
        keyMap.put(KeyEvent.KEYCODE_0, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_0));
        keyMap.put(KeyEvent.KEYCODE_1, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_1));
        keyMap.put(KeyEvent.KEYCODE_2, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_2));
        keyMap.put(KeyEvent.KEYCODE_3, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_3));
        keyMap.put(KeyEvent.KEYCODE_4, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_4));
        keyMap.put(KeyEvent.KEYCODE_5, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_5));
        keyMap.put(KeyEvent.KEYCODE_6, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_6));
        keyMap.put(KeyEvent.KEYCODE_7, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_7));
        keyMap.put(KeyEvent.KEYCODE_8, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_8));
        keyMap.put(KeyEvent.KEYCODE_9, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_9));
        keyMap.put(KeyEvent.KEYCODE_MENU, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_MENU));
        keyMap.put(KeyEvent.KEYCODE_HOME, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_HOME));
        keyMap.put(KeyEvent.KEYCODE_POWER, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_POWER));
        keyMap.put(KeyEvent.KEYCODE_CHANNEL_UP, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_CHANNEL_UP));
        keyMap.put(KeyEvent.KEYCODE_CHANNEL_DOWN, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_CHANNEL_DOWN));
        keyMap.put(KeyEvent.KEYCODE_PROG_RED, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_RED));
        keyMap.put(KeyEvent.KEYCODE_PROG_GREEN, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_GREEN));
        keyMap.put(KeyEvent.KEYCODE_PROG_YELLOW, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_YELLOW));
        keyMap.put(KeyEvent.KEYCODE_PROG_BLUE, (ObbetiaKeyMap.ObbetiaKey.SKY_KEY_BLUE));
    }

    private String readFileByLines(String fileName) {
        File file = new File(fileName);
        String content = "";
        if (!file.exists()) {
            return "";
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String lineText;
            int line = 1;
            while ((lineText = reader.readLine()) != null) {
                content = content + lineText;
                System.out.println("line " + line + ": " + lineText);
                line++;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Runs the command string through Runtime.exec and lets ProcessRunner wait for it with a
     * timeout of 5. It returns the runner's result, or -1 if starting or waiting throws.
     */
    @Override
    public int exeCommand(String command) {
        Log.i(TAG, "exec command : " + command);
        try {
            Process process = Runtime.getRuntime().exec(command);
            ProcessRunner runner = new ProcessRunner(process);
            runner.setTimeout(5);
            return runner.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public boolean copyFile(String fileFrom, String fileTo, ICopyFileListener listener) {
        return false;
    }

    @Override
    public boolean deleteFile(String fileFrom) {
        return false;
    }

    /**
     * Reads the persisted property first, so the service is asked only when it is empty or
     * missing. For example, a property value "abc" is returned at once. If the client throws, the
     * result is an empty string, never null from this method itself.
     */
    @Override
    public String getActiveId() {
        String activeId = SystemProperties.get("persist.sys.active_id");
        if (!TextUtils.isEmpty(activeId)) return activeId;

        try {
            SystemServiceClient client = SystemServiceClient.getInstance(context);
            return client.getActiveId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getBrightness() {
        return mSystemManagerApi.getBrightness();
    }

    /**
     * Falls back to the literal "obbetia" only when obtaining or querying the client throws.
     */
    @Override
    public String getDeviceName() {
        try {
            SystemServiceClient client = SystemServiceClient.getInstance(context);
            return client.getDeviceName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "obbetia";
    }

    /**
     * Returns the component named by the two homepage properties when both are non-empty; one
     * alone is ignored. Otherwise it resolves the default HOME activity.
     */
    @Override
    public ComponentName getHomePackageName() {
        Log.i(TAG, " getLauncherComponentName : ");
        String home_pkg = SystemProperties.get("persist.service.homepage.pkg");
        String home_classname = SystemProperties.get("persist.service.homepage.cls");
        if (!TextUtils.isEmpty(home_pkg) && !TextUtils.isEmpty(home_classname))
            return new ComponentName(home_pkg, home_classname);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        // This returns null when the HOME intent resolves to nothing, when it has no activityInfo,
        // or when the match belongs to the framework package "android". That package holds the
        // system's own chooser, which can be returned when no default home is set.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null) {
            if (resolveInfo.activityInfo == null) return null;
            ComponentName componentName = null;
            if (!resolveInfo.activityInfo.packageName.equals("android")) {
                componentName = new ComponentName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
            }
            return componentName;
        }
        return null;
    }

    @Override
    public int getStreamType() {
        return mSystemManagerApi.getStreamType();
    }

    /**
     * Returns an empty string when the client throws.
     */
    @Override
    public String getSystemSessionId() {
        try {
            SystemServiceClient client = SystemServiceClient.getInstance(context);
            return client.getSystemSessionId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Translates an Android key code into the platform's own key value before injecting it. For
     * example, KEYCODE_DPAD_UP becomes SKY_KEY_UP, and its key_value() goes to the virtual input.
     */
    @Override
    public void invokeSelsaRixKey(int key) {
        ObbetiaKeyMap.ObbetiaKey obbetiaKey = keyMap.get(key);
        if (obbetiaKey == null) {
            TagLogger.logVerbose(TAG, "clickKey keyCode=" + key + " not mapped");
            return;
        }
        TagLogger.logVerbose(TAG, "clickKey keyCode=" + key + "linux keycode=" + obbetiaKey.key_value());
        if (mVirtualInput != null) {
            mVirtualInput.d(obbetiaKey.key_value());
        } else {
            VirtualKeyMapper.getInstance().invokeKey(key);
        }
    }

    /**
     * Unlike invokeSelsaRixKey, this does no translation: the code goes unchanged to whichever
     * injection path is present.
     */
    @Override
    public void invokeKey(int key) {
        TagLogger.logVerbose(TAG, "clickKey keyCode=" + key);
        if (mVirtualInput != null) {
            mVirtualInput.d(key);
        } else {
            VirtualKeyMapper.getInstance().invokeKey(key);
        }
    }

    @Override
    public boolean isBootStartHomePage() {
        return true;
    }

    /**
     * Only the exact, case-sensitive string "true" enables single-key mode; an empty property or
     * values such as "TRUE" or "1" give false.
     */
    @Override
    public boolean isSingleKeyEnable() {
        String isSingleKeyEnable = SystemProperties.get("third.get.facSingleKeyEnable");
        if (TextUtils.isEmpty(isSingleKeyEnable)) {
            return false;
        }
        if (isSingleKeyEnable.equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean powerOffPageFinish() {
        SystemServiceClient client = SystemServiceClient.getInstance(context);
        client.finishPowerOffPage();
        return false;
    }

    /**
     * Builds the power-off event from fixed arguments, so only the time varies between calls.
     * unRegPowerTimeEvent builds the same object to cancel it.
     */
    @Override
    public void regPowerTimeEvent(int time) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("eventName", "PowerOffAdEvent");
        PowerTimeEvent timeEvent = new PowerTimeEvent("regPowerOffAdEvent", 2,
                false, "com.elraro.ad", time, 1, "com.elraro.ad.poweroff", extras);
        SystemServiceClient client = SystemServiceClient.getInstance(context);
        client.regPowerTimeEvent(timeEvent);
    }

    /**
     * Forwards to TCSystemApi, and any exception is logged and swallowed, including the
     * NullPointerException seen when that API failed to construct.
     */
    @Override
    public void registerKeepAliveServiceByAction(String packageName, String action, int type) {
        Log.d(TAG, "registerKeepAliveServiceByAction pkg=" + packageName + ", action=" + action + ", flag=" + type);
        try {
            oldSystemApi.registerKeepLiveApp(packageName, action, type);
        } catch (Exception e) {
            Log.d(TAG, "registerKeepAliveServiceByAction error, e=" + e.toString());
        }
    }

    /**
     * On legacy platform versions the request goes to ScreenshotHelper and returns at once.
     * Otherwise the service answers through the callback below, so the listener may be called
     * after this method returns.
     */
    @Override
    public void screenShot(int width, int height, IScreenshotListener listener) {
        Log.i(TAG, "SystemImpl screenShot  start ");
        if (CcosVersionUtils.isCcosLegacy()) {
            ScreenshotHelper.requestScreenshot(width, height, listener);
            return;
        }
        SystemServiceClient client = SystemServiceClient.getInstance(context);
        client.screenShot(width, height, new ScreenShotCallback() {
            @Override
            public void onScreenShotCallback(SkyScreenshotRetData data) {
                Log.i(TAG, "SystemImpl screenShot  (listener != null): " + (listener != null));
                if (listener != null) {
                    // Both success events count as success; in the second, the service could not
                    // honor the requested size, so width and height come from the returned data.
                    if (data != null && (data.getEvent() == TCSystemConfigDefs.ScreenshotEvent.EVENT_SCREENSHOT_SUCC
                            || data.getEvent() == TCSystemConfigDefs.ScreenshotEvent.EVENT_SCREENSHOT_SUCC_BUT_NOT_SUPPORT_CUSTOM_SIZE)) {
                        listener.onScreenshotSuccess(data.getPath(), data.getWidth(), data.getHeight());
                    } else {
                        // Failures always report code -1, with the event's enum name as the
                        // message, or "failed" when no data came back.
                        listener.onScreenshotFailed(-1, data == null ? "failed" : data.getEvent().name());
                    }
                }
            }
        });
    }

    @Override
    public void setAIScreenMode(boolean ai) {
        SystemServiceClient client = SystemServiceClient.getInstance(context);
        client.setAIScreenMode(ai);
    }

    /**
     * Picks the audio-only mechanism by platform version; the service call is used unless the
     * version is below 6.10 rev 170922.
     */
    @Override
    public void setAudioOnlyMode(boolean on) {
        boolean isNewAudioOnly = true;

        try {
            Version version = CCOS.getVersion();
            // Examples: 6.10.170921 and 5.99 take the settings activity path, while 6.10.170922,
            // 6.11.0 and 7.0 use the service. If getVersion throws, isNewAudioOnly stays true.
            if (version.getMajor() < 6
                    || version.getMajor() == 6 && version.getMinor() < 10
                    || version.getMajor() == 6 && version.getMinor() == 10 && version.getRev() < 170922) {
                isNewAudioOnly = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "setAudioOnlyMode, isNewAudioOnly=" + isNewAudioOnly);

        if (isNewAudioOnly) {
            // ccos 新接口
            SystemServiceClient client = SystemServiceClient.getInstance(context);
            client.setAudioOnlyMode(on);
        } else {
            Intent intent = new Intent("android.settings.SOUND_SETTINGS.AudioOnly");
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setBrightness(int value) {
        mSystemManagerApi.setBrightness(value);
    }

    @Override
    public boolean setContentSceneMode(int contentmode) {
        Mode mode = new Mode(contentmode);
        return mISystemApi.setMode(mode);
    }

    @Override
    public void setDeviceName(String name) {
        SystemServiceClient client = SystemServiceClient.getInstance(context);
        client.setDeviceName(name);
    }

    @Override
    public long getAppVersionCode() {
        return 0;
    }

    /**
     * Read by deviceNameReceiver on each broadcast, so replacing it redirects later notifications
     * without registering again.
     */
    public ISystem.SystemDeviceNameListener deviceListener;

    /**
     * A non-null listener registers the receiver for both name-change actions, and null
     * unregisters it.
     */
    @Override
    public void setDeviceNameListener(ISystem.SystemDeviceNameListener deviceListener) {
        this.deviceListener = deviceListener;
        try {
            if (this.deviceListener != null) {
                // The filter is built once and then reused by later registrations.
                if (deviceChangeIntentFilter == null) {
                    deviceChangeIntentFilter = new IntentFilter(ACTION_DEVICE_NAME_CHANGED);
                    deviceChangeIntentFilter.addAction(ACTION_DEVICE_NAME_CHANGED_TV);
                }
                // Exceptions from Android are swallowed here, such as the IllegalArgumentException
                // thrown when unregistering a receiver that was never registered.
                context.registerReceiver(deviceNameReceiver, deviceChangeIntentFilter);
            } else {
                context.unregisterReceiver(deviceNameReceiver);
            }
        } catch (Exception e) {
            // receiver may already be registered or not registered at all
        }
    }

    @Override
    public void setVoiceLogoControl(int mode, int value) {
        mSystemManagerApi.setVoiceLogoControl(mode, value);
    }

    @Override
    public boolean toStandby() {
        SystemServiceClient client = SystemServiceClient.getInstance(context);
        client.standby();
        return false;
    }

    /**
     * Uses the same arguments as regPowerTimeEvent, including the name "regPowerOffAdEvent", so
     * only the time differs between the registered and the cancelled event.
     */
    @Override
    public void unRegPowerTimeEvent(int time) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("eventName", "PowerOffAdEvent");
        PowerTimeEvent timeEvent = new PowerTimeEvent("regPowerOffAdEvent", 2,
                false, "com.elraro.ad", time, 1, "com.elraro.ad.poweroff", extras);
        SystemServiceClient client = SystemServiceClient.getInstance(context);
        client.unRegPowerTimeEvent(timeEvent);
    }

    @Override
    public void unRegisterKeepAliveServiceByAction(String packageName) {
        try {
            oldSystemApi.unregisterKeepLiveApp(packageName);
        } catch (Exception e) {
            Log.d(TAG, "unRegisterKeepAliveServiceByAction error, e=" + e.toString());
        }
    }

    /**
     * Turns the flag into the int form used by the other overload: true gives 1 and false gives 0.
     */
    @Override
    public void registerKeepAliveServiceByAction(String pkg, String scl, boolean enable) {
        registerKeepAliveServiceByAction(pkg, scl, enable ? 1 : 0);
    }

    @Override
    public boolean clearStack() {
        return false;
    }

    /**
     * The two actions carry the new name under differently cased extras, "tvName" and "tvname", so
     * each branch reads its own key. A null intent gives an empty action and no callback.
     */
    public BroadcastReceiver deviceNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? "" : intent.getAction();
            if (ACTION_DEVICE_NAME_CHANGED.equals(action)) {
                String name = intent.getStringExtra("tvName");
                if (deviceListener != null) {
                    deviceListener.onDeviceNameChanged(name);
                }
            } else if (ACTION_DEVICE_NAME_CHANGED_TV.equals(action)) {
                String name = intent.getStringExtra("tvname");
                if (deviceListener != null) {
                    deviceListener.onDeviceNameChanged(name);
                }
            }
        }
    };

    /**
     * Instance constants, read both by setDeviceNameListener to build the filter and by the
     * receiver to dispatch.
     */
    public final String ACTION_DEVICE_NAME_CHANGED = "sky.intent.action.TV_NAME_CHANGED";

    public final String ACTION_DEVICE_NAME_CHANGED_TV = "TVNAME_CHANGE";
    /**
     * Created lazily on the first non-null listener and kept for later registrations.
     */
    public IntentFilter deviceChangeIntentFilter;
}
