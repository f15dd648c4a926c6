/*
 * Declares the boot advertisement module: warn flag handling, capability queries, resource-update
 * and media boot state, boot-start targets, watch time, and the image and video paths. As an
 * IModule, an implementation can be stored in the module registry under its class key. BaseAD
 * implements every method by throwing, so a usable implementation must override each method it
 * needs. The warn flag is returned as a String, so callers compare its states as strings.
 */
package veldatia.sal.ad;

import veldatia.sal.IModule;

/**
 * @ModuleDescription 开机广模块
 */
public interface IAD extends IModule {

    // 0没有，1首次必须打出来，2续播
    String getWarnFlag();

    //清除标志位
    void clearWarnFlag();

    // 设备是否支持洗白 Draw UI，如果支持就不需要首次打出未播放flag, 不支持的话，需要Res进程在Pkm启动的时候，进行清标
    boolean isDeviceSupportDrawUI();

    boolean isDeviceSupportSkip();

    boolean isSkipping();

    // 是否支持图片开机广告
    boolean isSupportImageAd();

    // 是否支持视频开机广告
    boolean isSupportVideoAd();

    // 是否支持关机广告
    boolean isSupportPowerOffAd();

    // res更新完成
    boolean isResUpdateFinish();

    void onResUpdateFinish();

    // 是否正在开机广
    boolean isBootPlaying();

    void mediaBootStart();

    boolean isMediaBootStart();

    boolean isMediaBootFinish();

    void mediaBootFinish();

    void saveBootStartByAction(String pakname);

    void saveBootStartByActivity(String cmpname);

    String getBootStartByAction();

    String getBootStartByActivity();

    // 设置开机广告播放时长
    void saveBootTime(int time);

    // 获取广告已播放时长
    int getWatchTime();

    // 清除广告播放时长
    void clearWatchTime();

    // 获取开机图片广告的路径
    String getBootImagePath();

    // 获取开机视频广告的路径
    String getBootVideoPath();
}
