package upgrade.log;

import android.content.Context;
import android.util.Log;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.UpgraderManager;

import app.upgrade.install.SystemUtils;
import common.app.core.base.executor.BackgroundExecutor;
import kotlin.Unit;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Builds event property maps from UpgradeInfo and passes them to a submitter whose class name
 * comes from SystemUtils.getMetaDataValue.
 */
public class UpgradeEventLogger {
    public static UpgradeEventLogger instance;

    public UpgradeLogSubmitter submitter;
    public Context context;

    public UpgradeEventLogger(Context context) {
        this.context = context;
        submitter = loadSubmitter();
    }

    /**
     * Lazy singleton with no locking. The first caller's context is kept, and later context
     * arguments are ignored.
     */
    public static UpgradeEventLogger getInstance(Context context) {
        if(instance == null) {
            instance = new UpgradeEventLogger(context);
        }
        return instance;
    }

    public static String SUBMIT_CLASS_KEY = "UPGRADE_LOG_SUBMIT_CLASS";

    // Instantiates the submitter class whose name is stored under SUBMIT_CLASS_KEY
    public final UpgradeLogSubmitter loadSubmitter() {

        // Returns null when the value is absent, the class can't be loaded or built, or it isn't
        // an UpgradeLogSubmitter. With a null submitter, logEvent only writes a log line.
        Object obj = SystemUtils.getMetaDataValue(context, context.getPackageName(), SUBMIT_CLASS_KEY);

        if(obj == null) {
            Log.i("logSubmit", "loadKernel obj is null");
            return null;
        }  else {
            Log.i("logSubmit", "loadKernel obj not null");
        }

        try{
            // The class needs a public no-argument constructor, because newInstance is used.
            Class<?> clz = Class.forName((String)obj);
            Object o = clz.newInstance();
            return (UpgradeLogSubmitter)o;
        }catch(Exception e) {
            Log.i("logSubmit", e.toString());
        }

        return null;
    }

    public void logDialogShow(UpgradeInfo upgradeInfo) {
        if(upgradeInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.put("appKey", upgradeInfo.appKey);
            map.put("appName", upgradeInfo.name);
            map.put("pkgName", upgradeInfo.packageName);
            map.put("versioncode", String.valueOf(upgradeInfo.versionCode));
            map.put("updateType", String.valueOf(upgradeInfo.model));
            map.put("description", upgradeInfo.description);
            // Reads the version of the package behind this logger's context, not
            // upgradeInfo.packageName, so curVersioncode describes the hosting app.
            int curVersionCode = SystemUtils.getAppVersionCode(context, context.getPackageName());
            map.put("curVersioncode", "" + curVersionCode);
            logEvent(UpgradeLogSubmitter.EVENT_DIALOG_SHOW, map);
        }
    }

    /**
     * Submission runs on BackgroundExecutor, off the calling thread. params is captured by
     * reference, so callers should not change the map after this call.
     */
    public void logEvent(final String eventName, final Map<String, String> params) {

        if(submitter != null) {
            Log.i("logSubmit", "logsSubmitted: " +eventName);
            BackgroundExecutor.Companion.execute(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Uses UpgraderManager's application context, not this.context.
                    submitter.submitLog(UpgraderManager.getContext().getApplicationContext(), eventName, params);
                    return Unit.INSTANCE;
                }
            });
        } else {
            Log.i("logSubmit", "upgradeLogSubmit is null");
        }
    }

    public void logDialogDismiss(UpgradeInfo upgradeInfo) {
        if(upgradeInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.put("appKey", upgradeInfo.appKey);
            map.put("appName", upgradeInfo.name);
            map.put("pkgName", upgradeInfo.packageName);
            map.put("versioncode", String.valueOf(upgradeInfo.versionCode));
            map.put("updateType", String.valueOf(upgradeInfo.model));
            map.put("description", upgradeInfo.description);
            int curVersionCode = SystemUtils.getAppVersionCode(context, context.getPackageName());
            map.put("curVersioncode", "" + curVersionCode);
            logEvent(UpgradeLogSubmitter.EVENT_DIALOG_DISMISS, map);
        }
    }

    public void logDialogButtonClick(UpgradeInfo upgradeInfo, int button) {
        if(upgradeInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.put("appKey", upgradeInfo.appKey);
            map.put("appName", upgradeInfo.name);
            map.put("pkgName", upgradeInfo.packageName);
            map.put("versioncode", String.valueOf(upgradeInfo.versionCode));
            map.put("updateType", String.valueOf(upgradeInfo.model));
            map.put("description", upgradeInfo.description);
            // Unlike the show and dismiss methods, this reads the version through
            // UpgraderManager's context rather than this.context.
            int curVersionCode = SystemUtils.getAppVersionCode(UpgraderManager.getContext(), UpgraderManager.getContext().getPackageName());
            map.put("curVersioncode", "" + curVersionCode);
            String clickEvent = "其它点击事件";
            // Button codes 0, 1 and 2 get fixed labels. Any other code keeps the fallback label
            // set above.
            switch (button) {
                case 0:
                    clickEvent = "立即下载";
                    break;
                case 1:
                    clickEvent = "立即升级";
                    break;
                case 2:
                    clickEvent = "空间不足";
                    break;
                default:
                    break;
            }
            map.put("clickEvent", clickEvent);
            Log.i("logSubmit", "clickEvent: " + clickEvent);
            logEvent(UpgradeLogSubmitter.EVENT_DIALOG_BUTTON_ONCLICK, map);
        }
    }
}
