// Stand-in for the TV-system SDK's IPC system API (app.system.api.impl.IpcSystemApiImpl); the TV system service is a system app that is not here.
package app.system.api.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;

import com.obbetia.framework.data.ExternDiskInfo;
import com.obbetia.framework.data.Mode;
import com.obbetia.framework.skysdk.ipc.SkyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cheese.base.CheeseLog;

/**
 * Answers from what Android itself has: screen brightness from Settings, volume from AudioManager,
 * removable volumes from StorageManager. The TV system's sound/picture modes, features, demo mode
 * and voice logo do not exist without its service: no modes, nothing enabled, settings not taken.
 */
public class IpcSystemApiImpl implements SystemApi {
    private static final String TAG = "IpcSystemApiImpl";

    public final Context context;
    public final SkyApplication.SkyCmdConnectorListener listener;

    public IpcSystemApiImpl(Context context, SkyApplication.SkyCmdConnectorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void setValue(int key, int value) {
        CheeseLog.debug(TAG, "no TV system service for setValue " + key);
    }

    @Override
    public boolean isModeAvailable(Mode mode) {
        return false;
    }

    @Override
    public int getIndex() {
        return -1;
    }

    @Override
    public Mode getCurrentMode() {
        return null;
    }

    @Override
    public List<Mode> getModes() {
        return Collections.emptyList();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Mode getDefaultMode() {
        return null;
    }

    @Override
    public List<Mode> getSupportedModes() {
        return Collections.emptyList();
    }

    @Override
    public int getModeCount() {
        return 0;
    }

    @Override
    public boolean hasFeature(int feature) {
        return false;
    }

    @Override
    public List<ExternDiskInfo> getExternDisks() {
        List<ExternDiskInfo> disks = new ArrayList<>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) {
            return disks;
        }
        for (StorageVolume volume : sm.getStorageVolumes()) {
            File dir = volume.getDirectory();
            if (!volume.isRemovable() || dir == null || !Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                continue;
            }
            ExternDiskInfo info = new ExternDiskInfo();
            info.label = volume.getDescription(context);
            info.path = dir.getPath();
            info.devPath = volume.getUuid();
            disks.add(info);
        }
        return disks;
    }

    @Override
    public int getVolume() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? 0 : am.getStreamVolume(getStreamType());
    }

    @Override
    public boolean setMode(Mode mode) {
        return false;
    }

    @Override
    public int getBrightness() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    @Override
    public void setBrightness(int value) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (SecurityException e) {
            CheeseLog.debug(TAG, "brightness not writable: " + e.getMessage());
        }
    }

    /** The media stream: a plain Android device plays sound on it. */
    @Override
    public int getStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    @Override
    public void setVoiceLogoControl(int mode, int value) {
        CheeseLog.debug(TAG, "no TV system service for voice logo " + mode);
    }

    /** 0: no OLED screen-fix state without the TV system. */
    @Override
    public int getOledScreenFixState() {
        return 0;
    }
}
