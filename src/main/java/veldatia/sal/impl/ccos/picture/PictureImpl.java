/*
 * Bridges picture-mode calls to a system manager API. Each public method first checks
 * AudioImpl.checkValid(); if that fails, it logs and returns null or -1 without touching the API.
 * Reads convert the API's Mode objects into CCPictureMode by numeric id, and writes convert back
 * the same way, so ids 0 through 17 pass through unchanged and any other id is dropped. The system
 * manager API instance is built once in the constructor and shared by every call.
 */
package veldatia.sal.impl.ccos.picture;

import android.content.Context;
import android.util.Log;

import com.obbetia.api.SystemManagerApi;
import com.obbetia.framework.data.Mode;

import java.util.ArrayList;
import java.util.List;

import veldatia.sal.impl.ccos.audio.AudioImpl;
import veldatia.sal.picture.BasePicture;
import veldatia.sal.picture.CCPictureMode;

public class PictureImpl extends BasePicture {

    public static final String TAG = "CCOS-picture";
    public Context mContext;
    public SystemManagerApi sysApi;

    public PictureImpl(Context context) {
        // Stores the application context, and the system manager API below is built on that same
        // context, so both keep one long-lived context rather than the caller's.
        this.mContext = context.getApplicationContext();
        sysApi = new SystemManagerApi(mContext);
    }

    @Override
    public CCPictureMode getCurPictureMode() {
        if (AudioImpl.checkValid()) {
            Log.i(TAG, "getPictureModeList : ");
            Mode mode = sysApi.getCurrentMode();
            // A null current mode yields null, and so does a mode whose id falls outside 0–17,
            // through the conversion.
            if (mode != null)
                return skyModeToCCType(mode);
            return null;
        } else {
            Log.i(TAG, "getPictureModeList ,return null ");
            return null;
        }
    }

    @Override
    public List<CCPictureMode> getPictureModeList() {
        if (AudioImpl.checkValid()) {
            List<CCPictureMode> result = new ArrayList<>();
            List<Mode> oriresult = sysApi.getModes();
            // A null or empty list from the API gives null rather than an empty list. A non-empty
            // list whose modes are all null or unmapped comes back as an empty list, so callers
            // must handle both cases.
            if (oriresult != null && oriresult.size() > 0) {
                for (Mode md : oriresult) {
                    if (md != null) {
                        // Modes with ids outside 0–17 convert to null and are skipped, so the
                        // result can be shorter than the API's list while keeping its order.
                        CCPictureMode current = skyModeToCCType(md);
                        if (current != null)
                            result.add(current);
                    }
                }
                return result;
            }
            return null;
        } else {
            Log.i(TAG, "getPictureModeList ,return null ");
            return null;
        }

    }

    @Override
    public int setPictureMode(CCPictureMode mode) {
        if (AudioImpl.checkValid()) {
            Log.i(TAG, "setPictureMode : " + mode);
            // Type 5 becomes a Mode with id 5. A type outside 0–17 gives null and falls through to
            // -1 without calling the API.
            Mode target = ccTypeToSkyMode(mode);
            if (target != null) {
                // Maps the API's boolean to this method's convention of 0 for success and -1 for
                // failure.
                return sysApi.setMode(target) ? 0 : -1;
            }
        } else {
            Log.i(TAG, "setPictureMode : " + mode + "; do nothing" );
        }
        // Returns -1 when the mode was not applied.
        return -1;
    }

    /**
     * Identity mapping by id: for example, id 12 becomes CCPictureMode(12). Any id outside 0–17
     * returns null, which both callers treat as a mode to leave out.
     */
    private CCPictureMode skyModeToCCType(Mode mode) {
        switch (mode.id) {
            case 0:
                return new CCPictureMode(0);
            case 1:
                return new CCPictureMode(1);
            case 2:
                return new CCPictureMode(2);
            case 3:
                return new CCPictureMode(3);
            case 4:
                return new CCPictureMode(4);
            case 5:
                return new CCPictureMode(5);
            case 6:
                return new CCPictureMode(6);
            case 7:
                return new CCPictureMode(7);
            case 8:
                return new CCPictureMode(8);
            case 9:
                return new CCPictureMode(9);
            case 10:
                return new CCPictureMode(10);
            case 11:
                return new CCPictureMode(11);
            case 12:
                return new CCPictureMode(12);
            case 13:
                return new CCPictureMode(13);
            case 14:
                return new CCPictureMode(14);
            case 15:
                return new CCPictureMode(15);
            case 16:
                return new CCPictureMode(16);
            case 17:
                return new CCPictureMode(17);
            default:
                break;
        }
        return null;
    }

    /**
     * Inverse of the conversion above, applied to the type field: type 17 becomes Mode(17), and
     * anything outside 0–17 returns null, so setPictureMode reports -1.
     */
    private Mode ccTypeToSkyMode(CCPictureMode mode) {
        switch (mode.type) {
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
            case 10:
                return new Mode(10);
            case 11:
                return new Mode(11);
            case 12:
                return new Mode(12);
            case 13:
                return new Mode(13);
            case 14:
                return new Mode(14);
            case 15:
                return new Mode(15);
            case 16:
                return new Mode(16);
            case 17:
                return new Mode(17);
            default:
                break;
        }
        return null;
    }
}
