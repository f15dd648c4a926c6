/*
 * Shows the forced upgrade dialog for an Activity and passes the user's choice to the runtime's
 * force model handler. getInstance keeps one static client per Activity. onNewUpgrade stores the
 * UpgradeInfo and shows it in a lazily created view, and the show, click and hide callbacks report
 * that stored info to the model handler. Unlike the ordinary dialog, dismissing it reports nothing
 * to the status listener, and every install failure closes the Activity and then either finishes
 * it or calls exitAfter.
 */
package upgrade.force.client;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import app.upgrader.runtime.UpgraderRuntimeFacade;
import com.selsarix.libs.upgrader.R;
import com.selsarix.libs.upgrader.app.upgrader.client.CommonDialogView;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderClient;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.app.upgrader.client.force.ForceUpgraderView;
import com.selsarix.libs.upgrader.app.upgrader.client.force.IForceUpgraderView;
import com.selsarix.libs.upgrader.app.upgrader.listener.UpgradeStatusListener;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.force.ForceUpgraderModelListener;

/**
 * 基于 UpgradeView 的轻量化客户端实现
 */
public class ForceUpgraderClient extends UpgraderClient implements ForceUpgraderModelListener, IForceUpgraderView.ForceUpgraderViewListener {

    /**
     * One client for all callers; replaced when getInstance gets a different Activity or the
     * current one is finishing.
     */
    public static ForceUpgraderClient instance;

	public ForceUpgraderClient(Context context, UpgradeStatusListener upgradeStatusListener) {
		super(context);
		
		this.statusListener = upgradeStatusListener;

    }

    /*
    * 获得一个单例 client，仅在 context 是 Activity 时返回
    * */
    public final static ForceUpgraderClient getInstance(Context mContext,UpgradeStatusListener upgradeStatusListener) {
        // Null or non-Activity contexts return null.
        if(mContext!=null && mContext instanceof Activity) {
        	// Reuse needs the superclass's static contextRef to hold this exact Activity, and that
        	// Activity must not be finishing.
        	if (contextRef != null && contextRef.get() != null && (contextRef.get() == mContext) && instance != null ) {
        		if (!((Activity)contextRef.get()).isFinishing()) {
        			Log.i("forceClient", "forceUpgraderClient equals return");
                    return instance;
        		}else {
					Log.i("forceClient", "forceUpgraderClient activity is finish");
				}
                
            }
			// The old client's dialog is hidden before the reference is overwritten.
			if (instance != null) {
                instance.hideView();
            }
            instance = new ForceUpgraderClient(mContext,upgradeStatusListener);
            return instance;
        }else {
        	Log.i("forceClient", "forceUpgraderClient mContext not activity return");
        }
        return null;
    }


	/**
	 * Last info given to onNewUpgrade, reused by every later callback of this client.
	 */
	public UpgradeInfo upgradeInfo = null;

    @Override
    public boolean onNewUpgrade(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        // getOrCreateUpgraderView also refreshes the view's key-back and home behaviour from the
        // status listener on each call.
        IForceUpgraderView view = getOrCreateUpgraderView();
        view.drawUpgradeInfo(upgradeInfo);
        getViewContainer().setUpgraderView(view.getUpgraderView());
        getViewContainer().showUpgraderView();
        //等待用户选择升级
        return true;
    }

    public UpgradeStatusListener statusListener;

    @Override
    public void onButtonClick() {
    	Log.i("forceClient", "force onButtonClick");
		((ForceUpgraderView)upgraderView).setButtonVisibility(View.INVISIBLE);
		try {
			// The install and the click report (value 1) happen only while the runtime service is
			// bound; otherwise -1 goes to onInstallFailed.
			if (UpgraderRuntimeFacade.ensureRuntime().serviceIsBind()) {
					UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getForceUpgraderModelHandler().forceInstall(upgradeInfo);
					//事件回调
					UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getForceUpgraderModelHandler().dialogButtonOnClick(upgradeInfo,1);
			}else {
				//服务没有绑定时升级失败-1
				onInstallFailed(upgradeInfo, -1);
				// The early returns skip the hide below, leaving teardown to onInstallFailed.
				return;
			}
		} catch (Exception e) {
			Log.i("forceClient", e.toString());
			onInstallFailed(upgradeInfo, -1);
			return;
		}
		((ForceUpgraderView)upgraderView).setNotResponseKeyBack(false, 5000);
        getViewContainer().hideUpgraderView();
    }
    
	@Override
	public void onUpgraderViewHide() {
		// No status callback here, so closing the forced dialog is never reported as a declined
		// upgrade.
		super.onUpgraderViewHide();

		try {
			UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getForceUpgraderModelHandler().dialogDisMiss(upgradeInfo);
			// After dismissal, the force model handler's listener is cleared.
			UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getForceUpgraderModelHandler().setForceUpgraderModelListener(null);
		} catch (Exception e) {
			Log.i("forceClient", e.toString());
		}

	}

	@Override
	public void onUpgraderViewShow() {
		super.onUpgraderViewShow();
		try {
			// Errors from reporting the show are only logged.
			UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getForceUpgraderModelHandler().dialogShow(upgradeInfo);
		} catch (Exception e) {
			Log.i("forceClient", e.toString());
		}
	}

	@Override
    public void onDownloadNoSpace(int progress) {
        Log.i("forceClient", "on client onDownloadNoSpace");
        // A fresh tip dialog replaces the upgrade view in the container; its button label depends
        // on isAppStoreUsable.
        CommonDialogView dialogView = new CommonDialogView(contextRef.get());
        String btnString;
        if (isAppStoreUsable()) {
            btnString = contextRef.get().getString(R.string.upgrade_release_space);
		}else {
			btnString = contextRef.get().getString(R.string.upgrade_ensure);
		}
    	dialogView.setShowTips(contextRef.get().getString(R.string.upgrade_space_insufficient_tip), btnString);
    	dialogView.setButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getViewContainer().hideUpgraderView();
				// With an app store usable, the click calls startUninstall with false when the
				// host package is the fixed app store package, and with true otherwise.
				if (isCanReleaseSpace(ForceUpgraderClient.this)) {
					if (getUpgradeContext(ForceUpgraderClient.this)!= null && getPackageContext(ForceUpgraderClient.this).getPackageName().equals("com.elraro.appstore")) {
						disableKeyBack(ForceUpgraderClient.this, false);

					}else {
						enableKeyBack(ForceUpgraderClient.this,true);
					}
				}
			}
		});
    	// Unlike the ordinary client, no error is reported to the status listener here.
    	try {
    		getViewContainer().setUpgraderView(dialogView);
    		getViewContainer().showUpgraderView();
		} catch (Exception e) {
			Log.i("forceClient", "onDownloadNoSpace: " + e.toString());
		}
    }

    /**
     * Needs the view from onNewUpgrade to exist already.
     */
    @Override
    public void onInstallStart(UpgradeInfo upgradeInfo) {
		((ForceUpgraderView)upgraderView).setNotResponseKeyBack(false, 5000);
    }
    @Override
    public void onInstallFailed(final UpgradeInfo upgradeInfo, int errorCode) {
		Log.i("forceClient", "force onInstallFailed: " + errorCode);
		// For every code, the dialog is first hidden and the Activity closed. On API 16 and up,
		// finishAffinity finishes this Activity and those below it in the task that share its
		// affinity; older versions use finish. Any exception here is swallowed.
		try {
			getViewContainer().hideUpgraderView();
			if (contextRef != null && contextRef.get() != null) {
				if (contextRef.get() instanceof Activity) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						((Activity)contextRef.get()).finishAffinity();
					}else {
						((Activity)contextRef.get()).finish();
					}


				}
			}
		} catch (Exception e) {
		}

		// Code -4 in the fixed app store package hides the dialog and finishes the Activity again.
		// Code -4 elsewhere or with no context, and all other codes, call exitAfter with 1000.
		if (errorCode == -4) {
			if (contextRef != null && contextRef.get() != null ) {
				if (contextRef.get().getPackageName().equals("com.elraro.appstore")) {
					getViewContainer().hideUpgraderView();
					try {
						if (contextRef.get() instanceof Activity) {
							((Activity)contextRef.get()).finish();
						}
					} catch (Exception e) {
						Log.i("forceClient", e.toString());
					}
				}else {
					exitAfter(1000);
				}
			}else {
				exitAfter(1000);
			}
		}else if (errorCode == 1) {
			exitAfter(1000);
		}else {
			exitAfter(1000);
		}
    }

	public static UpgraderView.IUpgraderViewContainer getUpgraderViewContainer(ForceUpgraderClient giUpgrader) {
		return giUpgrader.getViewContainer();
	}

	public static boolean isCanReleaseSpace(ForceUpgraderClient giUpgrader) {
		return giUpgrader.isAppStoreUsable();

	}

	public static Context getUpgradeContext(ForceUpgraderClient giUpgrader) {
		return giUpgrader.CONTEXT();

	}

	public static Context getPackageContext(ForceUpgraderClient giUpgrader) {
		return giUpgrader.CONTEXT();

	}
	public static void disableKeyBack(ForceUpgraderClient giUpgrader, boolean enable) {
		giUpgrader.startUninstall(enable);

	}

	public static void enableKeyBack(ForceUpgraderClient giUpgrader, boolean enable) {
		giUpgrader.startUninstall(enable);

	}

	public IForceUpgraderView upgraderView = null;

	public final synchronized IForceUpgraderView getOrCreateUpgraderView(){
        if (upgraderView == null){
            // Created once under the lock, with this client registered as the view's listener.
            upgraderView = new ForceUpgraderView(CONTEXT());
            upgraderView.setRogueUpgraderViewListener(this);
        }
        // Reapplied on every call. The listener's answer for argument 1 is asked for twice, once
        // for the log and once for the view.
        if (statusListener != null) {
			Log.i("forceClient", "isExitUpgradeWhenKeyBackOrHome: " + statusListener.isExitUpgradeWhenKeyBackOrHome(1));
			((ForceUpgraderView)upgraderView).isExitUpgradeWhenKeyBackOrHome(statusListener.isExitUpgradeWhenKeyBackOrHome(1));
		}
        return upgraderView;
    }
}
