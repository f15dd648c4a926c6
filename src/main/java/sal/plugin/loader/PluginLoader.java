/*
 * Locates the separately installed plugin package, reads its label as the platform name, and
 * instantiates its factory class through a class loader built over the package's APK and native
 * library directory. A package is loaded only if it is a system or updated-system app, or if it is
 * signed like the host app. Failures yield null or an empty name rather than an exception.
 */
package sal.plugin.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.PathClassLoader;

import app.sal.ModuleRegistry;
import veldatia.sal.ISalFactory;

public class PluginLoader {
	public static String getPlatformName(Context context) {
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo("veldatia.sal.platform",
							PackageManager.GET_META_DATA);
			return applicationInfo.loadLabel(context.getPackageManager())
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isPluginInstalled(Context context) {
		return isPackageInstalled(context, "veldatia.sal.platform");
	}

	public static ISalFactory createFactory(Context context) {
		// 创建插件对象
		final String pkgName = "veldatia.sal.platform";
		final String className = "veldatia.sal.platform.SalFactoryImpl";
		return loadPluginInstance(context, pkgName, className, ISalFactory.class);
	}

	/**
	 * Synchronized, so only one plugin load runs at a time.
	 */
	public static synchronized <T> T loadPluginInstance(Context context, String pkgName,
														 String className,
														 Class<T> clazz) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
			if (ai != null && isPluginPackageAccepted(context, pm, pkgName, ai)) {
				// The host class loader is the parent, so shared interfaces such as ISalFactory
				// resolve to the host's copies and the isInstance check can match.
				PathClassLoader pcl = new PathClassLoader(ai.sourceDir, ai.nativeLibraryDir, context.getClassLoader());
				Class<?> pluginClass = pcl.loadClass(className);
				// newInstance needs an accessible no-argument constructor; any exception here is
				// caught below and null is returned.
				Object obj = pluginClass.newInstance();
				if (obj == null || !clazz.isInstance(obj)) {
					Log.d("SALPlugin", "load class: " + className + ", from pkg: " + pkgName + ", success.");
				} else {
					return (T)obj;
				}
			}
		} catch (Exception e) {
			if (ModuleRegistry.isEnabled()) {
				Log.d("SAL", "load sal plugin impl error : " + e.toString());
			}
		}

		return null;
	}

	private static boolean isPluginPackageAccepted(Context context, PackageManager pm,
												   String pkgName, ApplicationInfo ai) {
		// Either system flag alone is enough to skip the signature comparison.
		if ((ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
			return true;
		}
		return pm.checkSignatures(context.getPackageName(), pkgName) == PackageManager.SIGNATURE_MATCH;
	}

	public static boolean isPackageInstalled(Context context, String pkgName) {
		if (TextUtils.isEmpty(pkgName)||context==null){
			return false;
		}
		ApplicationInfo info = null;
		try{
			// NameNotFoundException means the package is absent, so info stays null and false is
			// returned.
			info = context.getPackageManager().getApplicationInfo(pkgName,0);
		}catch (PackageManager.NameNotFoundException ex){
		}
		return info!=null;
	}
}
