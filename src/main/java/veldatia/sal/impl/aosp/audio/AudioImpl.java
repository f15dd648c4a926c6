/*
 * Maps audio controls onto the platform AudioManager for the music stream only: mute state, mute
 * and unmute go through it, while sound modes and volume give fixed replies and change nothing.
 * Each AudioManager call uses the context passed to that method, not the field. Each call catches
 * and prints any exception, so callers never see a failure.
 */
package veldatia.sal.impl.aosp.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

import veldatia.sal.audio.BaseAudio;
import veldatia.sal.audio.CCAudioMode;

public class AudioImpl extends BaseAudio {
    public static final String TAG = "AOSP-audio";
    public Context mContext;

    public AudioImpl(Context context) {

    }

    @Override
    public CCAudioMode getCurSoundMode() {
        Log.i(TAG, "getCurSoundMode, return null !");
        return null;
    }

    @Override
    public List<CCAudioMode> getSoundModeList() {
        Log.i(TAG, "getSoundModeList, return null !");
        return null;
    }

    /**
     * Below API 23 (M) the stream is not queried, so the result is false; a failure on newer
     * levels also leaves false.
     */
    @Override
    public boolean isMute(Context mContext) {
        boolean mute = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                mute = am.isStreamMute(AudioManager.STREAM_MUSIC);
            } catch (Exception except) {
                except.printStackTrace();
            }
        }
        Log.i(TAG, "isMute : " + mute);
        return mute;
    }

    /**
     * Flags 0 requests no volume UI; 0 is returned whether or not the call succeeded, so the
     * result carries no error signal.
     */
    @Override
    public int mute(Context mContext) {
        Log.i(TAG, "mute !");
        try {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.adjustSuggestedStreamVolume(AudioManager.ADJUST_MUTE
                    , AudioManager.STREAM_MUSIC, 0);
        } catch (Exception except) {
            except.printStackTrace();
        }
        return 0;
    }

    /**
     * -1 tells the caller that sound modes cannot be set here.
     */
    @Override
    public int setSoundMode(CCAudioMode mode) {
        Log.i(TAG, "setSoundMode, do nothing !");
        return -1;
    }

    @Override
    public int unMute(Context mContext) {
        Log.i(TAG, "unmute !");
        try {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.adjustSuggestedStreamVolume(AudioManager.ADJUST_UNMUTE
                    , AudioManager.STREAM_MUSIC, 0);
        } catch (Exception except) {
            except.printStackTrace();
        }
        return 0;
    }

    @Override
    public void setVolume(int i) {

    }

    @Override
    public int getVolume() {
        return 0;
    }
}
