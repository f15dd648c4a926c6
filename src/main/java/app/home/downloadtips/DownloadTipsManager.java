/*
 * Keeps one floating system-alert dialog that follows an app's download and install, driven by
 * callbacks from DownloadInstallManager. Each callback records a status on the tips layout and
 * refreshes it. It shows the dialog when notifications are enabled and the dialog is not already
 * up, and restarts a 15 s inactivity timeout on a main-looper handler. Failure, error, cancel and
 * install-success events also queue a shorter hide. All show and hide work is posted to the main
 * thread and gated by the exitDownloadTask flag. Callbacks set that flag, and the handler's hide
 * messages and hideIfDownloading clear it.
 */
package app.home.downloadtips;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.cheese.base.device.install.download.DownloadInfo;
import app.cheese.base.device.install.download.DownloadInstallManager;
import home.helper.AppLauncher;
import home.helper.MainThreadRunner;
import app.home.ui.UiStyleHelper;
import app.ScreenAdapter;

import com.obvevo.home.R;
import com.obvevo.home.presenter.click.IClickPresenter;
import com.obvevo.home.system.app.download_install.HomeAppDownloadInstallListener;
import com.obvevo.home.ui.appdownloadtips.AppDownloadTipsLayout;
import com.obvevo.home.ui.appdownloadtips.DownLoadStatus;
import com.galbera.Android;

import java.lang.ref.WeakReference;

/**
 * Description: 应用下载安装提示弹窗管理器
 */
public class DownloadTipsManager implements View.OnClickListener {
    private String logTag = "HomeDownLoadTips";
    /**
     * Both stay null until register runs createDialog; the callbacks check tipsLayout for null for
     * that reason.
     */
    Dialog notifyDialog;
    AppDownloadTipsLayout tipsLayout;
    private IClickPresenter clickPresenter;

    /**
     * Read by the callbacks and written inside main-thread runnables; volatile makes each write
     * visible across those threads.
     */
    private volatile boolean notifyShowing = false;
    /**
     * Decides whether a callback may pop up the dialog; set by enableNotify and setNotifyEnabled.
     */
    private volatile boolean notifyEnabled = false;

    /**
     * Set only in onDownloadStart and read only for the centre-key log line.
     */
    private DownloadInfo downloadInfo;

    private TipsNotifyHandler handler;

    // 没有新的下载回调时，超过该时间自动隐藏提示
    private long delayMillis = 15000;

    private static DownloadTipsManager instance;

    /**
     * Gate for showNotify and hideNotify, which act only while it is true. Every download callback
     * sets it. Handler messages 1 (with arg1 1) and 3, and hideIfDownloading, clear it.
     */
    private volatile boolean exitDownloadTask = false;

    /**
     * Holds the manager weakly. what 1 hides the dialog, and also clears the flag when arg1 is 1.
     * what 2 shows it. what 3 is the inactivity timeout: it hides and clears the flag.
     */
    static class TipsNotifyHandler extends Handler {
        private WeakReference<DownloadTipsManager> managerRef;

        TipsNotifyHandler(DownloadTipsManager manager,Looper looper) {
            super(looper);
            managerRef = new WeakReference<DownloadTipsManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the manager has been collected, the message is dropped without touching any UI.
            if(managerRef == null){
                CheeseLog.debug("HomeDownLoadTips", "TipsNotifyHandler---->wrf is null");
                return;
            }
            if(managerRef.get() == null){
                CheeseLog.debug("HomeDownLoadTips", "TipsNotifyHandler---->wrf.get() is null");
                return;
            }
            DownloadTipsManager downloadTipsManager = managerRef.get();
            switch (msg.what) {
                case 1:
                    // Every callback that queues what 1 sets arg1 to 1, so the flag is cleared
                    // after the hide request.
                    if (msg.arg1 == 1) {
                        downloadTipsManager.hideNotify();
                        downloadTipsManager.exitDownloadTask = false;
                    } else {
                        downloadTipsManager.hideNotify();
                    }
                    break;
                case 2:
                    downloadTipsManager.showNotify();
                    break;
                case 3:
                    downloadTipsManager.hideNotify();
                    downloadTipsManager.exitDownloadTask = false;
                    break;
            }
        }

    }

    /**
     * Lazily builds the single instance, using a second null check inside the class lock.
     */
    public static DownloadTipsManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTipsManager.class) {
                if (instance == null) {
                    instance = new DownloadTipsManager();
                }
            }
        }
        return instance;
    }

    private DownloadTipsManager() {
        // Binding to the main looper means every delayed message, and so every timeout hide, runs
        // on the UI thread, whatever thread posted it.
        handler = new TipsNotifyHandler(this, Looper.getMainLooper());
    }

    /**
     * Subscribes to download events, then builds the dialog and layout that the callbacks update.
     */
    public void register() {
        DownloadInstallManager.getInstance().addListener(downloadListener);
        createDialog();
    }

    /**
     * Only removes the listener; the dialog and any queued hide messages stay in place.
     */
    public void unregister() {
        DownloadInstallManager.getInstance().removeListener(downloadListener);
    }

    private void createDialog() {
        notifyDialog = new Dialog(AppContext.appContext, R.style.download_tips_dialog);
        // TYPE_SYSTEM_ALERT lets the window float above whatever is on screen, which is why the
        // application context is used.
        notifyDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Starts in the compact download layout.
        setWindowParams(false);
        notifyDialog.setOnKeyListener(keyListener);
        tipsLayout = new AppDownloadTipsLayout(AppContext.appContext);
        FrameLayout.LayoutParams lpLayoutParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(DEFAULT_WIDTH), ScreenAdapter.scaleDesignPx(DEFAULT_HEIGHT), Gravity.CENTER);
        notifyDialog.setContentView(tipsLayout, lpLayoutParams);
    }

    /**
     * ext true gives the install-success layout: 586 design px wide, with flags 0 so the window
     * can take key focus. false gives 450x122 with FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL, so
     * keys and outside touches pass to the window behind. As a result, keyListener only receives
     * keys in the ext layout.
     */
    private void setWindowParams(boolean ext) {
        WindowManager.LayoutParams layoutParams = notifyDialog.getWindow().getAttributes();
        if(ext){
            layoutParams.width = ScreenAdapter.scaleDesignPx(586);
            layoutParams.height = ScreenAdapter.scaleDesignPx(DEFAULT_HEIGHT);
            layoutParams.flags = 0;
        }else{
            layoutParams.width = ScreenAdapter.scaleDesignPx(450);
            layoutParams.height = ScreenAdapter.scaleDesignPx(122);
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        CheeseLog.debug("lxm_flag_test", "flags:"+layoutParams.flags);
        // TOP|LEFT gravity makes x and y offsets from the top-left corner, placing the window at
        // design point (1404, 50) in both layouts.
        notifyDialog.getWindow().setGravity(Gravity.TOP|Gravity.LEFT);
        layoutParams.x = ScreenAdapter.scaleDesignPx(1404);
        layoutParams.y = ScreenAdapter.scaleDesignPx(50);
        notifyDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Acts only on ACTION_DOWN. Up/down start a Y-translation animation on the button row, and
     * left/right start an X one; both consume the key. Centre hides the dialog and launches
     * through AppLauncher with clickPresenter. Back hides the dialog. Any other key returns false,
     * so the dialog's default handling applies.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {

                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (tipsLayout != null) {
                            UiStyleHelper.getTranslateYAnimator(tipsLayout.btnLayout).start();
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (tipsLayout != null && tipsLayout.btnLayout != null) {
                            UiStyleHelper.getTranslateXAnimator(tipsLayout.btnLayout).start();
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        CheeseLog.debug(logTag, "open app...infos:" + (downloadInfo != null ? downloadInfo.toString() : null));
                        hideNotify();
                        // clickPresenter is whatever setClickPresenter last stored; it stays null
                        // if that was never called.
                        AppLauncher.getInstance(AppContext.appContext).clickHomeApp(clickPresenter);
                        return true;

                    case KeyEvent.KEYCODE_BACK:
                        hideNotify();
                        return true;
                }
            }
            return false;
        }
    };

    /**
     * Each callback follows one pattern: re-arm the timeout, set the flag, update the layout, and
     * maybe show the dialog. The flag is set before showNotify because its runnable checks it.
     */
    private HomeAppDownloadInstallListener downloadListener = new HomeAppDownloadInstallListener() {
        @Override
        public void onInstallSuccess(String packageName, DownloadInfo downloadInfo) {
            // Replacing the pending what 3 restarts the 15 s timer. Progress events every 2 s keep
            // the tip up; 15 s of silence hides it.
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessageDelayed(msg, DownloadTipsManager.this.delayMillis);
            exitDownloadTask = true;
            CheeseLog.debug(logTag, "onInstallSuccess......");
            // Switches to the wider, focusable layout before the success content is drawn into it.
            setInstallLayout(true);
            if (tipsLayout != null) {
                tipsLayout.downLoadStatus = DownLoadStatus.INSTALL_SUCESS;
                tipsLayout.refreshUI(downloadInfo);
                // Shows only when enabled and not already shown, so repeated events do not call
                // show again.
                if (!notifyShowing && notifyEnabled) {
                    showNotify();
                }
            }
            Message newmsg = new Message();
            newmsg.what = 1;
            newmsg.arg1 = 1;
            // Install success hides after 7 s, sooner than the 15 s timeout, which stays queued as
            // well.
            handler.sendMessageDelayed(newmsg, 7000);
        }

        @Override
        public void onInstallFailed(String packageName, String msg, DownloadInfo downloadInfo) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            Message timeoutMsg = new Message();
            timeoutMsg.what = 3;
            handler.sendMessageDelayed(timeoutMsg, DownloadTipsManager.this.delayMillis);
            exitDownloadTask = true;
            CheeseLog.debug(logTag, "onInstallFailed......");
            if (tipsLayout != null) {
                tipsLayout.downLoadStatus = DownLoadStatus.INSTALL_FAILED;
                tipsLayout.refreshUIOnError(downloadInfo, msg);
                if (!notifyShowing && notifyEnabled) {
                    showNotify();
                }
            }
            Message newmsg = new Message();
            newmsg.what = 1;
            newmsg.arg1 = 1;
            // Install failure hides after 3 s.
            handler.sendMessageDelayed(newmsg, 3000);
        }

        @Override
        public void onInstallStart(String packageName, DownloadInfo downloadInfo) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessageDelayed(msg, DownloadTipsManager.this.delayMillis);
            exitDownloadTask = true;
            CheeseLog.debug(logTag, "onInstallStart......");
            if (tipsLayout != null) {
                tipsLayout.downLoadStatus = DownLoadStatus.INSTALL_START;
                tipsLayout.refreshUI(downloadInfo);
                if (!notifyShowing && notifyEnabled) {
                    showNotify();
                }
            }
        }

        @Override
        public void onDownloadProcess(String url, int process, DownloadInfo downloadInfo) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessageDelayed(msg, DownloadTipsManager.this.delayMillis);
            exitDownloadTask = true;
            CheeseLog.debug(logTag, "onDownloadProcess......percent:" + process);
            if (tipsLayout != null) {
                tipsLayout.downLoadStatus = DownLoadStatus.DOWNLOAD_PROCESS;
                tipsLayout.refreshUIbyProcess(downloadInfo, process);
                // With no network, the layout still records progress and the timeout is re-armed,
                // but the dialog is not popped up.
                if (!Android.isNetConnected(AppContext.appContext)) {
                    return;
                }
                if (!notifyShowing && notifyEnabled) {
                    showNotify();
                }
            }
        }

        @Override
        public void onDownloadError(String url, String msg, DownloadInfo downloadInfo) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            Message timeoutMsg = new Message();
            timeoutMsg.what = 3;
            handler.sendMessageDelayed(timeoutMsg, DownloadTipsManager.this.delayMillis);
            exitDownloadTask = true;
            CheeseLog.debug(logTag, "onDownloadError......");
            if (tipsLayout != null) {
                tipsLayout.downLoadStatus = DownLoadStatus.DOWNLOAD_ERROR;
                tipsLayout.refreshUIOnError(downloadInfo, msg);
                if (!notifyShowing && notifyEnabled) {
                    showNotify();
                }
            }
            Message newmsg = new Message();
            newmsg.what = 1;
            newmsg.arg1 = 1;
            // Download error hides after 3 s.
            handler.sendMessageDelayed(newmsg, 3000);
        }

        @Override
        public void onDownloadSuccess(String url, DownloadInfo downloadInfo) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessageDelayed(msg, DownloadTipsManager.this.delayMillis);
            CheeseLog.debug(logTag, "onDownloadSuccess......");
            exitDownloadTask = true;
            if (tipsLayout != null) {
                tipsLayout.downLoadStatus = DownLoadStatus.DOWNLOAD_SUCESS;
                tipsLayout.refreshUI(downloadInfo);
                if (!notifyShowing && notifyEnabled) {
                    showNotify();
                }
            }
        }

        @Override
        public void onDownloadCancel(String url, DownloadInfo downloadInfo) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessageDelayed(msg, DownloadTipsManager.this.delayMillis);
            exitDownloadTask = true;
            CheeseLog.debug(logTag, "onDownloadCancel......");
            if (tipsLayout != null) {
                tipsLayout.downLoadStatus = DownLoadStatus.DOWNLOAD_CANCEL;
                tipsLayout.refreshUI(downloadInfo);
                if (!notifyShowing && notifyEnabled) {
                    showNotify();
                }
            }
            Message newmsg = new Message();
            newmsg.what = 1;
            newmsg.arg1 = 1;
            // Cancel hides after 3 s.
            handler.sendMessageDelayed(newmsg, 3000);
        }

        @Override
        public void onDownloadStart(String url, DownloadInfo downloadInfo) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessageDelayed(msg, DownloadTipsManager.this.delayMillis);
            DownloadTipsManager.this.downloadInfo = downloadInfo;
            exitDownloadTask = true;
            CheeseLog.debug(logTag, "onDownloadStart......" + "icon:" + (downloadInfo == null ? null : downloadInfo.name));
            // Returns to the compact, non-focusable layout for a new download.
            setInstallLayout(false);
            if (tipsLayout != null) {
                tipsLayout.downLoadStatus = DownLoadStatus.DOWNLOAD_START;
                tipsLayout.refreshUI(downloadInfo);
                // Same no-network rule as progress: the layout is updated, but nothing is shown.
                if (!Android.isNetConnected(AppContext.appContext)) {
                    return;
                }
                if (!notifyShowing && notifyEnabled) {
                    showNotify();
                }
            }
        }

    };


    /**
     * Does not check notifyEnabled; the callbacks check it before calling. The show happens later
     * on the main thread, and only if the dialog exists and the flag is set.
     */
    public synchronized void showNotify() {
        CheeseLog.debug(logTag, "showNotify...............notifyDialog:" + notifyDialog + ";;isNotifyShowing:" + notifyShowing);
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (notifyDialog!= null && exitDownloadTask) {
                    notifyDialog.show();
                    notifyShowing = true;
                }
            }
        });
    }

    /**
     * Sizes in design pixels, converted per screen by ScreenAdapter.scaleDesignPx.
     */
    private static final int DEFAULT_WIDTH = 450;
    private static final int DEFAULT_HEIGHT = 122;

    public void setClickPresenter(IClickPresenter clickPresenter) {
        this.clickPresenter = clickPresenter;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置当前界面
     *  @param installed true：安装成功布局
     */
    public void setInstallLayout(final boolean installed) {
        // Runs on the main thread because it resizes the window and re-sets the content view. The
        // content width matches the window: 586 for installed, 450 otherwise. Both the dialog and
        // the layout must already exist from register.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                setWindowParams(installed);
                if(installed){
                    FrameLayout.LayoutParams lpLayoutParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(586), ScreenAdapter.scaleDesignPx(DEFAULT_HEIGHT), Gravity.CENTER);
                    notifyDialog.setContentView(tipsLayout, lpLayoutParams);
                } else {
                    FrameLayout.LayoutParams lpLayoutParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(DEFAULT_WIDTH), ScreenAdapter.scaleDesignPx(DEFAULT_HEIGHT), Gravity.CENTER);
                    notifyDialog.setContentView(tipsLayout, lpLayoutParams);
                }
                tipsLayout.updateBtn(installed);
            }
        });
    }

    /**
     * 设置是否能显示
     *
     * @param enabled
     */
    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
        // Unlike enableNotify, this always requests a hide, which still only takes effect while
        // the flag is set.
        hideNotify();
    }

    /**
     * Uses hide rather than dismiss so the same dialog can be shown again by later events.
     */
    private void hideNotify() {
        CheeseLog.debug(logTag, "hideNotifyStopCheckScene......exitDownloadTask:" + exitDownloadTask);
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (notifyDialog != null && exitDownloadTask) {
                    notifyDialog.hide();
                    notifyShowing = false;
                }
            }
        });
    }

    /**
     * Hides only while the layout is in a download-start or progress state. Clearing the flag also
     * blocks showNotify until the next callback sets it again.
     */
    public void hideIfDownloading() {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (notifyDialog != null) {
                    DownLoadStatus status = tipsLayout.downLoadStatus;
                    if ((status== DownLoadStatus.DOWNLOAD_PROCESS
                            || status== DownLoadStatus.DOWNLOAD_START) && exitDownloadTask) {
                        exitDownloadTask = false;
                        notifyDialog.hide();
                        notifyShowing = false;
                    }
                }
            }
        });
    }

    /**
     * Enabling requests a show, but showNotify still needs the flag, so with no active task
     * nothing appears.
     */
    public synchronized void enableNotify(boolean enabled) {
        notifyEnabled = enabled;
        if (enabled) {
            showNotify();
        }
    }
}
