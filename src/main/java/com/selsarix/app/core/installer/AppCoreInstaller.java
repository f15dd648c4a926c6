/*
 * Defines the installer contract: result codes for install and uninstall, listeners notified at
 * start and end, and methods that also return a result code directly. AndroidPInstaller reports
 * through InstallerListener.onInstallEnd and passes back the caller's tag.
 */
package com.selsarix.app.core.installer;

public interface AppCoreInstaller {
  /**
   * Code 0 means success, and each failure has its own negative code. msg is the text passed on to
   * listeners, as AndroidPInstaller does with FAILED_UNKNOW.msg.
   */
  public enum INSTALL_RESULT {
    SUCCESS(0, "SUCCESS"), FAILED_UNKNOW(-1, "RESULT_FAILED_UNKNOW"),
    FAILED_INSUFFICIENT_STORAGE(-2, "INSTALL_FAILED_INSUFFICIENT_STORAGE"),
    FAILED_INVALID_URI(-3, "INSTALL_FAILED_INVALID_URI"),
    FAILED_INVALID_APK(-4, "INSTALL_FAILED_INVALID_APK"),
    FAILED_SYSTEMUID_TO_SDCARD(-5, "RESULT_FAILED_SYSTEMUID_TO_SDCARD"),
    FAILED_NO_SDCARD(-6, "FAILED_NO_SDCARD")
    ;
    public String msg;
    public int code;

    private INSTALL_RESULT(int code, String msg) {
      this.code = code;
      this.msg = msg;
    }
  }

  public enum UNINSTALL_RESULT {
    SUCCESS(0, "SUCCESS"), FAILED(-1, "RESULT_FAILED");

    public String msg;
    public int code;

    private UNINSTALL_RESULT(int code, String msg) {
      this.code = code;
      this.msg = msg;
    }
  }

  public static interface InstallerListener {
    public void onInstallStart(String path);
    /**
     * tag is the value the caller handed to the installer, returned unchanged.
     */
    public void onInstallEnd(String path, INSTALL_RESULT code, String tag, String msg);
  }

  public static interface UninstallListener {
    public void onUninstallStart(String packageName);
    public void onUninstallEnd(String packageName, UNINSTALL_RESULT code, String msg);
  }

  public INSTALL_RESULT install(String apkFilePath, InstallerListener listener);

  public INSTALL_RESULT installAuto(String apkFilePath, final InstallerListener listener);

  public UNINSTALL_RESULT unInstall(String packageName, UninstallListener listener);

}
