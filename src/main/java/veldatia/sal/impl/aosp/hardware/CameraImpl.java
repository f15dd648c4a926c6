/*
 * Describes a camera with no turning or PTZ support: queries answer false, 0 or null, both
 * setCameraDegree overloads answer false, and ptzCameraInterface answers -1. getCameraPowerState
 * answers the fixed value 1.
 */
package veldatia.sal.impl.aosp.hardware;

import veldatia.sal.hardware.BaseCamera;

public class CameraImpl extends BaseCamera {
    @Override
    public boolean isSupportCameraTurn() {
        return false;
    }

    @Override
    public int getCameraTurnType() {
        return 0;
    }

    /**
     * Callers must handle a null limit array here and from getPtzCameraLimit.
     */
    @Override
    public int[] getCameraTurnLimit() {
        return null;
    }

    @Override
    public int getCameraVDegree() {
        return 0;
    }

    @Override
    public int getCameraHDegree() {
        return 0;
    }

    @Override
    public int getCameraDegree() {
        return 0;
    }

    @Override
    public boolean setCameraDegree(int i) {
        return false;
    }

    @Override
    public boolean setCameraDegree(int i, int i1) {
        return false;
    }

    @Override
    public int getCameraPowerState() {
        return 1;
    }

    @Override
    public boolean isSupportPtzCamera() {
        return false;
    }

    @Override
    public int[] getPtzCameraLimit() {
        return null;
    }

    @Override
    public int ptzCameraInterface(int i, int i1, int i2, int i3) {
        return -1;
    }
}
