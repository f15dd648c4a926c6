/*
 * Runs one upgrade session from check to install. onCreate stores the upgrade info and package
 * URL, builds a check thread that runs this object's run(), and registers the model with the
 * shared proxy; onResume starts that thread and onStop removes the session and stops it. run()
 * waits for one of the app's activities to be on top, then asks the rogue listener to show a
 * dialog when there is network or a valid downloaded package. After that, dialog, download and
 * install callbacks change the dialogShowing, upgradeRequested, installing and running flags, and
 * whichever step finds the others clear calls noticeCurrentUpgradeEnd so the session can close.
 */
package upgrade.rogue;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.upgrader.downloader.DownloaderHolder;
import app.upgrader.helper.DownloadRecordStore;
import app.upgrade.install.SystemUtils;
import app.upgrade.install.UpgradePrefs;
import upgrade.install.UpgraderInstallers;
import upgrade.log.UpgradeEventLogger;
import upgrade.log.UpgradeLogSubmitter;
import upgrade.model.UpgraderModels;

import com.alibaba.fastjson.JSON;
import com.selsarix.libs.upgrader.R;
import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.obvevo.home.ipc.JObject;
import com.selsarix.libs.upgrader.core.downloader.UpgradeDownloadException;
import com.selsarix.libs.upgrader.core.downloader.UpgraderDownloaderListener;
import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;
import com.selsarix.libs.upgrader.core.downloader.data.TableDownload;
import com.selsarix.libs.upgrader.core.installer.IUpgraderInstaller;
import com.selsarix.libs.upgrader.core.model.IUpgraderModel;
import com.selsarix.libs.upgrader.core.model.rogue.IRogueUpgraderModel;
import com.selsarix.libs.upgrader.core.model.rogue.RogueUpgraderModelListener;
import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RogueUpgraderModel implements IRogueUpgraderModel, IUpgraderModel.UpgraderModelThread.UpgraderModelThreadRunnable {

	/**
	 * Identifies this session; download, hasDownloadedPackage and install compare their argument
	 * with it through equals and treat a mismatch as not theirs.
	 */
	private UpgradeInfo upgradeInfo = null;
	/**
	 * Supplies url, urlEx and md5 to the download thread; the md5 also checks whether an already
	 * downloaded file can be reused.
	 */
	private UpgraderManager.PackageUrlInfo packageInfo = null;
	
	/**
	 * Set by stop() and reset at the start of run(); shouldShowDialog leaves its retry loop early
	 * once it is set.
	 */
	private boolean stopped = false;
	/**
	 * Each end check tests the flags other than the one its own step just changed, and ends the
	 * session only when all of them are false.
	 */
	private boolean dialogShowing = false;
	/**
	 * True from the start of a download thread until that thread finishes.
	 */
	private boolean upgradeRequested = false;
	/**
	 * Set by installPackage and cleared only when the installer reports a failure.
	 */
	private boolean installing = false;
	private boolean running = false;

	private RogueUpgraderModelListener rogueListener = null;

	/**
	 * checkThread runs run(); downloadThread is non-null while a download runs and is cleared by
	 * that thread when it finishes.
	 */
	private IUpgraderModel.UpgraderModelThread checkThread = null;
	private IUpgraderModel.UpgraderModelThread downloadThread = null;

	private IUpgraderModel.UpgradeEndListener endListener;
	/**
	 * Queried only by isAppForeground, to learn from the service whether the app is in the
	 * foreground.
	 */
	private IUSUpgradeCallbackListener callbackListener;

	public RogueUpgraderModel() {
	}
	
	@Override
	public void setServiceCallbackListener(IUSUpgradeCallbackListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	@Override
	public void onCreate(UpgradeInfo info, UpgraderManager.PackageUrlInfo packageURL) {
		upgradeInfo = info;
		packageInfo = packageURL;
		
		// onResume starts this thread, so onCreate must be called before onResume.
		checkThread = new IUpgraderModel.UpgraderModelThread(this);
		// Registering with the proxy also pushes the proxy's current listener into this model,
		// which is how rogueListener gets set.
		RogueUpgraderModelProxy.proxy.putSession(info, this);
	}
	
	/**
	 * 启动检测线程
	 */
	@Override
	public void onResume() {
		checkThread.start();
	}
	
	/**
	 * 移除会话并停止检测线程
	 */
	@Override
	public void onStop() {
		// Removing the session makes the proxy clear rogueListener here, so a late run() cannot
		// ask for a dialog.
		RogueUpgraderModelProxy.proxy.removeSession(upgradeInfo);
		
		checkThread.stopThread();
		checkThread.waitForThread();
	}

	@Override
	public void registerUpgradeEndListener(IUpgraderModel.UpgradeEndListener listener) {
		this.endListener = listener;
	}

	/**
	 * 设置破皮升级的相关回调函数
	 * 
	 * @param listener
	 *            回调函数
	 */
	@Override
	public void setRogueUpgraderModelListener(RogueUpgraderModelListener listener) {
		rogueListener = listener;
	}

	/**
	 * 获取当前对象对应的升级信息
	 * 
	 * @return 当前对象对应的升级信息
	 */
	@Override
	public UpgradeInfo getUpgradeInfo() {
		return upgradeInfo;
	}

	/**
	 * 记录升级框按钮点击
	 */
	@Override
	public void dialogButtonOnClick(UpgradeInfo info, int action) {
		UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogButtonClick(info, action);
	}

	/**
	 * 升级框显示时调用
	 */
	@Override
	public void dialogShow(UpgradeInfo info) {
		UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogShow(info);
		dialogShowing = true;
	}
	
	/**
	 * 升级框关闭时调用
	 */
	@Override
	public void dialogDisMiss(UpgradeInfo info) {
		UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logDialogDismiss(info);
		// The session stays open while the check is running, a download is requested or an install
		// is in progress, because those steps report the end themselves.
		synchronized (this) {
			dialogShowing = false;
			if (running) {
				return;
			}
			
			if (upgradeRequested) {
				return;
			}
			
			if (installing) {
				return;
			}
		}

		if (this.endListener != null) {
			this.endListener.noticeCurrentUpgradeEnd(this);
		}
	}
	
	/**
	 * 升级程序真正运行入口
	 */
	@Override
	public void run() {
		running = true;
		// Clearing stopped lets a run that comes after stop() retry the foreground check again.
		synchronized (this) {
			stopped = false;
		}
		
		boolean show = false;
		if (shouldShowDialog()) {
			// Without network a dialog is offered only if the package was already downloaded and
			// matches its recorded md5, since it could not be fetched now.
			if (SystemUtils.isNetworkAvailable(UpgraderManager.getContext())) {
				if (rogueListener != null && SystemUtils.isUpgradePeriodExpired()) {
					show = rogueListener.onNewUpgrade(upgradeInfo);
					
					try {
						// Records when a dialog was last offered, whatever the listener answered;
						// a preference error is ignored so it does not abort the check.
						UpgradePrefs.getInstance(UpgraderManager.getContext()).putLong("upgrade_lastdialog_show_time", System.currentTimeMillis());
					} catch (Exception e) {
						// ignore
					}
				}
			} else {
				// Reads the package record from the download store; this local hides the field of
				// the same name.
				UpgraderManager.PackageUrlInfo packageInfo =  DownloadRecordStore.getInstance().getPackageURL(upgradeInfo);
				String filepath = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
				if (packageInfo != null && SystemUtils.isFileValid(filepath, packageInfo.md5)) {
					if (rogueListener != null && SystemUtils.isUpgradePeriodExpired()) {
						show = rogueListener.onNewUpgrade(upgradeInfo);
						
						try {
							UpgradePrefs.getInstance(UpgraderManager.getContext()).putLong("upgrade_lastdialog_show_time", System.currentTimeMillis());
						} catch (Exception e) {
							// ignore
						}
					}
				}
			}
		
			// When no dialog was shown no dismiss callback will follow, so the end is reported
			// here unless another step still holds the session.
			if (!show) {
				if (upgradeRequested == false && installing == false && dialogShowing == false && this.endListener != null) {
					this.endListener.noticeCurrentUpgradeEnd(this);
				}
			}
		} else {
			if (upgradeRequested == false && installing == false && dialogShowing == false && this.endListener != null) {
				this.endListener.noticeCurrentUpgradeEnd(this);
			}
		}
		
		running = false;
	}

	/**
	 * 下载升级包
	 */
	@Override
	public void download(UpgradeInfo info) {
		synchronized (this) {
			// A thread is built only when none exists and the info belongs to this session.
			if (downloadThread == null && getUpgradeInfo().equals(info)) {
				downloadThread = new IUpgraderModel.UpgraderModelThread(new IUpgraderModel.UpgraderModelThread.UpgraderModelThreadRunnable() {
					@Override
					public void run() {
						// A stored file that passes the md5 check skips the download and is
						// reported as complete at once.
						if (SystemUtils.isFileValid(DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo()), packageInfo.md5)) {
							if (rogueListener != null) {
								rogueListener.onDownloadComplete(getUpgradeInfo());
							}
						} else {
							try {
								// The listener is registered per appKey before the download and
								// unregistered in finally, so later downloads for the same key do
								// not reach this model.
								DownloaderHolder.getDownloader().registerUpgradeDownloaderListener(info.appKey, downloaderListener);
								// The returned path is used right away; an empty path means
								// nothing is recorded and no install starts.
								String filePath = DownloaderHolder.getDownloader().startDownloadApk(info.appKey, packageInfo.url, packageInfo.urlEx, packageInfo.md5);
								if (!TextUtils.isEmpty(filePath)) {
									DownloadRecordStore.getInstance().saveDownloadedUpgradePackage(info, filePath);
									
									// Installation starts automatically only while the dialog is
									// still open; otherwise the saved path waits for a later
									// install() call.
									if (isDialogShowing()) {
										startInstall(filePath);
									}
								}
							} catch (UpgradeDownloadException e) {
								e.printStackTrace();
							} finally {
								DownloaderHolder.getDownloader().registerUpgradeDownloaderListener(info.appKey, null);
							}
							
						}

						final boolean ended;
						// Under the model lock the thread slot is cleared so a new download() can
						// build one, waiters on this monitor are woken, and the end is decided
						// from the remaining flags; the end listener itself is called outside the
						// lock.
						synchronized (RogueUpgraderModel.this) {
							downloadThread = null;
							
							RogueUpgraderModel.this.notifyAll();
							
							upgradeRequested = false;
							ended = isDialogShowing() == false && isInstalling() == false && isRunning() == false;
						}
						if (ended && getEndListener() != null) {
							getEndListener().noticeCurrentUpgradeEnd(RogueUpgraderModel.this);
						}
					}

					// Progress callbacks are passed to rogueListener only while the dialog is
					// showing.
					private UpgraderDownloaderListener downloaderListener = new UpgraderDownloaderListener() {
						@Override
						public void onDelete() { }

						@Override
						public void onPrepare(ProcessInfo processInfo) { }

						@Override
						public void onStart() {
							if (rogueListener != null && isDialogShowing()) {
								rogueListener.onDownloadStart(getUpgradeInfo());
							}
						}

						@Override
						public void onProcessInfo(ProcessInfo processInfo) {
							if (rogueListener != null && isDialogShowing()) {
								rogueListener.onDownloadProcess(getUpgradeInfo(), processInfo.percent);
							}
						}

						@Override
						public void onStop() { }

						@Override
						public void onError(DownloadError error) {
							if (rogueListener != null && isDialogShowing()) {
								rogueListener.onDownloadError(getUpgradeInfo(), error.errcode);
							}

							try {
								String failedReason = "";
								// Error codes -1001 and -1000 pick the md5 and no-space reason
								// strings and anything else the unknown-error string; for -1001
								// the TableDownload saved for this appKey is switched to https
								// download when it is not yet and its urlEx is valid.
								switch (error.errcode) {
									case -1001:
										failedReason = UpgraderManager.getContext().getString(R.string.upgrade_check_md5_error);
										// The preference keyed by appKey holds the TableDownload
										// as JSON, which is written back after the change.
										String tJson =  UpgradePrefs.getInstance(UpgraderManager.getContext()).getString(info.appKey);
										Log.i("rogueModel", "download tJson: " + tJson);
										if (!TextUtils.isEmpty(tJson)){
											TableDownload tableDownload = JObject.parseJObject(tJson, TableDownload.class);
											if (tableDownload != null && !tableDownload.isHttpsdownload() && tableDownload.isUrlExValid()) {
												tableDownload.setHttpsdownload(true);
												UpgradePrefs.getInstance(UpgraderManager.getContext()).putString(info.appKey, JSON.toJSONString(tableDownload));
											}
										}
										break;
									case -1000:
										failedReason = UpgraderManager.getContext().getString(R.string.upgrade_download_error_no_space);
										break;
									default:
										failedReason = UpgraderManager.getContext().getString(R.string.upgrade_download_unknown_error);
										break;
								}
								// The failure event carries the target version and the running
								// app's own version code, read from the context's package.
								Map<String, String> map = new HashMap<>();
								map.put("appKey", info.appKey);
								map.put("appName", info.name);
								map.put("pkgName", info.packageName);
								map.put("versioncode", String.valueOf(info.versionCode));
								map.put("updateType", info.model +"");
								map.put("failedReason", failedReason);
								map.put("curVersioncode", SystemUtils.getAppVersionCode(
										UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()) + "");
								UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_FAILED, map);
							} catch (Exception e){
								Log.i("rogueModel", "e: " + e.toString());
							}
						}

						@Override
						public void onFinish() {
							if (rogueListener != null && isDialogShowing()) {
								rogueListener.onDownloadComplete(getUpgradeInfo());
							}

							try {
								Map<String, String> map = new HashMap<>();
								map.put("appKey", info.appKey);
								map.put("appName", info.name);
								map.put("pkgName", info.packageName);
								map.put("versioncode", String.valueOf(info.versionCode));
								map.put("updateType", info.model +"");
								map.put("curVersioncode", SystemUtils.getAppVersionCode(
										UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName()) + "");
								UpgradeEventLogger.getInstance(UpgraderManager.getContext()).logEvent(UpgradeLogSubmitter.EVENT_DOWNLOAD_SUCCESS, map);
							} catch (Exception e){
								Log.i("rogueModel", "e: " + e.toString());
							}
						}
					};

					@Override
					public void stop() {
						// Stopping this runnable cancels the downloader's task for the appKey
						// instead of interrupting the thread.
						DownloaderHolder.getDownloader().cancelDownload(info.appKey);
					}
				});
			}
			
			// Setting upgradeRequested under the lock before the thread starts keeps dialogDisMiss
			// from ending the session while the download runs.
			if (downloadThread != null) {
				upgradeRequested = true;
				downloadThread.start();
			} else {
				// When no download could start, for example because the info belongs to another
				// session, the end is reported unless another step still holds the session.
				if (this.dialogShowing == false && this.installing == false && this.running == false && this.endListener != null) {
					this.endListener.noticeCurrentUpgradeEnd(this);
				}
			}
		}
	}

	/**
	 * 检测是否存在已下载的升级包
	 * 
	 * @return true表示已下载，false表示未下载
	 */
	@Override
	public boolean hasDownloadedPackage(UpgradeInfo info) {
		// Returns true only for this session's info when a package record exists and the stored
		// file passes its md5 check; any missing part gives false.
		if (getUpgradeInfo().equals(info)) {
			String filePath = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
			UpgraderManager.PackageUrlInfo packageInfo =  DownloadRecordStore.getInstance().getPackageURL(info);
			if (packageInfo != null) {
				return SystemUtils.isFileValid(filePath, packageInfo.md5);
			}
		}
		
		return false;
	}

	/**
	 * 安装升级包
	 */
	@Override
	public boolean install(UpgradeInfo info) {
		// A true result means the installer was started; its outcome arrives through the installer
		// listener callbacks.
		if (getUpgradeInfo().equals(info)) {
			String filePath = DownloadRecordStore.getInstance().getDownloadedUpgradePackage(getUpgradeInfo());
			if (!TextUtils.isEmpty(filePath)) {
				installPackage(filePath);
				return true;
			} else {
				if (rogueListener != null) {
					// With a listener present the end is reported before onInstallFailed with code
					// -1, whatever the other flags say.
					if (this.endListener != null) {
						this.endListener.noticeCurrentUpgradeEnd(this);
					}
					
					rogueListener.onInstallFailed(info, -1);
				} else {
					if (dialogShowing == false && this.endListener != null && this.running == false && this.upgradeRequested == false) {
						this.endListener.noticeCurrentUpgradeEnd(this);
					}
				}
			}
		} else {
			// Info from another session always ends this session and reports install failure with
			// code -1.
			if (this.endListener != null) {
				this.endListener.noticeCurrentUpgradeEnd(this);
			}
			
			if (rogueListener != null) {
				rogueListener.onInstallFailed(info, -1);
			}
		}
		return false;
	}

	/**
	 * 终止检测并停止下载线程
	 */
	@Override
	public void stop() {
		// Waited for outside the model lock, which the download thread takes before it ends.
		IUpgraderModel.UpgraderModelThread thread;
		synchronized (this) {
			stopped = true;
			thread = downloadThread;
		}
		if (thread != null) {
			thread.stopThread();
			thread.waitForThread();
		}
	}
	
	/**
	 * 判断当前是否有对话框展示
	 * 
	 * @return true表示当前有对话框展示，false表示当前没有对话框展示
	 */
	private boolean isDialogShowing() {
		return dialogShowing;
	}

	/**
	 * 判断当前是否再进行安装操作
	 * 
	 * @return true表示当前正在安装，false表示当前没有安装
	 */
	private boolean isInstalling() {
		return installing;
	}
	
	/**
	 * 判断当前程序是否正在运行
	 * 
	 * @return true表示当前正在运行，false表示当前程序已没有运行
	 */
	private boolean isRunning() {
		return running;
	}
	
	/**
	 * 获取当前破皮升级程序的结束通知接口
	 * 
	 * @return 当前破皮升级程序的结束通知接口
	 */
	private IUpgraderModel.UpgradeEndListener getEndListener() {
		return this.endListener;
	}
	
	/**
	 * 获取当前破皮升级程序的相关回调
	 * 
	 * @return 当前破皮升级程序的相关回调
	 */
	private RogueUpgraderModelListener getRogueListener() {
		return rogueListener;
	}

	/**
	 * 执行升级包安装操作
	 * 
	 * @param filePath
	 *            升级包路径
	 */
	private void startInstall(final String filePath) {
		installPackage(filePath);
	}

	/**
	 * 安装升级包
	 * 
	 * @param filePath
	 *            升级包路径
	 */
	private void installPackage(String filePath) {
		// installing stays true after a successful start, so dismissing the dialog no longer ends
		// the session.
		installing = true;
		UpgraderInstallers.getUnSilentInstaller().install(getUpgradeInfo(), filePath, getUpgradeInfo().action, new IUpgraderInstaller.UpgraderInstallerListener() {
			@Override
			public void onInstallFailed(UpgradeInfo info, String filePath, int failedCode) {
				installing = false;
				if (getRogueListener() != null) {
					if (getEndListener() != null) {
						getEndListener().noticeCurrentUpgradeEnd(RogueUpgraderModel.this);
					}
					
					getRogueListener().onInstallFailed(info, failedCode);
				} else {
					if (getEndListener() != null) {
						getEndListener().noticeCurrentUpgradeEnd(RogueUpgraderModel.this);
					}
				}
			}

			@Override
			public void onInstallStart(UpgradeInfo info, String filePath) {
				if (getRogueListener() != null) {
					getRogueListener().onInstallStart(info);
				}
			}
		});
	}

	/**
	 * 判断是否应该展示升级框
	 * 
	 * @return true表示应该展示，false表示不应该展示
	 */
	private boolean shouldShowDialog() {
		// Tries up to four times (i from 3 down to 0), sleeping one second after each miss and
		// stopping early once stopped is set; a top activity that never matches gives false after
		// about four seconds.
		for (int i = 3; i >= 0 && !stopped; --i) {
			List<String> activityNames = UpgraderManager.createInstance(UpgraderManager.getContext()).getAppActivities(upgradeInfo.appKey);
			if (activityNames != null) {
				// For a non-system user above Lollipop the answer comes from isAppForeground on
				// the first pass, with no retry.
				if (!SystemUtils.isSystemUser() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					return isAppForeground();
				}

				String activityName = UpgraderModels.getTopActivityName(UpgraderManager.getContext());
				if (!TextUtils.isEmpty(activityName)) {
					// Each true result also needs rogueListener, since without it no dialog could
					// be shown.
					if (activityNames.contains(activityName) && rogueListener != null) {
						return true;
					}
				} else {
					String name = UpgraderModels.getTopActivityOfPackage(UpgraderManager.getContext().getPackageName());
					if (!TextUtils.isEmpty(name)) {
						if (activityNames.contains(name) && rogueListener != null) {
							return true;
						}
					}

					// When no top activity name can be read, a listener alone is enough to show
					// the dialog.
					if (rogueListener != null) {
						return true;
					}
				}
			} else {
				if (!SystemUtils.isSystemUser() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					return isAppForeground();
				}

				// 此时当前系统顶层应用必须为当前安卓应用
				if (UpgraderModels.isCurrentAppTop(UpgraderManager.getContext()) && rogueListener != null) {
					return true;
				}
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	private boolean isAppForeground( ) {
		// Starts as true, so the app counts as foreground when the check does not apply, no
		// callback is set or the call throws.
		boolean isForeground = true;
		if (!SystemUtils.isSystemUser() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			if (callbackListener != null) {
				try {
					isForeground = callbackListener.isAppForeGround();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isForeground;
	}
}
