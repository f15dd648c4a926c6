/*
 * Default ICamera implementation in which every method throws SalNotImplementException, including
 * both setCameraDegree overloads and the capability checks. A platform camera class can extend it
 * and override only the calls it supports. Any method left alone fails when called rather than
 * returning false, zero or an empty array.
 */
package veldatia.sal.hardware;

import veldatia.sal.exception.SalNotImplementException;

/*
 摄像头功能
 */
public class BaseCamera implements ICamera {

    @Override
    public boolean setCameraDegree(int cameraNum, int degree) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean setCameraDegree(int offset) {
        throw new SalNotImplementException();
    }

    @Override
    public int getCameraDegree() {
        throw new SalNotImplementException();
    }

    @Override
    public int getCameraPowerState() {
        throw new SalNotImplementException();
    }

    /**
     * suspend protected by boolean support
     */
    @Override
    public boolean isSupportCameraTurn() {
        throw new SalNotImplementException();
    }

    @Override
    public int getCameraTurnType() {
        throw new SalNotImplementException();
    }

    /**
     * The methods that return limit arrays throw here rather than return null or an empty array,
     * so callers get no bounds from this default.
     */
    @Override
    public int[] getCameraTurnLimit() {
        throw new SalNotImplementException();
    }

    @Override
    public int getCameraHDegree() {
        throw new SalNotImplementException();
    }

    @Override
    public int getCameraVDegree() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportPtzCamera() {
        throw new SalNotImplementException();
    }

    @Override
    public int ptzCameraInterface(int cmd, int speed, int offset, int cameraVolume) {
        throw new SalNotImplementException();
    }

    @Override
    public int[] getPtzCameraLimit() {
        throw new SalNotImplementException();
    }

}
