package upgrade.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.selsarix.libs.upgrader.core.model.IUpgraderModel;
import com.selsarix.libs.upgrader.core.model.IUpgraderModelHandlerManager;
import com.selsarix.libs.upgrader.core.model.common.ICommonUpgraderModel;
import com.selsarix.libs.upgrader.core.model.common.ICommonUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.force.IForceUpgraderModel;
import com.selsarix.libs.upgrader.core.model.force.IForceUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.rogue.IRogueUpgraderModel;
import com.selsarix.libs.upgrader.core.model.rogue.IRogueUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.roguehome.IRogueHomeUpgraderModel;
import com.selsarix.libs.upgrader.core.model.roguehome.IRogueHomeUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.silent.ISilentUpgraderModel;
import com.selsarix.libs.upgrader.core.model.silent.ISilentUpgraderModelHandler;

import app.upgrade.install.SystemUtils;
import app.upgrade.force.ForceUpgradeModel;
import app.upgrade.force.ForceUpgradeModelProxy;
import app.upgrade.roguehome.RogueHomeUpgraderModel;
import app.upgrade.roguehome.RogueHomeUpgraderModelProxy;
import app.upgrade.silent.SilentUpgraderModel;
import app.upgrade.silent.SilentUpgraderModelProxy;
import upgrade.install.SilentUpgraderInstaller;
import upgrade.rogue.RogueUpgraderModel;
import upgrade.rogue.RogueUpgraderModelProxy;
import upgrader.model.common.CommonUpgraderModel;
import upgrader.model.common.CommonUpgraderModelProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Creates an upgrade model for each UpgradeInfo.model code and caches it per appKey. Also holds
 * the foreground-app and home-screen checks.
 */
public class UpgraderModels {

    public static final Map<String, IUpgraderModel> modelsByAppKey = new HashMap<String, IUpgraderModel>();
    public static final IUpgraderModel getModel(UpgradeInfo upgradeInfo){
        synchronized (modelsByAppKey){

            IUpgraderModel model = null;
            // Codes map as 1 force, 2 rogue, 5 rogue-home, 3 silent and 4 common. Any other code
            // returns null and caches nothing.
            switch(upgradeInfo.model){
                case UpgradeInfo.MODEL_FORCE:
                    model = createForceModel();
                    break;
                case UpgradeInfo.MODEL_ROGUE:
                    model = createRogueModel();
                    break;
                case UpgradeInfo.MODEL_ROGUE_HOME:
                    model = createRogueHomeModel();
                    break;
                case UpgradeInfo.MODEL_SILENT:
                    // The silent model is built only when silent install is allowed. Otherwise
                    // null is returned, and any earlier cached model for this appKey stays.
                    if(SilentUpgraderInstaller.isSilentInstallAllowed()){
                        model = createSilentModel();
                    }
                    break;
                case UpgradeInfo.MODEL_COMMON:
                    model = createCommonModel();
                    break;
                default:
                    break;
            }

            // Every successful call creates a new model and replaces the cached one for the
            // appKey. This method never reuses a cached model.
            if(model != null){
                modelsByAppKey.put(upgradeInfo.appKey, model);
            }

            return model;

        }
    }

    /**
     * These factories lock on the UpgraderModels class, which is a different lock from
     * modelsByAppKey.
     */
    public static final synchronized ISilentUpgraderModel createSilentModel(){
        return new SilentUpgraderModel();
    }

    public static final synchronized ICommonUpgraderModel createCommonModel(){
        return new CommonUpgraderModel();
    }

    public static final synchronized IForceUpgraderModel createForceModel(){
        return new ForceUpgradeModel();
    }

    public static final synchronized IRogueUpgraderModel createRogueModel(){
        return new RogueUpgraderModel();
    }

    public static final synchronized IRogueHomeUpgraderModel createRogueHomeModel(){
        return new RogueHomeUpgraderModel();
    }

    public static final IUpgraderModel findCachedModel(String appKey){
        synchronized (modelsByAppKey){
            return modelsByAppKey.get(appKey);
        }
    }

    public static final void removeCachedModel(String appKey){
        synchronized (modelsByAppKey){
            modelsByAppKey.remove(appKey);
        }
    }

    /**
     * Each getter returns the static proxy of its model type.
     */
    public static final IUpgraderModelHandlerManager handlerManager = new IUpgraderModelHandlerManager() {
        @Override
        public ICommonUpgraderModelHandler getCommonUpgraderModelHandler() {
            return CommonUpgraderModelProxy.proxy;
        }

        @Override
        public IForceUpgraderModelHandler getForceUpgraderModelHandler() {
            return ForceUpgradeModelProxy.proxy;
        }

        @Override
        public IRogueUpgraderModelHandler getRogueUpgraderModelHandler() {
            return RogueUpgraderModelProxy.proxy;
        }

        @Override
        public IRogueHomeUpgraderModelHandler getRogueHomeUpgraderModelHandler() {
            return RogueHomeUpgraderModelProxy.proxy;
        }

        @Override
        public ISilentUpgraderModelHandler getSilentUpgraderModelHandler() {
            return SilentUpgraderModelProxy.proxy;
        }
    };

    public static final synchronized IUpgraderModelHandlerManager getHandlerManager(){
        return handlerManager;
    }

    /*获取app 当前Activity状态 是否 OnTop*/
    public static boolean isAppOnTop(String currentAppPkg) {

        // Returns false for an empty package, for no dumpsys match, and for any parse exception.
        if(TextUtils.isEmpty(currentAppPkg))
            return false;

        //前台顶部
        boolean isTop = false;
        Log.i("0413","getCurrentAppIsTop");
        try {
            String dumpsysResumedInfo = getDumpsysResumedInfo(currentAppPkg);
            if (!TextUtils.isEmpty(dumpsysResumedInfo)) {
                // Example: "activity com.foo/.main x mresumed=true y" splits into "activity
                // com.foo" and ".main x mresumed=true y". That gives pkg "com.foo", activity
                // ".main" and onResume "true". With no "/", or no space after the value, substring
                // throws and the catch leaves false.
                int index = dumpsysResumedInfo.lastIndexOf("/");
                Log.i("0413","firstSpite:"+index);
                String[] twoSpite = new String[2];
                twoSpite[0] = dumpsysResumedInfo.substring(0, index);
                twoSpite[1] = dumpsysResumedInfo.substring(index+1,dumpsysResumedInfo.length());

                if (twoSpite[0] == null || twoSpite[1] == null)
                    return false;

                String pkg = twoSpite[0].substring(twoSpite[0].lastIndexOf(" ")+1);
                String activity = twoSpite[1].substring(0,twoSpite[1].indexOf(" "));
                Log.i("0413", "pkg--" + pkg + "--");
                Log.i("0413", "activity--" + activity + "--");
                int index1 = twoSpite[1].indexOf("resumed");
                int index2 = twoSpite[1].indexOf("=",index1);
                int index3 = twoSpite[1].indexOf(" ", index2);
                String onResume = twoSpite[1].substring(index2+1, index3).replace(" ","");
                Log.i("0413", "onResume--" + onResume + "--");

                // The dumpsys text is lowercased, so a match needs currentAppPkg to be given in
                // lowercase.
                if (pkg != null && pkg.equals(currentAppPkg) && onResume != null && onResume.equals("true")) {
                    isTop = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("0413","current app "+currentAppPkg+" is on top: "+isTop);
        return isTop;
    }

    /**
     * Uses the ActivityManager top package first, and falls back to parsing dumpsys only when
     * either name is null. contains() also accepts a process name such as "com.foo:remote" for the
     * app "com.foo".
     */
    public static final boolean isCurrentAppTop(Context context){
        String currentAppPkg = UpgraderManager.createInstance(context).getAppPackageName();
        String topPkg = getTopPackageName(context);
        if(topPkg != null && currentAppPkg != null){
            return (topPkg.equals(currentAppPkg) || topPkg.contains(currentAppPkg));
        }else{
            return isAppOnTop(currentAppPkg);
        }
    }

    /**
     * True for the fixed list of home packages; the last listed package counts only when
     * SystemUtils.isMovieHomePage() is true. Otherwise true when the top package owns an activity
     * that resolves MAIN with the HOME category.
     */
    public static final boolean isLauncherApp(Context context){
        String topPkg = getTopPackageName(context);
        if(topPkg == null)
            return false;

        if(topPkg.equals("com.selsarix.homeshell")
                || topPkg.contains("com.selsarix.homeshell")
                || topPkg.equals("com.obbetia.simplehomepage")
                || (SystemUtils.isMovieHomePage() && topPkg.equals("com.elraro.movieplatform"))){
            return true;
        }
        List<String> names = new ArrayList<String>();

        PackageManager pm = context.getPackageManager();
        //获得属性为android.intent.action.MAIN && android.intent.category.HOME 的集合
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> ri = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        try{
            for (ResolveInfo info: ri) {
                Log.i("UMM", "isHome pkg: "+info.activityInfo.packageName);
                names.add(info.activityInfo.packageName);
            }
            return names.contains(topPkg);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same fixed list as isLauncherApp, but the last package always counts and no HOME
     * intent lookup is made.
     */
    public static final boolean isHomeShell(Context context){
        String topPkg = getTopPackageName(context);
        if(topPkg == null)
            return false;

        if(topPkg.equals("com.selsarix.homeshell")
                || topPkg.contains("com.selsarix.homeshell")
                || topPkg.equals("com.obbetia.simplehomepage")
                || topPkg.equals("com.elraro.movieplatform")
            ){
            return true;
        }else{
            return false;
        }
    }

    /*获取app正在前台 为onResume的Activity*/
    public static String getTopActivityOfPackage(String currentAppPkg) {

        // Parses dumpsys the same way as isAppOnTop. A relative name is prefixed with the package,
        // e.g. "com.foo" and ".main" give "com.foo.main". Returns null on empty input, no match or
        // a parse exception.
        if(TextUtils.isEmpty(currentAppPkg))
            return null;

        //前台顶部
        String topActivity = null;
        Log.i("0413","getCurrentAppResumedActivity 1");
        try {
            String dumpsysResumedInfo = getDumpsysResumedInfo(currentAppPkg);
            if (!TextUtils.isEmpty(dumpsysResumedInfo)) {
                int index = dumpsysResumedInfo.lastIndexOf("/");
                Log.i("0413","firstSpite:"+index);
                String[] twoSpite = new String[2];
                twoSpite[0] = dumpsysResumedInfo.substring(0, index);
                twoSpite[1] = dumpsysResumedInfo.substring(index+1,dumpsysResumedInfo.length());

                if (twoSpite[0] == null || twoSpite[1] == null)
                    return null;

                String pkg = twoSpite[0].substring(twoSpite[0].lastIndexOf(" ")+1);
                String activity = twoSpite[1].substring(0,twoSpite[1].indexOf(" "));
                Log.i("0413", "pkg--" + pkg + "--");
                Log.i("0413", "activity--" + activity + "--");
                int index1 = twoSpite[1].indexOf("resumed");
                int index2 = twoSpite[1].indexOf("=",index1);
                int index3 = twoSpite[1].indexOf(" ", index2);
                String onResume = twoSpite[1].substring(index2+1, index3).replace(" ","");
                Log.i("0413", "onResume:" + onResume + ", len: "+onResume.length());

                if (activity != null && pkg != null && pkg.equals(currentAppPkg) && onResume != null && onResume.equals("true")) {

                    if(activity.indexOf(".")==0)
                        topActivity = pkg+activity;
                    else
                        topActivity = activity;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("0413","current app "+currentAppPkg+" is on top activity: "+topActivity);
        return topActivity;

    }

    /**
     * Runs "dumpsys activity <pkg>" and keeps the last five lowercased lines, up to and including
     * the first line containing mresumed=true. Returns those lines joined with no separator, or
     * null if no line matches. Class-level synchronization serializes this with the other static
     * synchronized methods.
     */
    public static synchronized String getDumpsysResumedInfo(String packageName) {
        if(TextUtils.isEmpty(packageName))
            return null;
        Log.i("0413","dumpsysActivityByPkg");
        String successMsg = null;
        String cmd = "dumpsys activity " + packageName;
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        BufferedReader reader = null;
        boolean isTarget = false;
        try {
            process = rt.exec(cmd);
            StringBuilder successbuilder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            //记录最后5行数据
            Queue<String> lastReadLines = new LinkedList<String>();
            // Reading stops at the first match, so the process may still be running when the
            // finally block runs.
            while ((line = reader.readLine()) != null) {
                if(lastReadLines.size()>=5){
                    lastReadLines.poll();
                }
                lastReadLines.offer(line.toLowerCase());

                // Spaces are removed before matching, so "mResumed = true" also matches.
                if(line.toLowerCase().replace(" ","").indexOf("mresumed=true") != -1){
                    //resume activity
                    isTarget = true;
                    break;
                }
            }
            if(isTarget == true && lastReadLines.size()>0){
                for (String l : lastReadLines) {
                    successbuilder.append(l);
                }
                Log.i("0413","successMsg: " + successbuilder.toString().toLowerCase());
                successMsg = successbuilder.toString().toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                try {
                    // exitValue throws IllegalThreadStateException while the process is still
                    // running. Only in that case is the process destroyed.
                    process.exitValue();
                } catch (IllegalThreadStateException e) {
                    e.printStackTrace();
                    if (process != null) {
                        try {
                            process.destroy();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
        return successMsg;
    }

    /**
     * Returns the lowercased class name of the first running task's top activity, or null. From
     * API 21, getRunningTasks returns only the caller's own tasks and home for most apps.
     */
    public static String getTopActivityName(Context context) {

        List<ActivityManager.RunningTaskInfo> running = ((ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        try{
            if (running.size() > 0) {
                Log.i("UMM", "getTopActivityName: "+running.get(0).topActivity.getClassName());
                return running.get(0).topActivity.getClassName().toLowerCase();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static String getTopPackageName(Context context) {

        String pkg = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Log.i("UMM","getTopPackageName sdk: "+android.os.Build.VERSION.SDK_INT);
        // On API 21 and above, takes the first process with IMPORTANCE_FOREGROUND and uses its
        // first package, or its process name when it has no packages. Returns null if no process
        // is foreground.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            List<ActivityManager.RunningAppProcessInfo> pis = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo pi : pis) {
                if (pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i("UMM", "get IMPORTANCE_FOREGROUND process");
                    if (pi.pkgList != null && pi.pkgList.length>0) {
                        pkg = pi.pkgList[0];
                    } else {
                        pkg = pi.processName;
                    }
                    break;
                }
            }
        } else {//5.0以前
            // Below API 21, reads the top task. get(0) throws if the list is empty.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            pkg = runningTaskInfos.get(0).topActivity.getPackageName();
        }
        return pkg;
    }

}
