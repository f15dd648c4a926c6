package veldatia.sal.tv;

import android.content.Context;
import android.view.Surface;

import java.util.List;

import veldatia.sal.IModule;

/**
 * TV sources, channels and signal.
 */
public interface ITv extends IModule {
    boolean isReady();

    void setTvCallBack(ITvCallback cb);

    List<CCSourceInfo> getSourceList();

    CCSourceInfo getCurrentSource();

    CCSourceInfo getBootSource();

    boolean canSetWindowSize();

    boolean switchSource(CCSourceInfo info);

    void holdSource(CCSourceInfo info, CCChannel channel, Surface surface, float x, float y, float width, float height);

    boolean releaseSource(CCSourceInfo info);

    void switchChannel(CCChannelInfo channelInfo);

    CCCaCardInfo getCaCardInfo();

    boolean isOfflineCheckSupported();

    boolean hasTv();

    String getCurSignalResolution();

    void launchSignalChoose(Context context);

    boolean isSearchingChannel();
}
