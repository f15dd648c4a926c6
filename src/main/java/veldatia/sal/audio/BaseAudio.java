package veldatia.sal.audio;

import android.content.Context;

import java.util.List;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Default IAudio: every method throws SalNotImplementException until a platform overrides it.
 */
public class BaseAudio implements IAudio {
    @Override
    public CCAudioMode getCurSoundMode() {
        throw new SalNotImplementException();
    }

    @Override
    public List<CCAudioMode> getSoundModeList() {
        throw new SalNotImplementException();
    }

    @Override
    public int setSoundMode(CCAudioMode mode) {
        throw new SalNotImplementException();
    }

    @Override
    public int getVolume() {
        throw new SalNotImplementException();
    }

    @Override
    public void setVolume(int volume) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isMute(Context context) {
        throw new SalNotImplementException();
    }

    @Override
    public int mute(Context context) {
        throw new SalNotImplementException();
    }

    @Override
    public int unMute(Context context) {
        throw new SalNotImplementException();
    }
}
