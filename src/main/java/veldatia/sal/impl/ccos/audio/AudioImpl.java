/*
 * Adapts the platform's sound-mode and volume services to the BaseAudio interface. Sound-mode
 * calls go through a SystemManagerApi built in the constructor. They are gated by checkValid,
 * which decides once per process from system properties whether the device handles sound modes at
 * all. When it does not, the mode calls return null or 0 without touching the service. Modes are
 * translated both ways by two switch tables that accept only ids 0 to 9. Volume and mute calls
 * skip that gate and go to the CcosApi singleton, except setVolume on legacy builds, which writes
 * a range config entry instead.
 */
package veldatia.sal.impl.ccos.audio;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import common.hardware.api.system.CcosApi;

import com.obbetia.api.SystemManagerApi;
import com.obbetia.framework.data.Mode;
import com.elraro.system.data.TCRangeSetData;

import app.elraro.compat.SystemCmdApi;
import app.elraro.compat.CcosVersionUtils;

import java.util.ArrayList;
import java.util.List;

import veldatia.sal.audio.BaseAudio;
import veldatia.sal.audio.CCAudioMode;

/*
 * <p>功能描述: 声音</p>
 **/
public class AudioImpl extends BaseAudio {
    public static final String TAG = "CCOS-audio";
    public Context mContext;
    /**
     * Tri-state cache for checkValid: null means the properties have not been read yet. Because it
     * is static, the first answer is shared by every instance for the life of the process.
     */
    public static Boolean needAudioAndPicture;
    public SystemManagerApi sysApi = null;

    public AudioImpl(Context context) {
        // The application context is stored, so the service and the CcosApi lookups are not tied
        // to the caller's own context.
        mContext = context.getApplicationContext();
        sysApi = new SystemManagerApi(mContext);
    }

    /**
     * Maps the caller's type 0 to 9 to the platform Mode with the same number. Any other type
     * yields null, which setSoundMode treats as a no-op.
     */
    private Mode ccTypeToSkyMode(CCAudioMode mode){
        switch (mode.type){
            case 0:
                return new Mode(0);
            case 1:
                return new Mode(1);
            case 2:
                return new Mode(2);
            case 3:
                return new Mode(3);
            case 4:
                return new Mode(4);
            case 5:
                return new Mode(5);
            case 6:
                return new Mode(6);
            case 7:
                return new Mode(7);
            case 8:
                return new Mode(8);
            case 9:
                return new Mode(9);
            default:
                return null;
        }
    }

    /**
     * Inverse of ccTypeToSkyMode: ids 0 to 9 come back as the same-numbered CCAudioMode and any
     * other id as null. Unknown platform modes are therefore dropped from getSoundModeList and
     * reported as null by getCurSoundMode.
     */
    private CCAudioMode skyModeToCCType(Mode mode){
        switch (mode.id){
            case 0:
                return new CCAudioMode(0);
            case 1:
                return new CCAudioMode(1);
            case 2 :
                return new CCAudioMode(2);
            case 3:
                return new CCAudioMode(3);
            case 4:
                return new CCAudioMode(4);
            case 5:
                return new CCAudioMode(5);
            case 6:
                return new CCAudioMode(6);
            case 7:
                return new CCAudioMode(7);
            case 8:
                return new CCAudioMode(8);
            case 9 :
                return new CCAudioMode(9);
            default:
                return null;
        }
    }

    /**
     * The form-factor property is read first and pbsswitch second, so pbsswitch "1" forces false
     * even on a non-box product. Example: skyform "BOX" gives false, "tv" with pbsswitch "0" gives
     * true, and "tv" with pbsswitch "1" gives false. The box comparison ignores case, so "Box"
     * also counts.
     */
    public static boolean checkValid() {
        if (needAudioAndPicture == null) {
            needAudioAndPicture = true;
            String productVersion = SystemProperties.get("ro.build.skyform");
            if (productVersion != null) {
                if (productVersion.toLowerCase().equals("box"))
                    needAudioAndPicture = false;
                else
                    needAudioAndPicture = true;
            }
            String pbsswithc = SystemProperties.get("persist.sys.pbsswitch");
            if (pbsswithc.equals("1")){
                needAudioAndPicture = false;
            }
        }
        Log.i(TAG, "needAudioAndPicture : " + needAudioAndPicture);
        return needAudioAndPicture;
    }

    @Override
    public CCAudioMode getCurSoundMode() {
        Log.i(TAG, "getCurSoundMode : ");
        if(!checkValid()){
            return null;
        }
        Mode mode = sysApi.getCurrentMode();
        return skyModeToCCType(mode);
    }

    @Override
    public List<CCAudioMode> getSoundModeList() {
        // Null marks a device without sound-mode support. A supported device with no modes, or
        // only unknown ones, gets an empty list instead.
        if (!checkValid()) {
            return null;
        }
        List<CCAudioMode> video = new ArrayList<CCAudioMode>();
        List<Mode> modes = sysApi.getModes();
        if (modes != null && modes.size()>0) {
            for (Mode mode:modes)
            {
                // Null entries from the service and ids outside 0 to 9 are skipped, so the result
                // can be shorter than the service's list.
                if (mode == null)
                   continue;
                CCAudioMode volumeMode = skyModeToCCType(mode);
                if (volumeMode!=null)
                    video.add(volumeMode);
            }
        }
        return video;
    }

    @Override
    public int getVolume() {
        return CcosApi.getInstance(mContext).getVolume();
    }

    @Override
    public boolean isMute(Context context) {
        return CcosApi.getInstance(mContext).isMute();
    }

    @Override
    public int mute(Context context) {
        CcosApi.getInstance(mContext).setMute(true);
        return 0;
    }

    @Override
    public int setSoundMode(CCAudioMode mode) {
        Log.i(TAG, "setSoundMode : " + mode);
        // Every path returns 0, so the result does not tell the caller whether the mode was
        // applied.
        if (!checkValid()) {
            return 0;
        }
        Mode skyMode = ccTypeToSkyMode(mode);
        if (skyMode == null) {
            return 0;
        }
        sysApi.setMode(skyMode);
        return 0;
    }

    @Override
    public void setVolume(int volume) {
        // Legacy builds set volume through a named range config entry whose current value is the
        // requested level. Other builds call CcosApi directly.
        if (CcosVersionUtils.isCcosLegacy()) {
            TCRangeSetData data = new TCRangeSetData();
            data.setName("SKY_CFG_TV_VOLUME");
            data.setCurrent(volume);
            SystemCmdApi.getInstance().setConfig(data);
        } else {
            CcosApi.getInstance(mContext).setVolume(volume);
        }
    }

    @Override
    public int unMute(Context context) {
        CcosApi.getInstance(mContext).setMute(false);
        return 0;
    }
}
