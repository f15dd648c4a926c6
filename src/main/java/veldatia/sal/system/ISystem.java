/*
 * Declares the system-control operations a platform module provides: standby, command execution,
 * device name, file delete and copy, keep-alive service registration, power event registration,
 * brightness, key injection, scene modes and screenshots. copyFile, screenShot and
 * setDeviceNameListener report through listener interfaces, and SystemDeviceNameListener, nested
 * here, carries the changed name as a string.
 */
package veldatia.sal.system;

import android.content.ComponentName;

import veldatia.sal.IModule;

public interface ISystem extends IModule {
    boolean toStandby();

    int exeCommand(String cmd);

    void setDeviceName(String deviceName);

    String getDeviceName();

    boolean deleteFile(String sPath);

    boolean copyFile(String oldPath, String newPath, ICopyFileListener listener);

    boolean clearStack();

    //将[keepAliveServiceName]服务监测为常驻进程 [action]收到这个action的广播就不会启动 [delay]启动后检查延迟
    //keepAliveServiceName 包名/服务名 action服务在Androidmanifest监听的广播 delay(单位秒)
    void registerKeepAliveServiceByAction(String keepAliveServiceName, String action, int delay);

    /**
     * @param keepAliveServiceName 包名/服务名
     * @param action               服务在Androidmanifest监听的广播
     * @param bindMethod           是否绑定服务监测
     */
    void registerKeepAliveServiceByAction(String keepAliveServiceName, String action, boolean bindMethod);

    /**
     * Undoes a registration made through either registerKeepAliveServiceByAction overload.
     */
    void unRegisterKeepAliveServiceByAction(String keepAliveServiceName);

    /**
     * @param powerTimeEvent 电源休眠唤醒事件
     */
    void regPowerTimeEvent(int powerTimeEvent);

    /**
     * @param powerTimeEvent 电源休眠唤醒事件
     */
    void unRegPowerTimeEvent(int powerTimeEvent);

    boolean isBootStartHomePage();

    boolean powerOffPageFinish();

    public void setAudioOnlyMode(boolean enable);

    String getSystemSessionId();

    String getActiveId();

    void setBrightness(int brightness);

    int getBrightness();

    boolean isSingleKeyEnable();

    ComponentName getHomePackageName();

    void setAIScreenMode(boolean isEnable);

    void setVoiceLogoControl(int type,int flag);

    void invokeKey(int key);

    void invokeSelsaRixKey(int key);

    boolean setContentSceneMode(int mode);

    long getAppVersionCode();

    int getStreamType();

    void screenShot(int displayType, int quality, final IScreenshotListener listener);

    void setDeviceNameListener(SystemDeviceNameListener listener);

    /**
     * Has a single method, so a lambda can serve as the listener passed to setDeviceNameListener.
     */
    public interface SystemDeviceNameListener {
        void onDeviceNameChanged(String deviceName);
    }
}
