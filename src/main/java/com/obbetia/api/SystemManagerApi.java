/*
 * Picks one of two SystemApi implementations when constructed, depending on whether the process is
 * on the boot path, and forwards each call unchanged to it. The application context is used when
 * one is returned, with the given context as a fallback. That way a long-lived implementation is
 * not tied to a shorter-lived context. The remaining methods are one-line delegates that keep no
 * state of their own.
 */
package com.obbetia.api;

import android.content.Context;

import app.boot.core.path.BootPathDetector;
import app.system.api.impl.IpcSystemApiImpl;
import app.system.api.impl.SystemApi;
import app.cheese.base.CheeseLog;

import com.obbetia.framework.data.ExternDiskInfo;
import com.obbetia.framework.data.Mode;
import com.obbetia.framework.impl.BootPathSystemApiImpl;
import com.obbetia.framework.skysdk.ipc.SkyApplication;

import java.util.List;

/**
 * 本类替代掉 systemApi，根据是否是开机路径选择不同的 SystemApi 实现
 */
public class SystemManagerApi {

    /**
     * Assigned only in the constructor, and every method below calls through it. Because it is
     * public, callers can also reach the implementation directly.
     */
    public SystemApi systemApi;

    public SystemManagerApi(Context context) {
        // The check runs once, so a later change in boot state does not swap the implementation
        // held here.
        boolean isBootPathImpl = BootPathDetector.isBootPath();
        CheeseLog.log("SystemManagerApi", "isBootPathImpl:" + isBootPathImpl);
        Context c = context.getApplicationContext();
        if (c != null) {
            context = c;
        }
        if (isBootPathImpl) {
            systemApi = new BootPathSystemApiImpl(context);
        } else {
            // The IPC implementation also gets the listener that SkyApplication returns at
            // construction time.
            systemApi = new IpcSystemApiImpl(context, SkyApplication.getListener());
        }

    }

    public void setValue(int key, int value) {
        this.systemApi.setValue(key, value);
    }

    public boolean isModeAvailable(Mode mode) {
        return this.systemApi.isModeAvailable(mode);
    }

    public int getIndex() {
        return this.systemApi.getIndex();
    }

    public Mode getCurrentMode() {
        return this.systemApi.getCurrentMode();
    }

    public List<Mode> getModes() {
        return this.systemApi.getModes();
    }

    public boolean isEnabled() {
        return this.systemApi.isEnabled();
    }

    public Mode getDefaultMode() {
        return this.systemApi.getDefaultMode();
    }

    public List<Mode> getSupportedModes() {
        return this.systemApi.getSupportedModes();
    }

    public int getModeCount() {
        return this.systemApi.getModeCount();
    }

    public boolean hasFeature(int feature) {
        return this.systemApi.hasFeature(feature);
    }

    public List<ExternDiskInfo> getExternDisks() {
        return this.systemApi.getExternDisks();
    }

    public int getVolume() {
        return this.systemApi.getVolume();
    }

    /**
     * Passes back exactly what the chosen implementation reports for the mode change, with no
     * checking or retry here.
     */
    public boolean setMode(Mode mode) {
        return this.systemApi.setMode(mode);
    }

    public int getBrightness() {
        return this.systemApi.getBrightness();
    }

    public void setBrightness(int value) {
        this.systemApi.setBrightness(value);
    }

    public int getStreamType() {
        return this.systemApi.getStreamType();
    }

    public void setVoiceLogoControl(int mode, int value) {
        this.systemApi.setVoiceLogoControl(mode, value);
    }

    public int getOledScreenFixState() {
        return this.systemApi.getOledScreenFixState();
    }
}
