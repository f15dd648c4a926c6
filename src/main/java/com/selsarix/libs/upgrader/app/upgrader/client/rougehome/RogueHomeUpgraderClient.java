/*
 * Drives the upgrade dialog through a small state machine. The model reports a new upgrade and
 * download or install events, the client turns them into STATE changes, and switchState updates
 * the button and tip text on the view. Clicks from the view come back to onButtonClick, and what a
 * click does depends on the current state. Model events that arrive while state is still
 * TO_DOWNLOAD are parked in pendingState and replayed later by ProgressHandler, which also
 * animates progress toward the first reported value. obtain keeps one static instance and reuses
 * it while the same activity is still running.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.rougehome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.upgrader.runtime.UpgraderRuntimeFacade;

import com.selsarix.libs.upgrader.R;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderClient;
import com.selsarix.libs.upgrader.app.upgrader.listener.UpgradeStatusListener;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.roguehome.RogueHomeUpgraderModelListener;

import java.lang.ref.WeakReference;

public class RogueHomeUpgraderClient extends UpgraderClient implements RogueHomeUpgraderModelListener, IRogueHomeUpgraderView.RogueHomeUpgraderViewListener {
    /**
     * TO_* states wait for a click and IN_* states mark work under way. The ON_DOWNLOAD_ERROR_*
     * states show a tip, and the next click hides the dialog.
     */
    public enum STATE {
        TO_DOWNLOAD,
        IN_DOWNLOAD,
        TO_INSTALL,
        IN_INSTALL,
        ON_DOWNLOAD_ERROR_NOSPACE,
        ON_DOWNLOAD_ERROR_MD5,
        ON_DOWNLOAD_ERROR_UNKNOW
    }
    /**
     * The current state decides what a click does and whether model events are deferred. Deferral
     * happens only while the state is TO_DOWNLOAD.
     */
    public STATE state;
    /**
     * Holds an event parked while state is TO_DOWNLOAD. onNewUpgrade sets it to TO_DOWNLOAD,
     * meaning nothing has arrived yet, and onButtonClick and ProgressHandler read it to replay the
     * event.
     */
    public STATE pendingState;
    /**
     * Progress value parked while state was TO_DOWNLOAD. It is the target that the click animation
     * climbs to.
     */
    public int downloadProgress = 0;
    public ProgressHandler handler;
    public IRogueHomeUpgraderView rogueView = null;
    /**
     * Keeps the last download error code so that a deferred error can be replayed with its real
     * code.
     */
    public int errorCode = 0;
    public UpgradeStatusListener statusListener;
    /**
     * The view is built before the handler. ProgressHandler uses the no-argument Handler
     * constructor, so it binds to the Looper of the thread that runs this constructor.
     */
    public RogueHomeUpgraderClient(Context ctx, UpgradeStatusListener listener) {
        super(ctx);
        ensureView();
        statusListener = listener;
        handler = new ProgressHandler(this);
    }

    /**
     * Shared across calls to obtain, and replaced when the activity changes or is finishing.
     */
    public static RogueHomeUpgraderClient instance;

    /**
     * Creates the view only once and registers this client as its click listener, so the view's
     * button reaches onButtonClick. The method is synchronized, so concurrent callers get the same
     * view.
     */
    public final synchronized IRogueHomeUpgraderView ensureView() {
        if (rogueView == null) {
            rogueView = new RogueHomeUpgraderView(CONTEXT());
            rogueView.setRogueHomeUpgraderViewListener(this);
        }
        return rogueView;
    }

    /**
     * Returns null unless context is an Activity. The existing instance is reused only when the
     * static contextRef still points at this same activity and that activity is not finishing.
     * Otherwise the old instance's view is hidden and a new client replaces it.
     */
    public static final RogueHomeUpgraderClient obtain(Context context, UpgradeStatusListener listener) {
        if (context instanceof Activity) {
        } else {
            Log.i("rogueHomeClient", "rogueHomeUpgraderClient mContext not activity return");
            return null;
        }
        if(contextRef != null && contextRef.get() != null && contextRef.get() == context && instance != null) {
            if(((Activity)contextRef.get()).isFinishing()) {
                Log.i("rogueHomeClient", "rogueHomeUpgraderClient activity is finish");
            } else {
                Log.i("rogueHomeClient", "rogueHomeUpgraderClient equals return");
                return instance;
            }
        }
        if(instance!=null) {
            instance.hideView();
        }
        instance = new RogueHomeUpgraderClient(context, listener);
        return instance;
    }

    /**
     * Stores the new state and updates the view to match, while IN_DOWNLOAD changes nothing here.
     * Each call with an error state also fires callbackUpgradeError once.
     */
    @SuppressLint("StringFormatMatches")
    public final synchronized void switchState(STATE newState) {
        Log.i("rogueHomeClient", "switchState: "+newState);
        state = newState;
        switch (state) {
            case TO_DOWNLOAD:
                rogueView.setButtonText(contextRef.get().getString(R.string.upgrade_download_now));
                break;
            case TO_INSTALL:
                rogueView.setButtonText(contextRef.get().getString(R.string.upgrade_immediately));
                break;
            case ON_DOWNLOAD_ERROR_MD5:
                rogueView.setTipsText(contextRef.get().getString(R.string.upgrade_check_md5_error));
                rogueView.setButtonText(contextRef.get().getString(R.string.upgrade_ensure));
                if(statusListener!=null) statusListener.callbackUpgradeError();
                break;
            case ON_DOWNLOAD_ERROR_UNKNOW:
                rogueView.setTipsText(contextRef.get().getString(R.string.upgrade_download_unknown_error));
                rogueView.setButtonText(contextRef.get().getString(R.string.upgrade_ensure));
                if(statusListener!=null) statusListener.callbackUpgradeError();
                break;
            case ON_DOWNLOAD_ERROR_NOSPACE:
                // The size shown is twice fileSize divided by 1024 twice, in long arithmetic: a
                // fileSize of 52428800 gives 104857600, then 102400, then 100.
                rogueView.setTipsText(String.format(contextRef.get().getString(R.string.upgrade_no_space),String.valueOf(upgradeInfo.fileSize*2L/1024L/1024L)));
                // The button text follows the same app-store check that onButtonClick uses for
                // this state.
                if(isAppStoreUsable()) {
                    rogueView.setButtonText(contextRef.get().getString(R.string.upgrade_release_space));
                } else {
                    rogueView.setButtonText(contextRef.get().getString(R.string.upgrade_ensure));
                }
                if(statusListener!=null) statusListener.callbackUpgradeError();
                break;
            case IN_INSTALL:
                rogueView.setButtonText(contextRef.get().getString(R.string.upgrade_install));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onNewUpgrade(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        pendingState = STATE.TO_DOWNLOAD;
        rogueView.drawUpgradeInfo(upgradeInfo);
        getViewContainer().setUpgraderView(rogueView.getUpgraderView());
        try {
            if(!UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueHomeUpgraderModelHandler().hasDownloadedPackage(upgradeInfo)) {
                switchState(STATE.TO_DOWNLOAD);
            } else {
                switchState(STATE.TO_INSTALL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            switchState(STATE.ON_DOWNLOAD_ERROR_UNKNOW);
        }
        getViewContainer().showUpgraderView();
        return true;
    }

    @Override
    public void onUpgraderViewShow() {
        super.onUpgraderViewShow();
        try {
            // Tells the model the dialog is visible. A failure is only logged and does not stop
            // the dialog from showing.
            UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueHomeUpgraderModelHandler().dialogShow(upgradeInfo);
        } catch (Exception e) {
            Log.i("rogueHomeClient", e.toString());
        }
    }

    @Override
    public void onUpgraderViewBeCovered(boolean isGone) {
        super.onUpgraderViewBeCovered(isGone);
    }

    @Override
    public void onUpgraderViewHide() {
        super.onUpgraderViewHide();
        //用户取消升级
        //此判断之前的升级状态
        Log.i("rogueHomeClient", "onUpgraderViewHide state: "+state);
        // Hiding the dialog in TO_DOWNLOAD still starts the download. States other than
        // TO_DOWNLOAD and TO_INSTALL report nothing to statusListener.
        switch (state) {
            case TO_DOWNLOAD:
                //下载升级
                try {
                    // Both model calls share one try block. If download throws, setUserExitUpgrade
                    // is skipped, but the listener callback below still runs.
                    UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueHomeUpgraderModelHandler().download(upgradeInfo);
                    UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueHomeUpgraderModelHandler().setUserExitUpgrade(upgradeInfo, true);
                } catch (Exception e) {
                    Log.i("rogueHomeClient", e.toString());
                }
                if(statusListener!=null) {
                    //用户不选择升级
                    statusListener.callbackUserNotChooseUpgrade();
                }
                break;
            case TO_INSTALL:
                if(statusListener!=null) {
                    //用户不选择安装
                    statusListener.callbackUserNotChooseUpgrade();
                }
                break;
        }
        try {
            // This runs for every state. Clearing the model listener detaches this client from
            // further model events.
            UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueHomeUpgraderModelHandler().dialogDisMiss(upgradeInfo);
            UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueHomeUpgraderModelHandler().setRogueHomeUpgraderModelListener(null);
        } catch (Exception e) {
            Log.i("rogueHomeClient", e.toString());
        }

    }

    @Override
    public void onDownloadStart(UpgradeInfo upgradeInfo) {
        rogueView.onDownloadStart();
        switchState(STATE.IN_DOWNLOAD);
    }

    @Override
    public void onDownloadError(UpgradeInfo upgradeInfo, int errorCode) {
        //错误码 0:代表成功
        //sdcard空间不足：-1000
        //MD5校验错误： -1001
        Log.i("rogueHomeClient", "onDownloadError: "+errorCode);
        // The code is saved before the deferral check so that the replay from ProgressHandler uses
        // it.
        this.errorCode = errorCode;
        // While waiting in TO_DOWNLOAD, any code, even 0, is parked as ON_DOWNLOAD_ERROR_UNKNOW.
        // The replay sets state to IN_DOWNLOAD first and re-enters here, where the code chooses
        // the real state.
        if(state==STATE.TO_DOWNLOAD) {
            pendingState = STATE.ON_DOWNLOAD_ERROR_UNKNOW;
            return;
        }
        rogueView.onDownloadComplete(errorCode);
        // A code of 0 is only passed to the view and leaves state unchanged.
        if(errorCode!=0) {
            if(errorCode==-1001) {
                switchState(STATE.ON_DOWNLOAD_ERROR_MD5);
            } else if(errorCode==-1000) {
                switchState(STATE.ON_DOWNLOAD_ERROR_NOSPACE);
            } else {
                switchState(STATE.ON_DOWNLOAD_ERROR_UNKNOW);
            }
        }
    }

    @Override
    public void onDownloadComplete(UpgradeInfo upgradeInfo) {
        // Deferred the same way as errors while waiting in TO_DOWNLOAD.
        if(state==STATE.TO_DOWNLOAD) {
            pendingState = STATE.TO_INSTALL;
            return;
        }
        rogueView.onDownloadComplete(0);
        switchState(STATE.TO_INSTALL);
        // State is now TO_INSTALL, so this call starts installation at once without a user click.
        onButtonClick();
    }

    @Override
    public void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode) {
        Log.i("rogueHomeClient", "onInstallFailed: "+errorCode);
        // Waits one second on a new thread, then hides the view and reports an error. An interrupt
        // only prints the stack trace, and the hide still happens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                hideView();
                if(statusListener!=null) {
                    statusListener.callbackUpgradeError();
                }
            }
        }).start();
    }

    @Override
    public void onInstallStart(UpgradeInfo upgradeInfo) {
        // In IN_INSTALL, a later click only reports -1 to the model.
        switchState(STATE.IN_INSTALL);
        ((RogueHomeUpgraderView)rogueView).setNotResponseKeyBack(false, 5000);
    }

    @Override
    public void onButtonClick() {
        // Value reported to the model at the end: 0 for a download click, 1 for install, and -1
        // for error states and the default branch. The no-space branch leaves it at 2, and
        // branches that return early report nothing.
        int triggerState = 2;
        switch (state) {
            case TO_DOWNLOAD:
                //点击下载，现进行指定安装尝试下载，如果下载尝试失败或者是后台下载正在进行则采用页面动画进行替代
                triggerState = 0;
                Log.i("rogueHomeClient", "onButtonClick");
                // A pending TO_DOWNLOAD means no model event has arrived since onNewUpgrade, so
                // the click requests the download itself. State is set directly rather than
                // through switchState, so the button text is not redrawn.
                if (pendingState == STATE.TO_DOWNLOAD) {
                    try {
                        if(UpgraderRuntimeFacade.ensureRuntime().serviceIsBind()) {
                            UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueHomeUpgraderModelHandler().download(upgradeInfo);
                            state = STATE.IN_DOWNLOAD;
                        } else {
                            // Without a bound service, the click ends through onInstallFailed,
                            // which hides the view after a second.
                            onInstallFailed(upgradeInfo, -1);
                            return;
                        }
                    } catch (Exception e) {
                        // A download call that throws is only logged, and state stays TO_DOWNLOAD.
                        Log.i("rogueHomeClient", e.toString());
                    }
                    ((RogueHomeUpgraderView) rogueView).setNotResponseKeyBack(false, 100);
                } else {
                    // A deferred ON_DOWNLOAD_ERROR_UNKNOW is replayed through the handler like
                    // TO_INSTALL. A click while the animation runs is ignored.
                    if (handler.hasMessages(1)) {
                        return;
                    }
                    // Each message with what 1 is one ProgressHandler tick, and arg1 is its
                    // starting value. The replay cases pass 100, but handleMessage checks
                    // pendingState before using that value.
                    Message msg = new Message();
                    switch (pendingState) {
                        case ON_DOWNLOAD_ERROR_UNKNOW:
                            triggerState = -1;
                            msg.what = 1;
                            msg.arg1 = 100;
                            handler.sendMessage(msg);
                            break;
                        case TO_INSTALL:
                            msg = new Message();
                            msg.what = 1;
                            msg.arg1 = 100;
                            handler.sendMessage(msg);
                            break;
                        case IN_DOWNLOAD:
                            // Progress above 10 is animated from 0 by the handler. For example, a
                            // downloadProgress of 50 adds 5 on each 200 ms tick, showing 5, 10 and
                            // so on up to 50. A value of 10 or below is shown at once, and other
                            // pending states send nothing.
                            if (downloadProgress > 10) {
                                msg.what = 1;
                                msg.arg1 = 0;
                                handler.sendMessage(msg);
                            } else {
                                state = STATE.IN_DOWNLOAD;
                                rogueView.onDownloadProcess(downloadProgress);
                            }
                            ((RogueHomeUpgraderView) rogueView).setNotResponseKeyBack(false, 100);
                            break;
                    }
                }
                break;
            case TO_INSTALL:
                triggerState = 1;
                //点击安装，如果安装结果返回，则进行view隐藏
                ((RogueHomeUpgraderView) rogueView).setButtonVisibility(View.INVISIBLE);
                try {
                    if(UpgraderRuntimeFacade.ensureRuntime().serviceIsBind()) {
                        // A false result puts the install text back, and true moves to IN_INSTALL.
                        // In both cases, and after an exception too, the dialog is hidden below.
                        boolean res = UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueHomeUpgraderModelHandler().install(upgradeInfo);
                        if(!res) {
                            rogueView.setButtonText(contextRef.get().getString(R.string.upgrade_immediately));
                        } else {
                            switchState(STATE.IN_INSTALL);
                        }
                    } else {
                        // When the service is not bound, the method returns early and skips
                        // hideUpgraderView and the model report.
                        onInstallFailed(upgradeInfo, -1);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    switchState(STATE.ON_DOWNLOAD_ERROR_UNKNOW);
                }
                getViewContainer().hideUpgraderView();
                break;
            case ON_DOWNLOAD_ERROR_MD5:
            case ON_DOWNLOAD_ERROR_UNKNOW:
                triggerState = -1;
                hideView();
                break;
            case ON_DOWNLOAD_ERROR_NOSPACE:
                // With a usable app store, startUninstall gets false when the context's package
                // name equals the literal below, and true otherwise. The view is hidden in every
                // case.
                if(isAppStoreUsable()) {
                    hideView();
                    if(contextRef.get()!=null&&contextRef.get().getPackageName().equals("com.elraro.appstore")) {
                        startUninstall(false);
                    } else {
                        startUninstall(true);
                    }
                } else {
                    hideView();
                }
                break;
            // Reached for IN_DOWNLOAD and IN_INSTALL.
            default:
                triggerState = -1;
                break;
        }
        //根据静默安装点击结果进行返回
        try {
            // Reports the click to the model, and errors are only logged.
            UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueHomeUpgraderModelHandler().dialogButtonOnClick(upgradeInfo,triggerState);
        } catch (Exception e) {
            Log.i("rogueHomeClient", e.toString());
        }
    }

    @Override
    public void onDownloadProcess(UpgradeInfo upgradeInfo, int downloadProcess) {
        if (state == STATE.TO_DOWNLOAD) {
            if (pendingState != STATE.IN_DOWNLOAD) {
                downloadProgress = downloadProcess;
                pendingState = STATE.IN_DOWNLOAD;
            }
        } else {
            rogueView.onDownloadProcess(downloadProcess);
        }
    }

    /**
     * As an inner class, it reads the client's fields directly and also calls methods through
     * clientRef. Each tick first replays a parked error or completion. Otherwise it adds
     * downloadProgress/10 to arg1 and reschedules itself every 200 ms until it reaches the target.
     */
    public class ProgressHandler extends Handler {
        public WeakReference<RogueHomeUpgraderClient> clientRef;
        public ProgressHandler( RogueHomeUpgraderClient client) {
            clientRef = new WeakReference<RogueHomeUpgraderClient>(client);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //收到消息
                case 1:
                    //刷新view的数
                    int progress = msg.arg1;
                    // The step is a tenth of the target, so a target of 11 steps by 1. Targets of
                    // 10 or below are shown directly instead of being animated.
                    progress= progress+downloadProgress/10;
                    if(pendingState==STATE.ON_DOWNLOAD_ERROR_UNKNOW) {
                        // State stays TO_DOWNLOAD during the animation, so events that arrive
                        // mid-animation are parked and picked up on the next tick. Setting
                        // IN_DOWNLOAD here keeps the re-entered callback from deferring again.
                        state = STATE.IN_DOWNLOAD;
                        clientRef.get().onDownloadError(upgradeInfo, errorCode);
                    } else if(pendingState==STATE.TO_INSTALL) {
                        state = STATE.IN_DOWNLOAD;
                        clientRef.get().onDownloadComplete(upgradeInfo);
                    } else if(progress>=downloadProgress) {
                        progress = downloadProgress;
                        state = STATE.IN_DOWNLOAD;
                        clientRef.get().showProgress(progress);
                    } else {
                        clientRef.get().showProgress(progress);
                        Message delayMsg = new Message();
                        delayMsg.what = 1;
                        delayMsg.arg1 = progress;
                        // The client's handler field refers to this same handler.
                        handler.sendMessageDelayed(delayMsg, 200);
                    }
                    break;
            }
        }
    }

    /**
     * Lets the handler push an animated value to the view.
     */
    public void showProgress(int progress) {
        rogueView.onDownloadProcess(progress);
    }

}
