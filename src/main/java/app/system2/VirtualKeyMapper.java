package app.system2;

import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.virtualinput.ObbetiaKeyMap.ObbetiaKey;

import java.net.URISyntaxException;

import app.elraro.compat.SystemCmdApi;

/**
 * Translates Android key codes to ObbetiaKey values and sends each as a key-input command.
 */
public class VirtualKeyMapper {
    private final static String TAG = "VILow7";

    public SparseArray<ObbetiaKey> keyMap;

    public static volatile VirtualKeyMapper instance = null;

    public VirtualKeyMapper() {
        initKeyMap();
    }

    /**
     * Double-checked lazy creation, so concurrent first calls build only one instance through this
     * method.
     */
    public static VirtualKeyMapper getInstance() {
        if (instance == null) {
            synchronized (VirtualKeyMapper.class) {
                if (instance == null)
                    instance = new VirtualKeyMapper();
            }
        }
        return instance;
    }

    /**
     * A new URI is built on every send. It returns null when construction throws, and the caller
     * then drops the key.
     */
    public static SkyCmdURI buildKeyUri() {
        SkyCmdURI uri = null;
        try {
            uri = new SkyCmdURI("elraro://com.elraro.de/com.elraro.de.DEService?cmd=CMD_KEY_INPUT");

        } catch (URISyntaxException e) {
            Log.e(TAG, "URISyntaxException e=" + e.getMessage());

        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            Log.e(TAG, "SkyCmdPathErrorException e=" + e.getMessage());
        }
        return uri;
    }


    /**
     * Each listed Android key code maps to one ObbetiaKey, and codes not listed are ignored by
     * invokeKey. The constructor calls this, and calling it again replaces the whole map.
     */
    public final void initKeyMap() {
        keyMap = new SparseArray<>();
        keyMap.put(KeyEvent.KEYCODE_DPAD_UP, ObbetiaKey.SKY_KEY_UP);
        keyMap.put(KeyEvent.KEYCODE_DPAD_DOWN, ObbetiaKey.SKY_KEY_DOWN);
        keyMap.put(KeyEvent.KEYCODE_DPAD_LEFT, ObbetiaKey.SKY_KEY_LEFT);
        keyMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, ObbetiaKey.SKY_KEY_RIGHT);
        keyMap.put(KeyEvent.KEYCODE_DPAD_CENTER, ObbetiaKey.SKY_KEY_CENTER);
        keyMap.put(KeyEvent.KEYCODE_BACK, ObbetiaKey.SKY_KEY_BACK);
        keyMap.put(KeyEvent.KEYCODE_TV_INPUT, ObbetiaKey.SKY_KEY_TV_INPUT);
        keyMap.put(KeyEvent.KEYCODE_VOLUME_DOWN, ObbetiaKey.SKY_KEY_VOLUME_DOWN);
        keyMap.put(KeyEvent.KEYCODE_VOLUME_UP, ObbetiaKey.SKY_KEY_VOLUME_UP);
        keyMap.put(KeyEvent.KEYCODE_VOLUME_MUTE, ObbetiaKey.SKY_KEY_VOLUME_MUTE);
        keyMap.put(KeyEvent.KEYCODE_0, ObbetiaKey.SKY_KEY_0);
        keyMap.put(KeyEvent.KEYCODE_1, ObbetiaKey.SKY_KEY_1);
        keyMap.put(KeyEvent.KEYCODE_2, ObbetiaKey.SKY_KEY_2);
        keyMap.put(KeyEvent.KEYCODE_3, ObbetiaKey.SKY_KEY_3);
        keyMap.put(KeyEvent.KEYCODE_4, ObbetiaKey.SKY_KEY_4);
        keyMap.put(KeyEvent.KEYCODE_5, ObbetiaKey.SKY_KEY_5);
        keyMap.put(KeyEvent.KEYCODE_6, ObbetiaKey.SKY_KEY_6);
        keyMap.put(KeyEvent.KEYCODE_7, ObbetiaKey.SKY_KEY_7);
        keyMap.put(KeyEvent.KEYCODE_8, ObbetiaKey.SKY_KEY_8);
        keyMap.put(KeyEvent.KEYCODE_9, ObbetiaKey.SKY_KEY_9);
        keyMap.put(KeyEvent.KEYCODE_MENU, ObbetiaKey.SKY_KEY_MENU);
        keyMap.put(KeyEvent.KEYCODE_HOME, ObbetiaKey.SKY_KEY_HOME);
        keyMap.put(KeyEvent.KEYCODE_POWER, ObbetiaKey.SKY_KEY_POWER);
        keyMap.put(KeyEvent.KEYCODE_CHANNEL_UP, ObbetiaKey.SKY_KEY_CHANNEL_UP);
        keyMap.put(KeyEvent.KEYCODE_CHANNEL_DOWN, ObbetiaKey.SKY_KEY_CHANNEL_DOWN);
        keyMap.put(KeyEvent.KEYCODE_PROG_RED, ObbetiaKey.SKY_KEY_RED);
        keyMap.put(KeyEvent.KEYCODE_PROG_GREEN, ObbetiaKey.SKY_KEY_GREEN);
        keyMap.put(KeyEvent.KEYCODE_PROG_YELLOW, ObbetiaKey.SKY_KEY_YELLOW);
        keyMap.put(KeyEvent.KEYCODE_PROG_BLUE, ObbetiaKey.SKY_KEY_BLUE);
    }

    /**
     * An unmapped key code is logged and nothing is sent. The payload is key.toString() encoded
     * with the platform default charset.
     */
    public void invokeKey(int keyCode) {
        ObbetiaKey key = keyMap.get(keyCode);
        if (key == null) {
            Log.e(TAG, "invokeKey in not reg keyCode " + keyCode);
            return;
        }
        sendCommand(key.toString().getBytes());
    }

    /**
     * The bytes go to the key-input URI with the shared command listener from SystemCmdApi. When
     * no URI can be built, the data is logged as dropped.
     */
    public final void sendCommand(byte[] data) {
        SkyCmdURI uri = buildKeyUri();
        if (uri == null) {
            Log.e(TAG, "execCmd uri is null");
            return;
        }
        SkyApplication.execCommand(SystemCmdApi.getInstance().getCmdListener(), uri, data);
    }
}
