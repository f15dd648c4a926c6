/*
 * Drives the rogue upgrade dialog for one Activity. obtainClient keeps a single shared client per
 * live Activity, and the constructor creates a RogueUpgraderView wired back to this client. The
 * model handler, reached through UpgraderRuntimeFacade, reports download and install events
 * through the RogueUpgraderModelListener callbacks. Each callback updates the view and moves the
 * STATE field through switchState, which sets the button and tip texts. onButtonClick then acts on
 * the current STATE: it asks the handler to download or install, reports the click, or leaves.
 * onNewUpgrade has to run before any click, because it stores upgradeInfo and sets the first
 * state.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.rouge;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import app.upgrader.runtime.UpgraderRuntimeFacade;

import com.selsarix.libs.upgrader.R;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderClient;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.rogue.RogueUpgraderModelListener;

public class RogueUpgraderClient extends UpgraderClient implements RogueUpgraderModelListener,
        IRogueUpgraderView.RogueUpgraderViewListener {

    /**
     * The client last handed out by obtainClient. It is replaced whenever a different Activity, or
     * one that is finishing, asks for a client.
     */
    public static RogueUpgraderClient instance = null;

    public static final RogueUpgraderClient obtainClient(Context context) {
        // Only an Activity can host the view, so null or any other context yields null.
        if (context==null||!(context instanceof Activity)){
            Log.i("rogueClient", "rogueUpgraderClient mContext not activity return");
            return null;
        }
        // Reuse requires the very same Activity instance held in contextRef (reference equality),
        // and that Activity must not be finishing.
        if (contextRef!=null&&contextRef.get()!=null && contextRef.get() == context && instance!=null){
            if (!((Activity) contextRef.get()).isFinishing()){
                Log.i("rogueClient", "rogueUpgraderClient equals return");
                return instance;
            }else {
                Log.i("rogueClient", "rogueUpgraderClient activity is finish");
            }
        }
        // The old client's view is hidden before a new client takes its place.
        if (instance!=null){
            instance.hideView();
        }
        instance = new RogueUpgraderClient(context);
        return instance;
    }


    public IRogueUpgraderView upgraderView;
    /**
     * Current step of the dialog. It stays null until onNewUpgrade or a model callback calls
     * switchState.
     */
    public STATE state;
    /**
     * Set by onNewUpgrade and passed to every model handler call.
     */
    public UpgradeInfo upgradeInfo = null;


    public RogueUpgraderClient(Context context) {
        super(context);
        upgraderView = null;
        ensureUpgraderView();
    }

    /**
     * Creates the view only once and registers this client as its click listener. It is
     * synchronized with switchState on this client.
     */
    public final synchronized IRogueUpgraderView ensureUpgraderView() {
        if (upgraderView == null) {
            this.upgraderView = new RogueUpgraderView(CONTEXT());
            this.upgraderView.setRogueUpgraderViewListener(this);
        }
        return this.upgraderView;
    }


    @Override
    public void onButtonClick() {
        // Code sent to the model handler after the switch: 0 after a download request, 1 after an
        // install attempt, and -1 for states with no action, such as IN_DOWNLOAD. The error states
        // report their own code and return early.
        int state = 0;
        switch (this.state) {
            case TO_DOWNLOAD:
                Log.i("rogueClient", "onButtonClick");
                try {
                    // Without a bound service the download cannot be requested. The case is
                    // treated as install failure -1, which closes the Activity, calls
                    // exitAfter(1000) and skips the click report.
                    if (!UpgraderRuntimeFacade.ensureRuntime().serviceIsBind()) {
                        onInstallFailed(upgradeInfo, -1);
                        return;
                    }
                    UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueUpgraderModelHandler().download(upgradeInfo);
                } catch (Exception e) {
                    Log.i("rogueClient", e.toString());
                }
                break;
            // Hides the button, then attempts the install. Whatever the outcome, the view is
            // hidden and 1 is reported.
            case TO_INSTALL:
                ((RogueUpgraderView) upgraderView).setButtonVisibility(View.INVISIBLE);
                try {
                    if (!UpgraderRuntimeFacade.ensureRuntime().serviceIsBind()) {
                        onInstallFailed(upgradeInfo, -1);
                        return;
                    }
                    // When the handler returns false the button falls back to the
                    // upgrade_immediately label. Otherwise the state becomes IN_INSTALL, whose
                    // label is upgrade_install.
                    if (!UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueUpgraderModelHandler().install(upgradeInfo)) {
                        upgraderView.setButtonText(contextRef.get().getString(R.string.upgrade_immediately));
                    } else {
                        switchState(STATE.IN_INSTALL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((RogueUpgraderView) upgraderView).setNotResponseKeyBack(false, 5000);
                getViewContainer().hideUpgraderView();
                state = 1;
                break;
            // The MD5 and unknown error states offer no retry: the click is reported with -1 and
            // the client exits.
            case ON_DOWNLOAD_ERROR_MD5:
            case ON_DOWNLOAD_ERROR_UNKNOW:
                try {
                    UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueUpgraderModelHandler().dialogButtonOnClick(upgradeInfo, -1);
                } catch (Exception e) {
                    Log.i("rogueClient", e.toString());
                }
                exit();
                return;
            // The no-space state reports the click with 2. If the app store is usable, it calls
            // startUninstall(true), then exits, unless the hosting package is the app store's own,
            // where only the view is hidden and this Activity finished. Otherwise it calls
            // exitAfter(1000).
            case ON_DOWNLOAD_ERROR_NOSPACE:
                try {
                    UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueUpgraderModelHandler().dialogButtonOnClick(upgradeInfo, 2);
                } catch (Exception e) {
                    Log.i("rogueClient", e.toString());
                }
                if (isAppStoreUsable()) {
                    startUninstall(true);
                    if (!contextRef.get().getPackageName().equals("com.elraro.appstore")) {
                        exit();
                    } else {
                        if (contextRef!=null&&contextRef.get() != null &&contextRef.get() instanceof Activity){
                            hideView();
                            ((Activity)contextRef.get()).finish();
                        }
                    }
                } else {
                    exitAfter(1000);
                }
                return;
            default:
                state = -1;
                break;
        }
        // Reached only by TO_DOWNLOAD, TO_INSTALL and the default case. Handler failures are only
        // logged.
        try {
            UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueUpgraderModelHandler().dialogButtonOnClick(upgradeInfo, state);
        } catch (Exception e) {
            Log.i("rogueClient", e.toString());
        }
    }

    @Override
    public void onDownloadComplete(UpgradeInfo info) {
        // Result 0 tells the view the download succeeded, and TO_INSTALL relabels the button for
        // installing.
        upgraderView.onDownloadComplete(0);
        switchState(STATE.TO_INSTALL);
    }

    @Override
    public void onDownloadError(UpgradeInfo info, int i) {
        Log.i("rogueClient", "onDownloadError: " + i);
        upgraderView.onDownloadComplete(i);
        // Maps the handler's code to a state after the view has been told: -1001 becomes the MD5
        // error, -1000 becomes no space, any other nonzero code becomes the unknown error, and 0
        // leaves the state as it is. For example, -1000 shows the size tip built in switchState.
        switch (i) {
            case 0:
                break;
            case -1001:
                switchState(STATE.ON_DOWNLOAD_ERROR_MD5);
                break;
            case -1000:
                switchState(STATE.ON_DOWNLOAD_ERROR_NOSPACE);
                break;
            default:
                switchState(STATE.ON_DOWNLOAD_ERROR_UNKNOW);
                break;
        }
    }

    @Override
    public void onDownloadProcess(UpgradeInfo info, int i) {
        upgraderView.onDownloadProcess(i);
    }

    @Override
    public void onDownloadStart(UpgradeInfo info) {
        upgraderView.onDownloadStart();
        // switchState has no case for IN_DOWNLOAD, so the button keeps its previous text, and a
        // click now only reports -1.
        switchState(STATE.IN_DOWNLOAD);
    }

    @Override
    public void onInstallFailed(UpgradeInfo info, int i) {
        Log.i("rogueClient", "onInstallFailed: " + i);
        // The Activity is closed first in every case: finishAffinity on API 16 and above, which
        // also finishes the Activities below it that share its affinity, and finish on older
        // releases. Exceptions here are swallowed.
        try {
            getViewContainer().hideUpgraderView();
            if (contextRef != null &&contextRef.get() != null && contextRef.get() instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ((Activity) contextRef.get()).finishAffinity();
                } else {
                    ((Activity) contextRef.get()).finish();
                }
            }
        } catch (Exception e) {

        }
        // For -4, an app-store host only hides the view and finishes the Activity, then returns.
        // Any other host falls through to case 1. Every path except that one ends in
        // exitAfter(1000).
        switch (i) {
            case -4:
                if (contextRef.get().getPackageName().equals("com.elraro.appstore")) {
                    getViewContainer().hideUpgraderView();
                    try {
                        if (contextRef.get() instanceof Activity) {
                            ((Activity) contextRef.get()).finish();
                        }
                    } catch (Exception e) {
                        Log.i("rogueClient", e.toString());
                    }
                    return;
                }
            case 1:
                exitAfter(1000);
                return;
            default:
                break;
        }
        exitAfter(1000);
    }

    @Override
    public void onInstallStart(UpgradeInfo info) {
        // Reached when the handler starts installing, even without a click.
        switchState(STATE.IN_INSTALL);
        ((RogueUpgraderView) upgraderView).setNotResponseKeyBack(false, 5000);
    }

    @Override
    public boolean onNewUpgrade(UpgradeInfo info) {
        // Stores the info, draws it and places the view in the container. It picks TO_INSTALL when
        // the handler already holds a downloaded package for this info, and TO_DOWNLOAD otherwise,
        // then shows the view. It always returns true.
        this.upgradeInfo = info;
        upgraderView.drawUpgradeInfo(info);
        getViewContainer().setUpgraderView(upgraderView.getUpgraderView());
        if (!UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueUpgraderModelHandler().hasDownloadedPackage(info)) {
            switchState(STATE.TO_DOWNLOAD);
        } else {
            switchState(STATE.TO_INSTALL);
        }
        getViewContainer().showUpgraderView();
        return true;
    }

    @Override
    public void onUpgraderViewBeCovered(boolean b) {
        super.onUpgraderViewBeCovered(b);
    }

    @Override
    public void onUpgraderViewHide() {
        // Hiding reports the dismissal for the stored info and clears the handler's model
        // listener.
        super.onUpgraderViewHide();
        try {
            UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueUpgraderModelHandler().dialogDisMiss(this.upgradeInfo);
            UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueUpgraderModelHandler().setRogueUpgraderModelListener(null);
        } catch (Exception e) {
            Log.i("rogueClient", e.toString());
        }
    }

    @Override
    public void onUpgraderViewShow() {
        super.onUpgraderViewShow();
        try {
            // Reports the dialog as shown for the stored upgradeInfo. Failures are only logged.
            UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getRogueUpgraderModelHandler().dialogShow(this.upgradeInfo);
        } catch (Exception e) {
            Log.i("rogueClient", e.toString());
        }
    }

    /**
     * Steps of the dialog. switchState maps each step to button and tip text, and onButtonClick
     * maps it to an action.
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
     * Stores the step, then relabels through contextRef, so that Activity must still be reachable.
     * IN_DOWNLOAD changes no text.
     */
    public final synchronized void switchState(STATE state) {
        Log.i("rogueClient", "switchState: " + state);
        this.state = state;
        switch (this.state) {
            case TO_INSTALL:
                upgraderView.setButtonText(contextRef.get().getString(R.string.upgrade_immediately));
                return;
            case TO_DOWNLOAD:
                upgraderView.setButtonText(contextRef.get().getString(R.string.upgrade_download_now));
                return;
            case IN_INSTALL:
                upgraderView.setButtonText(contextRef.get().getString(R.string.upgrade_install));
                return;
            case ON_DOWNLOAD_ERROR_MD5:
                upgraderView.setTipsText(contextRef.get().getString(R.string.upgrade_check_md5_error));
                upgraderView.setButtonText(contextRef.get().getString(R.string.upgrade_ensure));
                return;
            case ON_DOWNLOAD_ERROR_UNKNOW:
                upgraderView.setTipsText(contextRef.get().getString(R.string.upgrade_download_unknown_error));
                upgraderView.setButtonText(contextRef.get().getString(R.string.upgrade_ensure));
                return;
            case ON_DOWNLOAD_ERROR_NOSPACE:
                // The tip shows twice the file size in whole MiB, treating fileSize as bytes and
                // truncating. For example, 1500000 bytes gives 3000000 / 1024 / 1024 = 2.
                upgraderView.setTipsText(String.format(contextRef.get().getString(R.string.upgrade_no_space), String.valueOf((upgradeInfo.fileSize * 2L) / 1024L / 1024L)));
                // The release-space label appears only when the app store is usable, which matches
                // onButtonClick calling startUninstall only in that case.
                if (isAppStoreUsable()) {
                    upgraderView.setButtonText(contextRef.get().getString(R.string.upgrade_release_space));
                    return;
                } else {
                    upgraderView.setButtonText(contextRef.get().getString(R.string.upgrade_ensure));
                    return;
                }
            default:
                return;
        }
    }
}
