/*
 * Supplies a default ISystem in which each method throws SalNotImplementException, except
 * setDeviceNameListener, which accepts and ignores its listener. Subclasses override only the
 * calls their platform provides, and anything they leave alone fails when called rather than
 * returning a default.
 */
package veldatia.sal.system;

import android.content.ComponentName;

import veldatia.sal.exception.SalNotImplementException;

public class BaseSystem implements ISystem {

    @Override
    public void setVoiceLogoControl(int type, int flag) {
        throw new SalNotImplementException();
    }

    @Override
    public void setAIScreenMode(boolean isEnable) {
        throw new SalNotImplementException();
    }

    @Override
    public int getStreamType() {
        throw new SalNotImplementException();
    }

    @Override
    public void invokeKey(int keyCode) {
        throw new SalNotImplementException();
    }

    @Override
    public void invokeSelsaRixKey(int keyCode) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSingleKeyEnable() {
        throw new SalNotImplementException();
    }

    @Override
    public ComponentName getHomePackageName() {
        throw new SalNotImplementException();
    }

    /**
     * ISystem names these two ints displayType and quality; overrides receive the values in that
     * order whatever names they give them.
     */
    @Override
    public void screenShot(int width, int height, IScreenshotListener listener) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean setContentSceneMode(int mode) {
        throw new SalNotImplementException();
    }

    @Override
    public int getBrightness() {
        throw new SalNotImplementException();
    }

    @Override
    public void setBrightness(int brightness) {
        throw new SalNotImplementException();
    }

    @Override
    public long getAppVersionCode() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean toStandby() {
        throw new SalNotImplementException();
    }

    @Override
    public int exeCommand(String cmd) {
        throw new SalNotImplementException();
    }

    @Override
    public void setDeviceName(String deviceName) {
        throw new SalNotImplementException();
    }

    @Override
    public String getDeviceName() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean deleteFile(String sPath) {
        throw new SalNotImplementException();
    }

    /**
     * Throws before touching the listener, so a caller gets neither the boolean result nor any
     * callback from this base.
     */
    @Override
    public boolean copyFile(String oldPath, String newPath, ICopyFileListener listener) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean clearStack() {
        throw new SalNotImplementException();
    }

    /**
     * Two overloads differ only in the third parameter, an int delay in seconds or a boolean
     * bindMethod; a subclass must override each one it supports, since implementing one leaves the
     * other still throwing.
     */
    @Override
    public void registerKeepAliveServiceByAction(String keepAliveServiceName, String action, int delay) {
        throw new SalNotImplementException();
    }

    @Override
    public void registerKeepAliveServiceByAction(String keepAliveServiceName, String action, boolean bindMethod) {
        throw new SalNotImplementException();
    }

    /**
     * Single-argument counterpart to both register overloads; it also throws until overridden.
     */
    @Override
    public void unRegisterKeepAliveServiceByAction(String action) {
        throw new SalNotImplementException();
    }

    @Override
    public void regPowerTimeEvent(int type) {
        throw new SalNotImplementException();
    }

    @Override
    public void unRegPowerTimeEvent(int type) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isBootStartHomePage() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean powerOffPageFinish() {
        throw new SalNotImplementException();
    }

    @Override
    public void setAudioOnlyMode(boolean isEnable) {
        throw new SalNotImplementException();
    }

    @Override
    public String getSystemSessionId() {
        throw new SalNotImplementException();
    }

    @Override
    public String getActiveId() {
        throw new SalNotImplementException();
    }

    /**
     * Unlike its siblings, the body is empty instead of throwing, so registering a listener
     * succeeds here but onDeviceNameChanged is never called from this base.
     */
    @Override
    public void setDeviceNameListener(SystemDeviceNameListener listener) {}
}
