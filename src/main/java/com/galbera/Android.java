/*
 * Static helpers for an Android app: package and component lookups through PackageManager, process
 * and task queries through ActivityManager, display sizes and unit conversions, network state,
 * reflection, and reads of /proc files, assets and raw resources. Many methods take a Context and
 * turn a failed lookup into a fixed fallback (null, "", 0, -1 or false) after printing the stack
 * trace, so callers must test the return value instead of catching. Two static fields hold shared
 * state: dm, which getDisplayDensity and getDisplayMetrics both overwrite, and processName, which
 * getMyProcessName caches. isHighPerformance builds on getmem_TOLAL, and getNameByActivity falls
 * back to getAppNameByPkg.
 */
package com.galbera;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemProperties;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Android {
	/**
	 * Install-location codes; -1 marks an unspecified location, 0 to 2 the concrete choices.
	 */
	public static final int INSTALL_LOCATION_UNSPECIFIED = -1;
	public static final int INSTALL_LOCATION_AUTO = 0;
	public static final int INSTALL_LOCATION_INTERNAL_ONLY = 1;
	public static final int INSTALL_LOCATION_PREFER_EXTERNAL = 2;

	/**
	 * Return codes of isNetworkAvailable; any connected network that is not Wi-Fi is reported as
	 * NET_ETHERNET.
	 */
	public static final int NET_NOCONNECT = 0;
	public static final int NET_ETHERNET = 1;
	public static final int NET_WIFI = 2;
	/**
	 * Shared metrics object, replaced by getDisplayDensity and reset to system defaults by
	 * getDisplayMetrics, so its contents depend on which of the two ran last.
	 */
	public static DisplayMetrics dm;
	
	/**
	 * Formats the throwable's own frames only, one "    at class.method(file:line)" line each
	 * after its toString() line; causes and suppressed exceptions are not included.
	 */
	public static String throwable2String(Throwable t) {
		StringBuilder sb = new StringBuilder();
		sb.append(t.toString() + "\n");
		for(StackTraceElement element : t.getStackTrace()) {
			sb.append(String.format("    at %s.%s(%s:%d)\n",element.getClassName(), element.getMethodName(), element.getFileName(), element.getLineNumber()));
		}
		return sb.toString();
	}
	
	/**
	 * 获取指定Activity的预览图标。（与应用图标可能不同）
	 */
	public static Drawable getActivityIcon(final Context context, final ComponentName componentName) {
		try {
			PackageManager pm = context.getPackageManager();
			ActivityInfo ainfo = pm.getActivityInfo(componentName, 0);
			return ainfo.loadIcon(pm);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取指定Activity的名称。（与应用名称可能不同）
	 */
	public static String getActivityName(final Context context, final ComponentName componentName) {
		try {
			PackageManager pm = context.getPackageManager();
			ActivityInfo ainfo = pm.getActivityInfo(componentName, 0);
			return ainfo.loadLabel(pm).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Always answers true; the context is not read.
	 */
	public static boolean isAppSaferOpen(Context context) {
		return true;
	}
	
	/**
	 * 判断当前系统是否为cc6.0首页
	 */
	public static boolean isCc6HomePage(){
		return "com.elraro.movieplatform".equals(SystemProperties.get("persist.service.homepage.pkg"));
	}
	/**
	 * 获取指定包的应用图标。
	 */
	public static Drawable getAppIcon(final Context context,final String pkg) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo=new ApplicationInfo();
			appInfo=pm.getApplicationInfo(pkg, 0);
			
			Drawable drawable=pm.getApplicationIcon(pkg);
			return drawable;
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据包名获得程序名字
	 */
	public static String getAppNameByPkg(final Context context, final String pkg) {
		String ret = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
			ret = pm.getApplicationLabel(appInfo).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns null when the package is not found, unlike getAppNameByPkg, which returns "".
	 */
	public static String getAppName(final Context context,final String pkg) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo=new ApplicationInfo();
			appInfo=pm.getApplicationInfo(pkg, 0);
			
			String name=pm.getApplicationLabel(appInfo).toString();
			return name;
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	/**
	 * 获取指定包的版本号。
	 */
	public static int getVersionCode(final Context context, final String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			return packageInfo.versionCode;
		} catch (Exception e) {
		}
		return -1;
	}
	
	/**
	 * 获取指定包的版本名称。
	 */
	public static String getVersionName(final Context context, final String pkgName) {	
		Log.d("TEST","getVersionName context:"+context+"  pkg:"+pkgName);
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取指定包中接收开机广播的componentName
	 */
	public static List<ComponentName> getCOMPLETEDComponentNamesByPkg(Context context,String pkg) {
		List<ComponentName> result = new ArrayList<ComponentName>();
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
		intent.setPackage(pkg);
		List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
		if (null != resolveInfos && resolveInfos.size() > 0) {
			for (ResolveInfo resolveInfo : resolveInfos) {
				Log.d("completed", "getCOMPLETEDComponentNamesByPkg " +"   pkg:"+resolveInfo.activityInfo.packageName+" activity:"+resolveInfo.activityInfo.name);
				result.add(new ComponentName(resolveInfo.activityInfo.packageName,resolveInfo.activityInfo.name));
			}
		}
		return result;
	}
	
	/**
	 * 获取当前系统安装得所有包名
	 */
	public static List<String> getInstalledPackages(Context context){
		List<PackageInfo> packageinfos = context.getPackageManager().getInstalledPackages(0);
		List<String> pkgList = new ArrayList<String>();
		for (PackageInfo packageInfo : packageinfos) {
			pkgList.add(packageInfo.packageName);
		}
		return pkgList;
	}
	
	/**
	 * 获取某一个uri的资源，eg：android资源
	 * @param context 上下文
	 * @param resId 资源Id
	 * @return 资源uri
	 */
	public static Uri getAndroidResUri(final Context context, final int resId) {
		// Builds an android.resource URI from the caller's own package name, not from the package
		// that owns the resource id.
		return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
	}
	
	/**
	 * 获取资源URI。
	 */
    public static Uri getResourceURI(final Context context, final int resId) {
        // Same shape as getFrescoResourceUrl but returned as a Uri with the res scheme.
        return Uri.parse("res://" + context.getPackageName() + "/" + resId);

    }
    
    /**
     * True only when the package exists and carries FLAG_EXTERNAL_STORAGE; a missing package gives
     * false.
     */
    public static boolean isInstalledOnSDCard(Context context,
            final String pkgName) {
        boolean f = false;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(pkgName,
                    PackageManager.GET_DISABLED_COMPONENTS);
            if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                f = true;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return f;
    }
	
	/**
	 * 获取Fresco资源的URL，该URL可用于资源的加载。
	 */
    public static String getFrescoResourceUrl(Context context, int resId) {
        return new StringBuilder("res://").append(context.getPackageName()).append("/").append(resId).toString();
    }

	/**
	 * 获取当前进程名
	 */
	public static String getCurrentProcessName(Context context) {
		// Scans the running processes for this pid on every call; getMyProcessName does the same
		// but caches the result.
		int currentPID = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appList = am
				.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo appProcess : appList) {
			if (appProcess.pid == currentPID) {
				return appProcess.processName;
			}
		}
		// Reached when no running process matches the pid.
		return "";
	}

    public static Display getCurrentDisplay(Context context){
    	return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static int getDisplayWidth(Context context){
    	Display screen=((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	// With no default display, a width of 1920 is assumed.
    	if(screen==null)
    		return 1920;
    	return screen.getWidth();
    }
    
    public static int getDisplayHeight(Context context){
    	Display screen=((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	return screen.getHeight();
    }
    
    public static float getDisplayDensity(Context context) {
    	// Replaces the shared dm with a copy of this context's metrics before reading density.
    	dm = new DisplayMetrics();
    	dm.setTo(context.getResources().getDisplayMetrics());
		return dm.density;
	}
    
    /**
     * Resets the shared dm to system defaults on every call, so the conversions below use the
     * default density, not a context's, and discard what getDisplayDensity stored.
     */
    public static synchronized DisplayMetrics getDisplayMetrics() {
		if (dm == null) {
			dm = new DisplayMetrics();
		}
		dm.setToDefaults();
		return dm;
	}

	public static int dip2px(float dpValue) {
		final float scale = getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest: with density 1.5, 10 dp gives 15.0 + 0.5
		// = 15.5, truncated to 15 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(float spValue) {
		// Same rounding as dip2px but with scaledDensity, which also reflects the user's font
		// scale.
		final float fontScale = getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int px2dip(float pxValue) {
		final float scale = getDisplayMetrics().density;
		// With density 1.5, 25 px gives 16.67 + 0.5 = 17.17, truncated to 17 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int px2sp(float pxValue) {
		final float fontScale = getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
	
    /**
     * A thread without a looper gets null from Looper.myLooper(), which never equals the main
     * looper, so the answer is false.
     */
    public static boolean isRunOnMainThread() {
    	Looper currentLooper = Looper.myLooper();
    	Looper mainLooper = Looper.getMainLooper();
    	if (currentLooper == mainLooper) {
    		return true;
    	} else {
    		return false;
    	}
    }

	/**
	 * 通过反射调用object的methodName方法
	 */
    public static Object invokeReflectMethod(Object object, String methodName, Object... parameters) {
		Object returnValue = null;
		try {
			// An empty varargs call passes an empty array, which takes this branch with zero
			// types; the else branch runs only for an explicit null array.
			if (parameters != null) {
				Class<?>[] parameterTypes = new Class<?>[parameters.length];
				for (int i = 0; i < parameterTypes.length; i++) {
					parameterTypes[i] = parameters[i].getClass();
				}
				Method method = object.getClass().getMethod(methodName,
						parameterTypes);
				returnValue = method.invoke(object, parameters);
			} else {
				Method method = object.getClass().getMethod(methodName);
				returnValue = method.invoke(object);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * 该object中（包括父类）获取field的值
	 */
    public static Object getFieldValue(Object object, String fieldName) {
    	Object returnValue = null;
    	Field field;
		try {
			field = object.getClass().getField(fieldName);
            if(field!=null) {
                field.setAccessible(true);
                returnValue =  field.get(object);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
    }

    /**
     * For a static field the argument given to get is ignored, so passing the class is harmless;
     * failures return null.
     */
    public static Object getStaticFieldValue(Class<?> clazz, String fieldName) {
    	Object returnValue = null;
		try {
			Field field = clazz.getField(fieldName);
			if(field!=null) {
			    field.setAccessible(true);
			    returnValue = field.get(clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	return returnValue;
    }

	/**
	 * 获取metaData数据
	 */
	public static Object getMetaData(Context context, String packageName,
			String metaDataName) {
		ApplicationInfo ai;
		try {
			ai = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			if (null != ai) {
				Object value = null;
				if(null != ai.metaData) {
					value = ai.metaData.get(metaDataName);
				}
				if (null == value) {
					return null;
				} else {
					return value;
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Cache filled by getMyProcessName; stays null until a matching process is found.
	 */
	public static String processName = null;
	
	/**
	 * 获取当前进程名并缓存
	 */
	public static synchronized String getMyProcessName(Context context) {
		if(null != processName) {
			return processName;
		}
		int currentPID = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appList) {
			if (appProcess.pid == currentPID) {
				processName = appProcess.processName;
				return appProcess.processName;
			}
		}
		return "";
	}

	/**
	 * 启动指定包中响应action的service
	 */
	public static ComponentName startService(Context context, String packageName, String action) {
		try {
			Intent intent = new Intent(action);
			intent.setPackage(packageName);
			return context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns true only when a matching running service was asked to stop; exceptions yield false.
	 */
	public static boolean stopService(Context context, String packageName, String action) {
		try {
			Intent intent = new Intent(action);
			intent.setPackage(packageName);
			return context.stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取一个组件的启用状态
	 */
	public static int getComponentEnabledSetting(Context context, ComponentName browserComponent){
		int state = 0;
		try {
			PackageManager pm = context.getPackageManager();
			state = pm.getComponentEnabledSetting(browserComponent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	} 
	
	/**
	 * 修改组件状态
	 */
	public static void setComponentEnabledSetting(Context context,ComponentName componentName, int newState){
		try {			
			PackageManager pm = context.getPackageManager();
			pm.setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查找接收指定action广播的组件（包含已禁用的），按包名排序
	 */
	public static List<ComponentName> getComponentNames(Context context, String action){
		// Enabled receivers are listed first, then disabled ones are appended when not already
		// present, so each component appears once.
		List<ComponentName> broadcastList = new ArrayList<ComponentName>();
		PackageManager pm = context.getPackageManager();
		Intent intentMMBroadcast = new Intent(action);
		List<ResolveInfo> resolveInfosMMBroadcast = pm.queryBroadcastReceivers(intentMMBroadcast, 0);
		for(ResolveInfo resolveInfo : resolveInfosMMBroadcast){
			broadcastList.add(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
		}
		List<ResolveInfo> resolveInfosMMReceivers = pm.queryBroadcastReceivers(intentMMBroadcast, PackageManager.GET_DISABLED_COMPONENTS);
		for(ResolveInfo resolveInfo : resolveInfosMMReceivers){
			ComponentName cn = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
			if (!broadcastList.contains(cn)) {
				broadcastList.add(cn);
			}
		}
		// Sorts by package name only; Collections.sort is stable, so receivers of one package keep
		// their query order.
		Collections.sort(broadcastList, new Comparator<ComponentName>() {
			@Override
			public int compare(ComponentName lcn, ComponentName rcn) {
				return lcn.getPackageName().compareTo(rcn.getPackageName());
			}
		});
		return broadcastList;
	}

	/**
	 * 获取某个包的启动Activity的componentName
	 */
	public static ComponentName getLauncherActivity(Context context,String pkg) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(pkg);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.GET_DISABLED_COMPONENTS);
		if (null != resolveInfos && resolveInfos.size() > 0) {
				ResolveInfo resolveInfo = resolveInfos.get(0);
				return new ComponentName(pkg, resolveInfo.activityInfo.name);
		}
		return null;
	}

	public static boolean isHighPerformance() {
		// MemTotal in kB times 1024 is bytes, compared with 1.5 GiB (1,610,612,736 bytes):
		// 2,048,000 kB gives 2,097,152,000 bytes, so true.
		if((getmem_TOLAL() * 1024L) >=  1.5F * (1024L * 1024 * 1024)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		int ret = isNetworkAvailable(cm);
		return ret;
	}
	
	
	/**
	 * A null manager or an inactive network gives NET_NOCONNECT; type 1 is
	 * ConnectivityManager.TYPE_WIFI, and every other connected type, mobile included, maps to
	 * NET_ETHERNET.
	 */
	public static int isNetworkAvailable(ConnectivityManager cm) {
		if(cm == null) return NET_NOCONNECT;
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			switch (info.getType()) {
			case 1:
				return NET_WIFI;
			default:
				return NET_ETHERNET;
			}
		} else {
			return NET_NOCONNECT;
		}
	}
	
	/**
	 * Boolean form of the same availability test, without the network type.
	 */
	public static boolean isNetConnected(Context activity) {
		ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if ((networkInfo != null) && networkInfo.isAvailable() && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The first line of /proc/uptime holds seconds since boot followed by idle time; the first
	 * non-empty token is taken, so "3456.78 9012.34" gives 3456.78. Any failure returns 0.0.
	 */
	public static double getBootUptime() {
		double re = 0.0;
		String speed = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/uptime")));
			
			String line = reader.readLine();
			String[] strs = line.split("\\s+");
			for(int i = 0; i < strs.length; i++) {
				if(strs[i].equals("")) {
					continue;
				} else {
					speed = strs[i];
					break;
				}
			}
			reader.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		try {
			re = Double.parseDouble(speed);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return re;
	}
	
	/**
	 * Reads only the first line of /proc/meminfo, the MemTotal line, and returns its value in kB.
	 */
	public static long getmem_TOLAL() {
		long mem_TOLAL = 0;
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 8);
			String line;
			if ((line = br.readLine()) != null) {
				content = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// beginIndex
		int begin = content.indexOf(':');
		// endIndex
		int end = content.indexOf('k');
		// Takes the text between the first ':' and the first 'k': "MemTotal:  2048000 kB" gives
		// "2048000", parsed as an int.
		content = content.substring(begin + 1, end).trim();
		mem_TOLAL = Integer.parseInt(content);
		return mem_TOLAL;
	}

	public static boolean isZh(Context context) {
	    Locale locale = context.getResources().getConfiguration().locale;
	    String language = locale.getLanguage();
	    // Compares the language code only, so any country or script variant of Chinese counts.
	    if (language.endsWith("zh"))
	      return true;
	    else
	      return false;
	  }
	
	/**
	 * 读Assets目录下的文件
	 */
	public static String readAssetFile(Context context, String fileName) {
        InputStream inputStream = null;
        String text = "";
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;
        try{
            inputStream = assetManager.open(fileName,AssetManager.ACCESS_BUFFER);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((text = reader.readLine()) != null)
                sb.append(text);
            inputStream.close();
        } catch(Exception e){
            e.printStackTrace();
        }
        return sb.toString();
    }
	
	public static String  readRawText(Context context, int id){
		InputStream inputStream = null;
		String text = "";
		StringBuilder sb = new StringBuilder();
		try {
			inputStream = context.getResources().openRawResource(id);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(inputStreamReader);
			// Line breaks are dropped, while each literal backslash-n pair in the text becomes a
			// real newline.
			while((text = reader.readLine())!=null)
				//replace the "\\n"  with "\n" to avoid getting format error with \n in data line
				sb.append(text.replace("\\n","\n"));
			reader.close();
			inputStreamReader.close();
			inputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	
	/**
	 * 判断指定包是否运行在前台
	 */
	public static boolean isAppRunningAtFront(Context context, String packageName){
		try{
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			ComponentName  component = tasks.get(0).topActivity;
			return component.getPackageName().equals(packageName);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取当前运行的前台ComponentName
	 */
	public static ComponentName getTopActivity(Context context) {
		ComponentName component = null;
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (mActivityManager != null) {
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = mActivityManager
					.getRunningTasks(1);
			if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
				if (runningTaskInfo.get(0) != null) {
					component = runningTaskInfo.get(0).topActivity;
				}
			}
		}
		return component;
	}
	
	/**
	 * 获取应用的启用状态，出错时返回0
	 */
	public static int getApplicationEnabledSetting(Context context,String strPackageName){
		int nApplicationEnabledSetting = 0;
		try {
			PackageManager pm = context.getPackageManager();
			nApplicationEnabledSetting = pm.getApplicationEnabledSetting(strPackageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nApplicationEnabledSetting;
		
	}

	/**
	 * Falls back to the application label when the activity is not found, which is "" if the
	 * package is also missing.
	 */
	public static String getNameByActivity(Context context, String packageName, String activityName) {
		try {
			PackageManager pm = context.getPackageManager();
			ComponentName componentName = new ComponentName(packageName, activityName);
			ActivityInfo ainfo = pm.getActivityInfo(componentName, 0);
			return ainfo.loadLabel(pm).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return getAppNameByPkg(context, packageName);
	}
}
