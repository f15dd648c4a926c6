/*
 * Installs a downloaded upgrade APK and turns each failure reported by the installer into listener
 * callbacks, persisted retry counters and logged events. installApk and startInstallActivity
 * record the pending UpgradeInfo, path and listener in shared fields, then either install
 * directly, hand the file to an external auto installer, or open the platform package installer.
 * When the auto installer is used, the broadcast receiver is registered before the request goes
 * out and waits for one result broadcast. That result goes to handleInstallError, which reports
 * the failure, updates per-app counters in UpgradePrefs, deletes the APK where required and clears
 * the shared fields.
 */
package com.selsarix.libs.upgrader.core.installer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import app.filesystem.FileChmodHelper;
import app.install.silent.SilentInstaller2;
import upgrade.log.UpgradeEventLogger;
import upgrade.log.UpgradeLogSubmitter;
import app.upgrade.install.SystemUtils;
import app.upgrade.install.UpgradePrefs;

import com.alibaba.fastjson.JSON;
import com.selsarix.app.core.installer.AppCoreInstaller;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.selsarix.obdelix.tools.SkySystemProperties;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpgradeInstallerManager {

	/**
	 * 自动安装器的broadcast action
	 */
	public static final String AUTO_INSTALLER_RECEIVER_ACTION = "com.selsarix.autoinstaller.error.receiver";
	
	/**
	 * 自动安装器的Installer包名
	 */
	public static final String AUTO_INSTALLER_PKG = "com.elraro.autoinstaller";
	
	/**
	 * 自动安装器的Intent启动的action
	 */
	public static final String AUTO_INSTALLER_INSTALL_ACTION = "selsarix.intent.action.AUTOINSTALLER";
	
	/**
	 * 自动安装器的Service启动的action
	 */
	public static final String AUTO_INSTALLER_SERVICE_ACTION = "selsarix.intent.action.AUTOINSTALLER_SERVICE";
	
	/**
	 * 自动安装器返回成功的字符串
	 */
	public static final String INSTALL_SUCCESS = "SUCCESS";
	/**
	 * 自动安装器返回失败的字符串: apk  path 或者 apk 存在问题
	 */
	public static final String INSTALL_FAILED_INVALID_URI = "INSTALL_FAILED_INVALID_URI";
	/**
	 * 自动安装器返回失败的字符串: apk 路径apk 有问题，导致解析失败
	 */
	public static final String INSTALL_FAILED_INVALID_APK = "INSTALL_FAILED_INVALID_APK";
	/**
	 * 自动安装器返回失败的字符串: 存储空间不足，导致安装失败
	 */
	public static final String INSTALL_FAILED_INSUFFICIENT_STORAGE = "INSTALL_FAILED_INSUFFICIENT_STORAGE";
	/**
	 * 自动安装器反馈未知错误
	 */
	public static final String INSTALL_FAILED_UNKNOW = "INSTALL_FAILED_UNKNOW";
	
	
	/**
	 * Lazily created singleton; the Context passed on the first getInstance call is kept, and any
	 * later one is ignored.
	 */
	public static UpgradeInstallerManager instance;
	public Context context;
	
	public static synchronized UpgradeInstallerManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new UpgradeInstallerManager(ctx);
		}
		return instance;
	}
	
	/**
	 * State for the install in flight, set by the install methods and read when the result
	 * broadcast arrives; handleInstallError resets all three to null.
	 */
	public UpgradeInfo upgradeInfo;
	public String apkPath;
	public IUpgraderInstaller.UpgraderInstallerListener listener;
	/**
	 * Tracks whether receiver is currently registered, so it is never registered twice and only
	 * unregistered while registered.
	 */
	public boolean receiverRegistered = false;
	
	public UpgradeInstallerManager(Context ctx) {
		this.context = ctx;
	}
	
	/**
	 * Hands the APK to the auto installer's activity, or to the system installer when the auto
	 * installer's version code is 0 or below. Listener failure codes: -2 for missing info or path,
	 * -1 when starting the activity throws, 1 when only a fallback was launched. Every step from
	 * onInstallStart on runs inside the listener != null branch, so with a null listener the call
	 * only logs and builds the action intent.
	 */
	public synchronized void startInstallActivity(UpgradeInfo info, String apkPath, XIntent action,
		   final IUpgraderInstaller.UpgraderInstallerListener listener) 
	{
		int autoInstallerV = SystemUtils.getAppVersionCode(UpgraderManager.getContext(), AUTO_INSTALLER_PKG);
		Log.i("install", "autoInstallerV = " + autoInstallerV);
		Intent it = null;
		String dowhat = null;
		if (action != null) {
			Log.i("install", "action: " + action);
			it = action.buildIntent(UpgraderManager.getContext());
			dowhat = action.getDowhat();
		} else {
			Log.i("install", "action is null");
		}
		this.listener = listener;
		if (listener != null) {
			listener.onInstallStart(info, apkPath);
			if (info == null || apkPath == null) {
				listener.onInstallFailed(info, apkPath, -2);
				return;
			}
			
			this.upgradeInfo = info;
			this.apkPath = apkPath;
			
			// The file is made accessible before any installer reads it, because each installer
			// here runs outside the calling code.
			FileChmodHelper.makeAccessible(apkPath, context);

			if (autoInstallerV > 0) {
				try {
					Intent intent = new Intent(AUTO_INSTALLER_INSTALL_ACTION);
					// Only installer versions at or above 1001000 get the icon, start-intent and
					// doWhat extras. Version 1000500, for example, gets only the base extras added
					// below.
					if (autoInstallerV >= 1001000) {
						intent.putExtra("iconPath", info.icon);
						intent.putExtra("startIntent", it);
						intent.putExtra("doWhat", dowhat);
						Log.i("install", "doWhat: " + dowhat + ", startIntent: " + it);
					}
					
					String launcherActivity = UpgraderManager.createInstance(context).getAppIconActivity(info.appKey);
					intent.putExtra("mainActivityName", launcherActivity);
					intent.putExtra("apkfilepath", apkPath);
					intent.putExtra("pkgName", context.getPackageName());
					intent.putExtra("appName", info.name);
					intent.putExtra("versionName", info.versionName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// Stores this process's pid with the pending install, so other code that reads
					// the same prefs key can match the install to this process.
					UpgradePrefs.getInstance(context).putInt(UpgraderManager.upgradeInstallPidKey, Process.myPid());
					
					// A version above 1 is expected to send a result broadcast, so the receiver
					// waits for it. A version of exactly 1 sends none, so failure code 1 is
					// reported right after the activity starts.
					if (autoInstallerV > 1) {
						if (!receiverRegistered) {
							registerReceiver();
						}
					} else {
						if (receiverRegistered) {
							unregisterReceiver();
						}
						if (this.listener != null) {
							this.listener.onInstallFailed(info, apkPath, 1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					if (this.listener != null) {
						this.listener.onInstallFailed(info, apkPath, -1);
					}
					return;
				}
			} else {
				if (this.listener != null) {
					this.listener.onInstallFailed(info, apkPath, 1);
				}
				launchSystemInstaller(apkPath);
			}
			// Reached on the auto-installer path after a successful startActivity and on the
			// system-installer path. The exception branch returns before this, so no install info
			// is saved.
			UpgradePrefs.getInstance(context).putString(UpgraderManager.upgradeInstallInfoKey,
					JSON.toJSONString(info));
		}
	}
	
	/**自动安装apk
	 */
	public synchronized void installApk(UpgradeInfo info, String apkPath, XIntent action, final IUpgraderInstaller.UpgraderInstallerListener listener) {
		// Silent installation. The direct system installer is used when running as uid 1000;
		// otherwise the auto installer's service is used, and only if that service can be
		// resolved. On the direct path, a null or non-SUCCESS result goes straight into
		// handleInstallError. On success this method makes no further callback.
		int autoInstallerV = SystemUtils.getAppVersionCode(UpgraderManager.getContext(), AUTO_INSTALLER_PKG);
		Log.i("install", "autoInstallerV = " + autoInstallerV);
		
		Intent it = null;
		String dowhat = null;
		if (action != null) {
			it = action.buildIntent(UpgraderManager.getContext());
			dowhat = action.getDowhat();
		} 
		this.listener = listener;
		if (listener != null) {
			listener.onInstallStart(info, apkPath);
			if (info == null || apkPath == null) {
				listener.onInstallFailed(info, apkPath, -2);
				return;
			}
			this.upgradeInfo = info;
			this.apkPath = apkPath;
			
			FileChmodHelper.makeAccessible(apkPath, context);

			int uid  = Process.myUid();
			if (uid == 1000) {
				// The info is persisted before installing because handleInstallError reads the
				// update model from this saved JSON.
				UpgradePrefs.getInstance(context).putString(UpgraderManager.upgradeInstallInfoKey,
						JSON.toJSONString(info));
				try {                                              
					// UID_SYSTEM安装器安装
					AppCoreInstaller installer = SilentInstaller2.create(context);
					AppCoreInstaller.INSTALL_RESULT ret = installer.installAuto(apkPath, null);
					if (ret == null || !INSTALL_SUCCESS.equals(ret.msg)) {
						// A null result passes null, which matches no known reason and falls to
						// the unknown-error branch, code -1.
						handleInstallError(ret == null ? null : ret.msg);
					}
				} catch (Exception e) {
					Log.i("install", e.toString());
					if (this.listener != null) {
						this.listener.onInstallFailed(info, apkPath, -1);
					}
				}
			} else {
				// 非1000uid，使用自动安装器安装
				if (autoInstallerV > 0 && SystemUtils.hasServiceForAction(context, AUTO_INSTALLER_SERVICE_ACTION)) {
					// The receiver is registered before startService so that an early error
					// broadcast is not missed. If sending the request throws, it is unregistered
					// again.
					if (!receiverRegistered) 
						registerReceiver();
					try {
						Intent intent = new Intent(AUTO_INSTALLER_SERVICE_ACTION);
						intent.putExtra("apkfilepath", apkPath);
						intent.putExtra("startIntent", it);
						intent.putExtra("pkgName", context.getPackageName());
						intent.putExtra("doWhat", dowhat);
						intent.setPackage(AUTO_INSTALLER_PKG);
						context.startService(intent);
					} catch (Exception e) {
						e.printStackTrace();
						if (receiverRegistered) {
							unregisterReceiver();
						}
						if (this.listener != null) {
							this.listener.onInstallFailed(info, apkPath, -1);
						}
						return;
					}
					UpgradePrefs.getInstance(context).putString(UpgraderManager.upgradeInstallInfoKey,
							JSON.toJSONString(info));
				} else {
					if (this.listener != null) {
						this.listener.onInstallFailed(info, apkPath, -1);
					}
				}
			}
		}
	}
	
	/**
	 * Turns an installer reason string into a listener code: INVALID_URI gives -2, INVALID_APK -3,
	 * INSUFFICIENT_STORAGE -4, and any other value, null included, -1. Per-app retry counters
	 * change only when appKey is non-empty and the saved model is one of the four MODEL_ constants
	 * checked.
	 */
	public final void handleInstallError(String errReason) {
		String appkey = null;
		int model = -1;
		if (upgradeInfo != null) {
			appkey = upgradeInfo.appKey;
			String json = UpgradePrefs.getInstance(context).getString(UpgraderManager.upgradeInstallInfoKey);
			if (json != null) {
				try {
					// This local shadows the field; the model is taken from the persisted JSON
					// copy, not from the in-memory upgradeInfo.
					UpgradeInfo upgradeInfo = JSON.parseObject(json, UpgradeInfo.class);
					if (upgradeInfo != null)
						model = upgradeInfo.model;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		if (INSTALL_FAILED_INVALID_URI.equals(errReason)) {
			if (listener != null) {
				listener.onInstallFailed(upgradeInfo, apkPath, -2);
			}
			
			if (appkey != null && !appkey.equals("") && (
					model == UpgradeInfo.MODEL_SILENT || model == UpgradeInfo.MODEL_FORCE || model == UpgradeInfo.MODEL_COMMON || model == UpgradeInfo.MODEL_ROGUE_HOME)) {
				int times = UpgradePrefs.getInstance(context).getInt(UpgraderManager.upgradeInstallErrorTimesKey + appkey);
				int mask = UpgradePrefs.getInstance(context).getInt(UpgraderManager.upgradeInstallMaskVersionCodeKey + appkey);
				// The counter is per version. Say the stored mask is 120 with times 2 and the
				// failing versionCode is 121: mask becomes 121, times resets to 0, and 1 is
				// stored.
				if (mask != upgradeInfo.versionCode) {
					mask = upgradeInfo.versionCode;
					times = 0;
				}
				
				Log.i("install", "maskVer: " + mask + ", times: " + times);
				
				UpgradePrefs.getInstance(context).remove(UpgraderManager.upgradeInstallInfoKey);
				UpgradePrefs.getInstance(context).remove(UpgraderManager.upgradeInstallPidKey);
				UpgradePrefs.getInstance(context).putInt(UpgraderManager.upgradeInstallErrorTimesKey + appkey, times +1);
				UpgradePrefs.getInstance(context).putInt(UpgraderManager.upgradeInstallMaskVersionCodeKey + appkey, mask);
			}
		}
		
		else if (INSTALL_FAILED_INVALID_APK.equals(errReason)) {
			if (listener != null) {
				listener.onInstallFailed(upgradeInfo, apkPath, -3);
			}
			
			if (appkey != null && !appkey.equals("") && (
					model == UpgradeInfo.MODEL_SILENT || model == UpgradeInfo.MODEL_FORCE || model == UpgradeInfo.MODEL_COMMON || model == UpgradeInfo.MODEL_ROGUE_HOME)) {
				int times = UpgradePrefs.getInstance(context).getInt(UpgraderManager.upgradeInstallErrorTimesKey + appkey);
				int mask = UpgradePrefs.getInstance(context).getInt(UpgraderManager.upgradeInstallMaskVersionCodeKey + appkey);
				if (mask != upgradeInfo.versionCode) {
					mask = upgradeInfo.versionCode;
					times = 0;
				}
				
				Log.i("install", "maskVer: " + mask + ", times: " + times);
				
				UpgradePrefs.getInstance(context).remove(UpgraderManager.upgradeInstallInfoKey);
				UpgradePrefs.getInstance(context).remove(UpgraderManager.upgradeInstallPidKey);
				UpgradePrefs.getInstance(context).putInt(UpgraderManager.upgradeInstallErrorTimesKey + appkey, times +1);
				UpgradePrefs.getInstance(context).putInt(UpgraderManager.upgradeInstallMaskVersionCodeKey + appkey, mask);
			}
		}
		
		else if (INSTALL_FAILED_INSUFFICIENT_STORAGE.equals(errReason)) {
			if (listener != null) {
				listener.onInstallFailed(upgradeInfo, apkPath, -4);
			}
			
			UpgradePrefs.getInstance(context).remove(UpgraderManager.upgradeInstallInfoKey); //存储空间不足，不保存错误次数。
			UpgradePrefs.getInstance(context).remove(UpgraderManager.upgradeInstallPidKey);
		}
		
		else {
			if (listener != null) {
				listener.onInstallFailed(upgradeInfo, apkPath, -1);
			}
			
			Log.i("install", "unknown err mask: " + (upgradeInfo == null ? "null" : String.valueOf(upgradeInfo.versionCode)));
			
			if (appkey != null && !appkey.equals("") && (
					model == UpgradeInfo.MODEL_SILENT || model == UpgradeInfo.MODEL_FORCE || model == UpgradeInfo.MODEL_COMMON || model == UpgradeInfo.MODEL_ROGUE_HOME)) {
				UpgradePrefs.getInstance(context).remove(UpgraderManager.upgradeInstallInfoKey);
				UpgradePrefs.getInstance(context).remove(UpgraderManager.upgradeInstallPidKey);
				// An unknown error sets the counter straight to 3, the same threshold that
				// triggers the mask event below, without counting up.
				UpgradePrefs.getInstance(context).putInt(UpgraderManager.upgradeInstallErrorTimesKey + appkey, 3);
				UpgradePrefs.getInstance(context).putInt(UpgraderManager.upgradeInstallMaskVersionCodeKey + appkey, upgradeInfo.versionCode);
			}
		}
		
		Log.i("install", "clear install info");
		// Every outcome except low storage deletes the APK file.
		if (!INSTALL_FAILED_INSUFFICIENT_STORAGE.equals(errReason)) { // 存储空间不足的情况下，不删除安装包
			if (apkPath != null && new File(apkPath).exists()) {
				new File(apkPath).delete();
			}
		}
		try {
			Map<String, String> items = new HashMap<String, String>();
			// If upgradeInfo is null, this access throws; the catch then skips both event reports,
			// but the fields below are still cleared.
			items.put("appKey", upgradeInfo.appKey);
			items.put("appName", upgradeInfo.name);
			items.put("pkgName", upgradeInfo.packageName);
			items.put("versioncode", String.valueOf(upgradeInfo.versionCode));
			items.put("updateType", String.valueOf(upgradeInfo.model));
			items.put("errReason", errReason);
			items.put("curVersioncode", ""+SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()));
			UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_INSTALL_FAILED, items);
			
			int times = UpgradePrefs.getInstance(context).getInt(UpgraderManager.upgradeInstallErrorTimesKey + appkey);
			int mask = UpgradePrefs.getInstance(context).getInt(UpgraderManager.upgradeInstallMaskVersionCodeKey + appkey);
			// At three or more recorded failures, a second event also reports the masked version
			// code.
			if (times >= 3) {
				items.put("maskVersioncode", String.valueOf(mask));
				UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_MASK_CURRENT_UPGRADE_VERSION, items);
			}
		} catch (Exception e) {
			Log.i("install", "e: " + e.toString());
		}
		
		// Clearing the listener means a later broadcast for the same install produces no callback.
		this.upgradeInfo = null;
		this.apkPath = null;
		this.listener = null;
	}
	
	/**
	 * Opens the platform package installer for the file through ACTION_VIEW and the APK MIME type.
	 * NEW_TASK is needed because context need not be an Activity. Any exception is only printed,
	 * and the caller has already reported code 1.
	 */
	public final void launchSystemInstaller(String path) {
		try {
			Uri installUri = Uri.fromFile(new File(path));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(installUri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("OBBETIA_HIDE_FLAG_PACKAGENAME",context.getPackageName());
			intent.putExtra("APP_INSTALL_LOCATION", 1);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts only the auto installer's error action carrying this app's package name. A non-empty
	 * errorReason that does not contain SUCCESS is handled as a failure. Every matching broadcast
	 * unregisters the receiver, so each registration yields at most one result.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String pkgName = intent.getStringExtra("pkgName");
			if (!TextUtils.isEmpty(action) && AUTO_INSTALLER_RECEIVER_ACTION.equals(action)) {
				if (!TextUtils.isEmpty(pkgName) && pkgName.equals(UpgraderManager.getContext().getPackageName())) {
					String errReason = intent.getStringExtra("errorReason");
					try {
						Log.i("prop", "receiver  setprop 0: " + errReason);
						// A system property is set to 0 only for one fixed package name; any
						// exception from doing so is ignored.
						if(pkgName.equals("com.elraro.movieplatform")){
							SkySystemProperties.setProperty("third.get.isHomePageDownloading", "0");
						}
					} catch (Exception e) {
					} 
					Log.i("install", "error: " + errReason);
					
					if (!TextUtils.isEmpty(errReason) && !errReason.contains(INSTALL_SUCCESS)) {
						// This locks the receiver object, not the manager, so it does not
						// serialize with the synchronized install methods.
						synchronized (receiver) {
							handleInstallError(errReason);
						}
						
						
					} 
					
					if (receiverRegistered) {
						unregisterReceiver();
					}
				}
			}
		}
	};
	
	/**
	 * Uses the same UpgraderManager context as registerReceiver; unregistering through the other
	 * field context could fail to match the registration. Failures are only logged, and in that
	 * case the flag stays true.
	 */
	public final void unregisterReceiver() {
		try {
			UpgraderManager.getContext().unregisterReceiver(receiver);
			receiverRegistered = false;
			Log.i("install", "unregisterReceiver");
		} catch (Exception e) {
			Log.i("install", e.toString());
		}
	}
	
	public final void registerReceiver() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(AUTO_INSTALLER_RECEIVER_ACTION);
			// Only a sender holding the install permission (the auto installer) may report errors.
			UpgraderManager.getContext().registerReceiver(receiver, filter, Manifest.permission.INSTALL_PACKAGES, null);
			receiverRegistered = true;
			Log.i("install", "registerReceiver");
		} catch (Exception e) {
			Log.i("install", e.toString());
		}
	}
}
