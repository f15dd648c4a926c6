/*
 * Builds the home-page theme, preferring a class loaded from a separately installed theme package
 * and falling back to the built-in HomeThemeImpl. getOrCreateTheme calls loadPreloadTheme, which
 * runs loadThemeFromPackage with a fixed package and class name. Any failure there yields null and
 * so leads to the default theme. On either path the returned theme already has its context set.
 */
package app.home.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.cheese.base.CheeseLog;
import app.major.theme.HomeThemeImpl;

import com.galbera.theme.IHomePageTheme;

import dalvik.system.PathClassLoader;

/**
 * 创建皮肤的加载类
 */
public class HomeThemeLoader {

    public final IHomePageTheme loadPreloadTheme(Context context) {
        return (IHomePageTheme) loadThemeFromPackage(context, "com.selsarix.theme.preload", getThemeClassName());
    }

    public IHomePageTheme getOrCreateTheme(Context context) {
        IHomePageTheme ret = loadPreloadTheme(context);
        if (ret == null) {
            CheeseLog.debug("HomePlugin", "load navi plugin class fail, use default.");
            ret = new HomeThemeImpl();
            ret.setContext(context);
        }
        return ret;
    }

    public final synchronized Object loadThemeFromPackage(Context context, String pkgName, String clsName) {
        PackageManager pm = context.getPackageManager();
        try {
            // getApplicationInfo throws when the package is not installed, and the catch below
            // turns that into null.
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            // A theme package is accepted only if it is a system app or is signed with the same
            // key as the host app.
            if (appInfo != null && !isThemePackageAccepted(context, pm, appInfo)) {
                CheeseLog.debug("HomePlugin", "theme pkg: " + pkgName + " signature mismatch, skip.");
                return null;
            }
            if (appInfo != null) {
                // The host class loader is the parent, so shared interfaces such as IHomePageTheme
                // resolve to the host's classes and the cast below succeeds.
                PathClassLoader classLoader = new PathClassLoader(appInfo.sourceDir, appInfo.nativeLibraryDir,
                        context.getClassLoader());

                Context themeContext = new ContextWrapper(context.createPackageContext(pkgName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY));

                // newInstance needs a public no-argument constructor, and a class that does not
                // implement IHomePageTheme fails the cast. Both cases end in the catch and return
                // null.
                Class<?> classInfo = classLoader.loadClass(clsName);
                Object pluginObj = classInfo.newInstance();
                IHomePageTheme theme = (IHomePageTheme) pluginObj;
                theme.setContext(themeContext);

                CheeseLog.debug("HomePlugin", "load class: " + clsName + ", from pkg: " + pkgName + ", success.");
                return pluginObj;
            }
        } catch (Exception e) {
            // 加载失败时返回 null，由调用方使用默认皮肤
        }
        return null;
    }

    public String getThemeClassName() {
        return "com.elraro.plugin.homepage.Theme";
    }

    private boolean isThemePackageAccepted(Context context, PackageManager pm, ApplicationInfo appInfo) {
        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return true;
        }
        return pm.checkSignatures(context.getPackageName(), appInfo.packageName) == PackageManager.SIGNATURE_MATCH;
    }
}
