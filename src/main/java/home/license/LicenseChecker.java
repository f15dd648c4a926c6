/*
 * Checks whether this device holds a licence and reacts when one is refused. requestLicense
 * gathers device facts from the static helpers: model, board, resolution, memory, storage and a
 * hashed device code. It sends them as a login through SnmLicenseService. A "998" result moves to
 * the main thread and shows an error dialog whose button ends the process. checkLicense sends a
 * judge request for a video id and leaves the outcome to the caller's callback. obtain keeps one
 * shared instance, which release detaches from its context.
 */
package home.license;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.account.manager.AccountManager;
import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import home.helper.BackgroundRunner;
import home.helper.HomeUtil;
import home.helper.MainThreadRunner;
import home.license.http.SnmLicenseService;
import app.ScreenAdapter;

import cn.gd.snm.tvmanager.LoginResultCallBack;

import com.obvevo.home.license.http.SnmJudgeCallback;
import com.obvevo.movie.MyApplication;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.webservice.U14Header;
import util.digest.Md5Utils;
import com.obbetia.ui.api.SkyDialogView;
import com.umeng.analytics.MobclickAgent;

public class LicenseChecker {

    /**
     * Binary units: GB is 1024^3 = 1,073,741,824 bytes, used to turn byte counts into whole
     * gigabytes.
     */
    public static final long KB = 1024;
    public static final long MB = KB * KB;
    public static final long GB = MB * KB;
    /**
     * Cast to Activity and finished when the error dialog's button is pressed; release sets it to
     * null.
     */
    public Context context;
    public SkyDialogView dialogView;
    public Dialog dialog;

    public static LicenseChecker instance;

    public LicenseChecker(Context context) {
        this.context = context;
    }

    //获取终端出厂板型,取不到时用Build.BOARD
    public static String getBoardName() {
        String boardName = SystemProperties.get("ro.build.skymodel");
        if (TextUtils.isEmpty(boardName)) {
            boardName = Build.BOARD;
        }
        return boardName;
    }

    //获取本机data分区总容量,单位GB
    public static String getStorageSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        String size = "";
        // The long block getters need API 18, and below that the method returns "". Example:
        // 30,000,000 blocks of 4096 bytes make 122,880,000,000 bytes. Integer division by GB gives
        // 114, so the result is "114G".
        if (Build.VERSION.SDK_INT >= 18) {
            long num = stat.getBlockCountLong() * stat.getBlockSizeLong() / GB;
            size = num + "G";
        }
        return size;
    }

    //获取终端出厂型号,取不到时用Build.MODEL
    public static String getModel() {
        String model = SystemProperties.get("ro.build.skytype");
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    //获取本机分辨率
    public static String getResolution() {
        return ScreenAdapter.getScreenWidth() + "*" + ScreenAdapter.getScreenHeight();
    }

    //获取本机总内存.需要的格式GB
    public static String getTotalMemory() {
        ActivityManager am = (ActivityManager) MyApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        // Integer division rounds down: a totalMem of 2,000,000,000 bytes yields "1G".
        return outInfo.totalMem / GB + "G";
    }

    /**
     * Builds "SNM_ex" followed by at most the first ten characters of the MD5 of the current
     * account's device id. A digest of ten or more characters gives a 16-character code.
     */
    public static String getDeviceCode() {
        BaseAccountInfo currentAccount = AccountManager.getInstance().getCurrentAccount();
        String deviceId = currentAccount.getDeviceId();
        StringBuffer sbDeviceCode = new StringBuffer("SNM_" + "ex");
        String strDeviceID = Md5Utils.md5(deviceId);
        // Md5Utils gives "" for an empty device id; only a full hash is cut to 10 characters.
        if (strDeviceID != null && strDeviceID.length() >= 10) {
            strDeviceID = strDeviceID.substring(0, 10);
        }
        sbDeviceCode.append(strDeviceID);
        return sbDeviceCode.toString();
    }

    //设备认证失败Dialog

    public final void showErrorDialog() {
        // The dialog and its view are built once and reused; the texts are set again on every
        // call. release drops dialogView, so the next call builds a new pair.
        if (dialogView == null) {
            // Built on the application context; the system-alert window type set below lets it
            // appear without an activity window.
            dialogView = new SkyDialogView(AppContext.appContext, false);
            dialogView.setOnDialogOnKeyListener(new SkyDialogView.OnDialogOnKeyListener() {
                @Override
                public void onFirstBtnOnClickEvent() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Marks the app uninitialised, finishes the activity and notifies the
                    // analytics agent, then ends the process. The exit still runs if the analytics
                    // call throws.
                    MyApplication.initialized = false;
                    ((Activity) context).finish();
                    try {
                        MobclickAgent.onKillProcess(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.exit(0);
                }

                @Override
                public void onSecondBtnOnClickEvent() {

                }

                @Override
                public boolean onDialogOnKeyEvent(int i, KeyEvent keyEvent) {
                    // Consuming the back key keeps the dialog open, so the first button is the
                    // only way out.
                    return i == KeyEvent.KEYCODE_BACK;
                }
            });
            dialog = SkyDialogView.showWithDialog(AppContext.appContext, dialogView);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialogView.setTipsString("设备认证失败！", "错误码:998");
        // The second label is empty and its click handler does nothing.
        dialogView.setBtnString("确定", "");
        dialog.show();
        CheeseLog.info2("dev", "licenseApprove--设备认证失败--Dialog is showing" + dialog.isShowing());

    }

    public final Context getContext() {
        return context;
    }

    /**
     * Returns the shared instance and makes a new one only when none exists or release cleared its
     * context. Otherwise the given context is ignored.
     */
    public static LicenseChecker obtain(Context context) {
        if (instance == null) {
            instance = new LicenseChecker(context);
        } else {
            if (instance.getContext() == null) {
                instance = new LicenseChecker(context);
            }
        }
        return instance;
    }

    /**
     * dialog is dismissed but kept. showErrorDialog tests dialogView, so both are rebuilt on the
     * next call.
     */
    public void release() {
        context = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogView = null;
    }

    /**
     * 判断合法性
     */
    public void checkLicense(final String vid, final SnmJudgeCallback callback) {
        // Runs off the main thread. The account's device id is sent as both login name and client
        // id, with login type "7". The callback is invoked from judge and is not posted to the
        // main thread here.
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                final BaseAccountInfo currentAccount = AccountManager.getInstance().getCurrentAccount();
                final String deviceId = currentAccount.getDeviceId();
                SnmLicenseService.getInstance().judge(deviceId, "7", currentAccount.getDeviceId(), getDeviceCode(), vid, callback);
            }
        });
    }

    /**
     * 请求License
     */
    public void requestLicense() {
        // Waits 500 ms in the background before sending, so the helpers reading system services
        // and properties run off the main thread.
        BackgroundRunner.runDelayedInBackground(500L, new Runnable() {
            @Override
            public void run() {
                final BaseAccountInfo currentAccount = AccountManager.getInstance().getCurrentAccount();
                final String deviceId = currentAccount.getDeviceId();

                //进行license的申请与再次检查
                SnmLicenseService.getInstance().loginByAccount("",
                        MyApplication.channel,
                        deviceId,
                        getDeviceCode(),
                        U14Header.INSTANCE.getMAC(),
                        HomeUtil.getNetworkIp(),
                        "1.8.22",
                        String.valueOf(1080022),
                        "Acmevision",
                        LicenseChecker.getModel(),
                        LicenseChecker.getBoardName(),
                        LicenseChecker.getResolution(),
                        LicenseChecker.getTotalMemory(),
                        LicenseChecker.getStorageSize(),
                        new LoginResultCallBack() {
                            @Override
                            public void onError(String error) {
                                CheeseLog.info2("dev", "licenseApprove--onError-->" + error);
                            }

                            @Override
                            public void onResult(String result) {
                                CheeseLog.info2("dev", "licenseApprove--onResult-->" + result);
                                // Only the exact result "998" triggers the dialog, which is posted
                                // to the main thread because it touches views. Other results and
                                // onError are only logged.
                                if (TextUtils.equals("998", result)) {
                                    MainThreadRunner.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            showErrorDialog();
                                        }
                                    });
                                }

                            }
                        });
            }
        });
    }

}
