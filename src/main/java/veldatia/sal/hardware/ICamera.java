package veldatia.sal.hardware;

import veldatia.sal.IModule;

/**
 * LEVEL_0 to LEVEL_10 are the consecutive ints 0 to 10 for the ptz camera platform level.
 */
public interface ICamera extends IModule {

    // ptz camera platform level

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_8 = 8;
    public static final int LEVEL_9 = 9;
    public static final int LEVEL_10 = 10;

    // 摄像头旋转
    boolean setCameraDegree(int cameraNum, int degree);

    /*
    if the platform has the camera maxHDegree and maxVDegree,
    the degree range is maxHDegree to -(maxHDegree+1)
     */
    boolean setCameraDegree(int offset);

    /**
     * With maxHDegree 90, the offset range stated above runs from 90 down to -91.
     */
    int getCameraDegree();

    int getCameraVDegree();

    int getCameraHDegree();

    // 查询摄像头状态
    int getCameraPowerState();

    /**
     * suspend protected by boolean support
     */
    boolean isSupportCameraTurn();

    // 摄像头旋转方式
    int getCameraTurnType();

    // 摄像头旋转范围, 返回值带正负号
    int[] getCameraTurnLimit();


    boolean isSupportPtzCamera();

    int ptzCameraInterface(int cmd, int speed, int offset, int cameraVolume);

    /**
     * The limit array has no length fixed by this interface; callers should check it before
     * indexing.
     */
    int[] getPtzCameraLimit();

}
