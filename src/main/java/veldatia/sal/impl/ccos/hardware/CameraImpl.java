package veldatia.sal.impl.ccos.hardware;

import android.content.Context;
import android.os.SystemProperties;

import com.elraro.system.api.TCSystemApi;

import veldatia.sal.hardware.BaseCamera;

public class CameraImpl extends BaseCamera {

    public Context mContext ;

    public CameraImpl(Context context) {
        // The context is stored as passed, and every method fetches the API instance with it.
        this.mContext = context;
    }

    @Override
    public boolean isSupportCameraTurn() {
        // Only the exact lowercase string "true" enables turning. An unset property, "TRUE" or any
        // other value gives false.
        String supportCameraTurn = SystemProperties.get("persist.sys.cameraLiftable","");
        if ("true".equals(supportCameraTurn))
            return true;
        return false;
    }


    @Override
    public int getCameraDegree() {
        return TCSystemApi.a(mContext).a();
    }

    @Override
    public boolean setCameraDegree(int degree) {
        // Returns true whatever the call does, unlike the two-argument overload, which returns the
        // API's own result.
        TCSystemApi.a(mContext).a(degree);
        return true;
    }

    @Override
    public int getCameraPowerState() {
        return TCSystemApi.a(mContext).c();
    }

    @Override
    public int[] getCameraTurnLimit() {
        return TCSystemApi.a(mContext).d();
    }

    @Override
    public int getCameraTurnType() {
        return TCSystemApi.a(mContext).e();
    }

    @Override
    public int getCameraHDegree() {
        return TCSystemApi.a(mContext).b();
    }

    @Override
    public int getCameraVDegree() {
        return TCSystemApi.a(mContext).f();
    }

    @Override
    public boolean setCameraDegree(int hDegree, int vDegree) {
        return TCSystemApi.a(mContext).a(hDegree,vDegree);
    }

    @Override
    public boolean isSupportPtzCamera() {
        return TCSystemApi.a(mContext).i();
    }

    @Override
    public int ptzCameraInterface(int cmd, int direction, int accuracy, int zoom) {
        return TCSystemApi.a(mContext).a(cmd,direction,accuracy,zoom);
    }

    @Override
    public int[] getPtzCameraLimit() {
        return TCSystemApi.a(mContext).g();
    }
}
