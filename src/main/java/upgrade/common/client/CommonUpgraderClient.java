/*
 * Shows the ordinary upgrade dialog for an Activity and passes the user's choice to the runtime's
 * common model handler. getInstance keeps one static client per Activity. onNewUpgrade stores the
 * UpgradeInfo, draws it into a lazily created view and shows it in the view container. The show,
 * click and hide callbacks then report that stored info to the model handler. A button click
 * starts the install only when the runtime service is bound, and otherwise goes through
 * onInstallFailed; hiding the dialog without a click tells the status listener the upgrade was
 * declined, and low storage swaps in a separate tip dialog.
 */
package upgrade.common.client;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import app.upgrader.runtime.UpgraderRuntimeFacade;
import com.selsarix.libs.upgrader.R;
import com.selsarix.libs.upgrader.app.upgrader.client.CommonDialogView;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderClient;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.app.upgrader.client.common.CommonUpgraderView;
import com.selsarix.libs.upgrader.app.upgrader.client.common.ICommonUpgraderView;
import com.selsarix.libs.upgrader.app.upgrader.listener.UpgradeStatusListener;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.common.CommonUpgraderModelListener;

/**
 * 基于 UpgradeView 的轻量化客户端实现
 */
public class CommonUpgraderClient extends UpgraderClient implements CommonUpgraderModelListener, ICommonUpgraderView.CommonUpgraderViewListener {

    /**
     * Shared by all callers; replaced whenever getInstance is asked for a different Activity or
     * the current one is finishing.
     */
    public static CommonUpgraderClient instance;

	public CommonUpgraderClient(Context context, UpgradeStatusListener upgradeStatusListener) {
		super(context);

		this.statusListener = upgradeStatusListener;

    }

    /*
    * 获得一个单例 client，仅在 context 是 Activity 时返回
    * */
    public final static CommonUpgraderClient getInstance(Context context,UpgradeStatusListener upgradeStatusListener) {
        // A null or non-Activity context yields null, so callers must handle a missing client.
        if(context!=null && context instanceof Activity) {
        	// The existing client is reused only when the superclass's static contextRef still
        	// points at this same Activity object; otherwise a new client is built.
        	if (contextRef != null && contextRef.get() != null && (contextRef.get() == context) && instance != null ) {
        		if (!((Activity)contextRef.get()).isFinishing()) {
        			Log.i("commonClient", "commonUpgraderClient equals return");
                    return instance;
        		}else {
					Log.i("commonClient", "commonUpgraderClient activity is finish");
				}
                
            }
			// The previous client's view is hidden before the client is dropped, so its dialog
			// does not stay on the old screen.
			if (instance != null) {
                instance.hideView();
            }
            instance = new CommonUpgraderClient(context,upgradeStatusListener);
            return instance;
        }else {
        	Log.i("commonClient", "commonUpgraderClient mContext not activity return");
        }
        return null;
    }


	/**
	 * The most recent info from onNewUpgrade; the show, click, hide and failure paths all pass
	 * this value on.
	 */
	public UpgradeInfo upgradeInfo = null;

	/**
	 * Hides the given client's view; onInstallFailed calls it from a worker thread.
	 */
	public static void releaseClient(CommonUpgraderClient commonUpgrader) {
        commonUpgrader.hideView();
    }

	@Override
	public void onUpgraderViewShow() {
		super.onUpgraderViewShow();
		try {
			// Exceptions from the runtime are logged and dropped, so a reporting failure does not
			// interrupt showing the dialog.
			UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getCommonUpgraderModelHandler().dialogShow(upgradeInfo);
		} catch (Exception e) {
			Log.i("commonClient", e.toString());
		}
	}

    @Override
    public boolean onNewUpgrade(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        // Reset for each new upgrade so that onUpgraderViewHide can tell whether this dialog was
        // dismissed without a click.
        buttonClicked = false;
       
    	// The same view instance is reused across upgrades; only its content is redrawn.
    	ICommonUpgraderView view = getOrCreateUpgraderView();
        
        view.drawUpgradeInfo(upgradeInfo);

        //显示弹窗
        getViewContainer().setUpgraderView(view.getUpgraderView());
        getViewContainer().showUpgraderView();
        //等待用户选择升级
        return true;
    }

    public UpgradeStatusListener statusListener;

    //弹框按钮点击事件
    @Override
    public void onButtonClick() {
    	Log.i("commonClient", "common onButtonClick");
    	// Set first so that onUpgraderViewHide, whenever it runs after this click, does not report
    	// the upgrade as declined.
    	buttonClicked = true;
		((CommonUpgraderView)upgraderView).setButtonVisibility(View.INVISIBLE);
		try {
			// The install is requested only while the runtime service is bound;
			// dialogButtonOnClick then reports the click with value 1.
			if (UpgraderRuntimeFacade.ensureRuntime().serviceIsBind()) {
					UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getCommonUpgraderModelHandler().forceInstall(upgradeInfo);
					//事件回调
					UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getCommonUpgraderModelHandler().dialogButtonOnClick(upgradeInfo,1);
			}else {
				//服务没有绑定时升级失败-1
				onInstallFailed(upgradeInfo, -1);
				// Returning here leaves the dialog in place with its button hidden;
				// onInstallFailed with -1 takes the delayed-release branch.
				return;
			}
		} catch (Exception e) {
			Log.i("commonClient", e.toString());
			onInstallFailed(upgradeInfo, -1);
			return;
		}
		((CommonUpgraderView)upgraderView).setNotResponseKeyBack(false, 5000);
        getViewContainer().hideUpgraderView();
    }

	@Override
	public void onUpgraderViewHide() {
		super.onUpgraderViewHide();
		
	    // buttonClicked is still false when the dialog was closed some way other than the button,
	    // and the listener hears this as a declined upgrade.
	    if (!buttonClicked) {
			if (statusListener != null) {
				statusListener.callbackUserNotChooseUpgrade();
			}
		}
		
		try {
			UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getCommonUpgraderModelHandler().dialogDisMiss(upgradeInfo);
			// After dismissal, the common model handler's listener is cleared.
			UpgraderRuntimeFacade.ensureRuntime().getUpgraderModelManager().getCommonUpgraderModelHandler().setCommonUpgraderModelListener(null);
		} catch (Exception e) {
			Log.i("commonClient", e.toString());
		}
		
	}

	/**
	 * True from a button click until the next onNewUpgrade.
	 */
	public boolean buttonClicked = false;
    @Override
    public void onDownloadNoSpace(int progress) {
        Log.i("commonClient", "on client onDownloadNoSpace");
        // A new tip dialog is built each time and replaces the upgrade view in the same container.
        CommonDialogView dialogView = new CommonDialogView(contextRef.get());
        String btnString;
    	// The button label depends on whether isAppStoreUsable reports an app store that can free
    	// space; otherwise it is a plain confirmation.
    	if (isAppStoreUsable()) {
    		btnString = contextRef.get().getString(R.string.upgrade_release_space);
		}else {
			btnString = contextRef.get().getString(R.string.upgrade_ensure);
		}
    	dialogView.setShowTips(contextRef.get().getString(R.string.upgrade_space_insufficient_tip), btnString);
    	dialogView.setButtonClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// The space dialog is hidden first, then the app store's uninstall screen opens; in
    			// the app store itself it is started without clearing the task.
    			getViewContainer().hideUpgraderView();
    			// The click goes on to startUninstall only when an app store is usable. The flag
    			// is false when the host package is the fixed app store package and true
    			// otherwise.
    			if (isCanReleaseSpace(CommonUpgraderClient.this)) {
    				if (getUpgradeContext(CommonUpgraderClient.this)!= null && getPackageContext(CommonUpgraderClient.this).getPackageName().equals("com.elraro.appstore")) {
    					disableKeyBack(CommonUpgraderClient.this, false);
    					
    				}else {
    					enableKeyBack(CommonUpgraderClient.this,true);
    				}
    			}
    		}
    	});
    	try {
    		getViewContainer().setUpgraderView(dialogView);
    		getViewContainer().showUpgraderView();
		} catch (Exception e) {
			Log.i("commonClient", "onDownloadNoSpace: " + e.toString());
		}
    	// The error is reported whether or not the tip dialog could be shown.
    	if (statusListener != null) {
			statusListener.callbackUpgradeError();
		}
    }

    /**
     * Expects onNewUpgrade to have created the view already, since the field is cast and used
     * directly.
     */
    @Override
    public void onInstallStart(UpgradeInfo upgradeInfo) {
    	((CommonUpgraderView)upgraderView).setNotResponseKeyBack(false, 5000);
    }
    @Override
    public void onInstallFailed(final UpgradeInfo upgradeInfo, int errorCode) {
        Log.i("commonClient", "force onInstallFailed: " + errorCode);
        // Codes -4 and 1 close the dialog at once and report the error on the calling thread.
        if(errorCode == -4) {
        	hideView();
        	if (statusListener != null) {
				statusListener.callbackUpgradeError();
			}
    	} else if(errorCode == 1) {
			hideView();
			if (statusListener != null) {
				statusListener.callbackUpgradeError();
			}
    	}else {
		
			//  如果没绑定服务，或者其他错误，应该也退出
			
			new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// Any other code, such as the -1 from onButtonClick, waits one second
							// on a new thread before releasing the client and reporting the error.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						CommonUpgraderClient.this.releaseClient(CommonUpgraderClient.this);
						//error
						if (CommonUpgraderClient.this.getStatusListener(CommonUpgraderClient.this) != null) {
							CommonUpgraderClient.this.getStatusListener(CommonUpgraderClient.this).callbackUpgradeError();
						}
						
					}
				}).start();
			
			
		}
    }
    
    /**
     * Static accessors like this one wrap instance members, so the anonymous listener and the
     * worker thread reach them through the client object.
     */
    public static UpgradeStatusListener getStatusListener(CommonUpgraderClient commonUpgraderClient) {
		return commonUpgraderClient.statusListener;
	}
    
    public static UpgraderView.IUpgraderViewContainer getUpgraderViewContainer(CommonUpgraderClient giUpgrader) {
    	return giUpgrader.getViewContainer();
	}
    
    public static boolean isCanReleaseSpace(CommonUpgraderClient giUpgrader) {
    	return giUpgrader.isAppStoreUsable();
    	
    }
    
    public static Context getUpgradeContext(CommonUpgraderClient giUpgrader) {
    	// getUpgradeContext and getPackageContext both return the same CONTEXT() value.
    	return giUpgrader.CONTEXT();
    	
    }
    
    public static Context getPackageContext(CommonUpgraderClient giUpgrader) {
    	return giUpgrader.CONTEXT();
    	
    }
    /**
     * disableKeyBack and enableKeyBack both just pass their flag to startUninstall.
     */
    public static void disableKeyBack(CommonUpgraderClient giUpgrader, boolean enable) {
    	giUpgrader.startUninstall(enable);
		
    }
	
	public static void enableKeyBack(CommonUpgraderClient giUpgrader, boolean enable) {
    	giUpgrader.startUninstall(enable);
		
    }
	
	public ICommonUpgraderView upgraderView = null;

	/**
	 * Synchronized so concurrent callers get one view; this client becomes its listener and
	 * receives onButtonClick.
	 */
	public final synchronized ICommonUpgraderView getOrCreateUpgraderView(){
        if (upgraderView == null){
            upgraderView = new CommonUpgraderView(CONTEXT());
            upgraderView.setCommonUpgraderViewListener(this);
        }
        return upgraderView;
    }
}
