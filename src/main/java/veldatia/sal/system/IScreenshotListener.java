package veldatia.sal.system;

/**
 * Result of ISystem.screenShot.
 */
public interface IScreenshotListener {
    void onScreenshotSuccess(String path, int width, int height);

    void onScreenshotFailed(int code, String msg);
}
