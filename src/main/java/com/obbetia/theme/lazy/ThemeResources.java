/*
 * Finds the current theme file for BaseResources. It opens the context of another installed
 * package, reads the theme path stored in that package's shared preferences, and wraps the file in
 * a ThemeContext whose resources the base class then serves. A missing package, missing
 * preferences or an empty path throws, while an absent or unreadable file yields a null context.
 */
package com.obbetia.theme.lazy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obbetia.theme.ThemeContext;
import com.obbetia.theme.resources.BaseResources;

import java.io.File;

/**
 * desc: theme resources read here,
 */
public class ThemeResources extends BaseResources {
    
    public final String KEY_THEME = "theme";
    public final String KEY_THEME_PATH = "current_theme_path_cc7";
    
    public String themePath;
    
    public ThemeResources(Context ctx) {
        super(ctx, "com.elraro.movieplatform");
    }
    
    @Override
    public RuntimeException getResourcesContextCreatedFailException(String themePkg) {
        return new RuntimeException("ThemeContextCreatedFailException");
    }
    
    @Override
    public RuntimeException getResourcesNotFoundException(String type, String resName) {
        return ThemeException.createThemeResourcesNotFoundException(type, resName);
    }
    
    @Override
    public Context initResContext(Context ctx) throws RuntimeException{
        
        // 获取theme路径
        Context mContext = null;
        try {
            // CONTEXT_IGNORE_SECURITY allows a context for another app's package; a missing
            // package is only printed here and is reported below as a security exception.
            mContext = ctx.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        
        if(mContext == null){
            throw ThemeException.createThemeSecurityException();
        }
        // MODE_MULTI_PROCESS makes the read reload the file written by the other process instead
        // of using a cached copy.
        SharedPreferences sp = mContext.getSharedPreferences(KEY_THEME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        if(sp == null){
            throw ThemeException.createThemeSecurityException();
        }
        
        themePath = sp.getString(KEY_THEME_PATH, "");
        // Both a missing key and an empty stored value arrive here as empty and throw the
        // path-not-found exception.
        if(TextUtils.isEmpty(themePath)){
            throw ThemeException.createThemePathNotFoundException();
        }
        
        Context resContext = null;
        File file = new File(themePath);
        // A path that does not exist or cannot be read returns null rather than throwing.
        if(file.exists() && file.canRead()){
            resContext = new ThemeContext(ctx, android.R.style.Theme, themePath, ctx.getClassLoader(), ctx.getResources(), 1);
        }
        
        return resContext;
    }
}
