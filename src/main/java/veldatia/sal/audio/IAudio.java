package veldatia.sal.audio;

import android.content.Context;

import java.util.List;

import veldatia.sal.IModule;

/**
 * Volume, mute and sound modes.
 */
public interface IAudio extends IModule {
    CCAudioMode getCurSoundMode();

    List<CCAudioMode> getSoundModeList();

    int setSoundMode(CCAudioMode mode);

    int getVolume();

    void setVolume(int volume);

    boolean isMute(Context context);

    int mute(Context context);

    int unMute(Context context);
}
