/*
 * Implements BaseCamera by reading one system property for turn support and passing every other
 * query and command to the TCSystemApi singleton. That singleton is looked up again on each call
 * with the stored context. Values, arrays and status codes come back from that API unchanged.
 */
package veldatia.sal.impl.ccos.hardware;

import android.content.Context;
import android.os.SystemProperties;

import com.elraro.system.api.TCSystemApi;

import veldatia.sal.hardware.BaseCamera;

public class CameraImpl extends BaseCamera {

    public Context mContext ;

    public CameraImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isSupportCameraTurn() {
        // Only the exact lowercase string "true" enables turning. An unset property reads as the
        // empty default and gives false.
        String supportCameraTurn = SystemProperties.get("persist.sys.cameraLiftable","");
        if ("true".equals(supportCameraTurn))
            return true;
        return false;
    }


    @Override
    public int getCameraDegree() {
        return TCSystemApi.getInstance(mContext).getCameraAngleLevel();
    }

    @Override
    public boolean setCameraDegree(int degree) {
        // The API's outcome is not examined, so this overload reports true for any degree. The
        // two-argument overload below returns the API's own boolean instead.
        TCSystemApi.getInstance(mContext).setCameraAngleLevel(degree);
        return true;
    }

    @Override
    public int getCameraPowerState() {
        return TCSystemApi.getInstance(mContext).getCameraPowerState();
    }

    @Override
    public int[] getCameraTurnLimit() {
        return TCSystemApi.getInstance(mContext).getCameraLimitOrDefault();
    }

    @Override
    public int getCameraTurnType() {
        return TCSystemApi.getInstance(mContext).getCameraTurnType();
    }

    @Override
    public int getCameraHDegree() {
        return TCSystemApi.getInstance(mContext).getDefaultValue();
    }

    @Override
    public int getCameraVDegree() {
        return TCSystemApi.getInstance(mContext).getCameraVDegree();
    }

    @Override
    public boolean setCameraDegree(int hDegree, int vDegree) {
        return TCSystemApi.getInstance(mContext).setCameraDegree(hDegree,vDegree);
    }

    @Override
    public boolean isSupportPtzCamera() {
        return TCSystemApi.getInstance(mContext).isSupportPtzCamera();
    }

    @Override
    public int ptzCameraInterface(int cmd, int direction, int accuracy, int zoom) {
        // The four arguments are forwarded in the same order, and the API's int result is returned
        // as is.
        return TCSystemApi.getInstance(mContext).ptzCameraInterface(cmd,direction,accuracy,zoom);
    }

    @Override
    public int[] getPtzCameraLimit() {
        return TCSystemApi.getInstance(mContext).getPtzCameraLimit();
    }
}
