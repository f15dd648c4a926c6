/*
 * Resolves overlay theme resources for BaseResources from the first installed theme package that
 * can be found. initResContext fills the shared themeList with the candidate packages not disabled
 * by ThemeDisableConfig. findThemeContext then tries the ThemeOverlayConfig packages first and
 * themeList after, setting pkgName to each candidate in turn; the first hit wins, and no hit
 * throws. getDrawable and getDrawableConstantState look a name up as mipmap, then drawable (and
 * then color in the latter) in that package's resources.
 */
package com.obbetia.theme.lazy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.obbetia.theme.ThemeDebug;
import com.obbetia.theme.config.ThemeDisableConfig;
import com.obbetia.theme.config.ThemeOverlayConfig;
import com.obbetia.theme.resources.BaseResources;
import com.obbetia.theme.resources.OverlayResourcesException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ThemeResourcesCc7 extends BaseResources{

	/**
	 * Static and only ever appended to, so every initResContext call adds the enabled packages
	 * again after any earlier entries.
	 */
	public static List<String> themeList = new ArrayList<String>();
	
	public ThemeResourcesCc7(Context ctx) {
		super(ctx, "com.selsarix.theme.overlay");
	}
	
	@Override
	public Drawable getDrawable(String name)
			throws OverlayResourcesException {
		
		// 先查mipmap，找不到再查drawable
	    int resId = getResId(name, "mipmap");
	    // A resource id of 0 is treated as not found; a mipmap with the same name wins over a
	    // drawable.
	    if(resId == 0) resId = getResId(name,"drawable");
	    if (resId == 0) {
	        if(ThemeDebug.DBG) ThemeDebug.d("getDrawable from theme : "+name+", resId=0x" + Integer.toHexString(resId));
	        return null;
	    }
	    
	    Drawable d = resContext.getResources().getDrawable(resId);
	    
	    if(ThemeDebug.DBG) ThemeDebug.d("getDrawable from theme success.... "+name+", resId=0x" + Integer.toHexString(resId));
	    
	    return d;
	}
	
	/**
	 * Returns a ConstantState, from which fresh Drawable instances can be made, or null when the
	 * name is missing or cannot be decoded. With isColor a color resource is also accepted and
	 * becomes a ColorDrawable.
	 */
	public Drawable.ConstantState getDrawableConstantState(String name, boolean isColor)
			throws OverlayResourcesException {

	    int resId = getResId(name, "mipmap");
	    if(resId == 0) resId = getResId(name,"drawable");
	    // Color is tried last and only when isColor is true, e.g. a name with no mipmap or
	    // drawable entry but with a color entry resolves to the color id.
	    if(resId == 0 && isColor) resId = getResId(name,"color");
	    Drawable.ConstantState dcs = null;
	    if (resId == 0) {
	        if(ThemeDebug.DBG) ThemeDebug.d("getDrawable from theme : "+name+", resId=0x" + Integer.toHexString(resId));
	        return null;
	    }
	    
	    TypedValue value = new TypedValue();
	    try{
	        // Passing true follows references to the final value, so value.data holds the color
	        // for a color entry and value.string the file path for a drawable.
	        resContext.getResources().getValue(resId, value, true);
	    }catch (Resources.NotFoundException e){
		    ThemeDebug.e("not found resources : " + name + " in theme.");
	        return null;
	    }
	    
	    if(isColor){
	        if(ThemeDebug.DBG) ThemeDebug.d("get ColorDrawable from theme : "+name
	                +", resId=0x" + Integer.toHexString(resId)+", name="+name+", color=0x"+Integer.toHexString(value.data));
	        // value.data is the packed ARGB color, e.g. 0xFF00FF00 gives opaque green.
	        Drawable d = new ColorDrawable(value.data);
	        dcs = d.getConstantState();
	    }else{
	        CharSequence fileCS = value.string;
	        // Without a file path the value is not file-backed, so there is nothing to decode.
	        if(fileCS == null) return null;
	        
	        String file = fileCS.toString();
	        
	        if(ThemeDebug.DBG) ThemeDebug.d("get Drawable from theme file : "+name
	                +", resId=0x" + Integer.toHexString(resId)+", name="+name+", file="+file);
	        
	        // XML drawables must be inflated from the compiled XML parser; any other file is
	        // decoded as an image stream.
	        if (file.endsWith(".xml")) {
	            XmlResourceParser rp = resContext.getResources().getXml(resId);
	            try {
	            	// Parse failures are printed and leave dcs null, so the method returns null.
	            	Drawable dr = Drawable.createFromXml(resContext.getResources(), rp);
	            	dcs = dr.getConstantState();
	            } catch (XmlPullParserException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
	            } catch (NullPointerException e) {
	                e.printStackTrace();
	            } finally{
	                // Closing in finally releases the parser whether or not inflation succeeded.
	                if (rp != null) {
	                    rp.close();
	                }
	            }

	        } else {
	        	
	        	if(ThemeDebug.DBG) ThemeDebug.d("get drawable from file="+file);
	        	
	        	InputStream is = null;
	            try {
	                is = resContext.getResources().openRawResource(resId);
	                // Passing value lets the decoder apply the resource's density, so the image is
	                // scaled as if it were loaded from the package itself.
	                Drawable dr = Drawable.createFromResourceStream(resContext.getResources(), value, is, file, null);
	                dcs = dr.getConstantState();
	                
	                if(ThemeDebug.DBG) ThemeDebug.d("get drawable result, cs="+dcs);
	                
	            } catch (NullPointerException e) {
	            	
	            	if(ThemeDebug.DBG) ThemeDebug.d("get drawable result, error="+e.toString());
	                
	            	e.printStackTrace();
	            } finally {
	                // The stream is closed even when decoding failed; a failing close is only
	                // printed.
	                if (is != null) {
	                    try {
	                        is.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        }
	    }
	    
	    return dcs;
	
	}

	@Override
	public RuntimeException getResourcesContextCreatedFailException(
			String themePkg) {
		// Message used when no theme context could be created.
		return new OverlayResourcesException("SelsarixThemeNotFoundException : selsarix overlay theme not exist!");
	}

	@Override
	public RuntimeException getResourcesNotFoundException(String type,
			String resName) {
		return new OverlayResourcesException("SkyResourcesNotFoundException : not found such resources named [" + resName +"] type is " + type);
	}

	@Override
	public Context initResContext(Context ctx) {
		// 初始化相应的主题包名列表
		initToList("com.selsarix.theme.prior");
		// The order of these three calls sets the fallback search order in themeList.
		initToList("com.selsarix.theme.overlay");
		initToList("com.selsarix.theme.preload");
		// 寻找符合的主题
		Context resContext = findThemeContext(ctx);
		return resContext;
	}

	// 找到主题
	private Context findThemeContext(Context ctx){
		
		// 首先检查自己包名
		Context resContext = null;
		
		List<String> pkgs = ThemeOverlayConfig.getOverlayPkgList();
		for(String pkg : pkgs){
        	// pkgName is updated before each attempt, so on success it names the package that
        	// supplied resContext.
        	this.pkgName = pkg;
        	// The tag is the last dotted segment with its leading dot, used only in log lines,
        	// e.g. "a.b.overlay" gives ".overlay"; each package name must contain a dot, since
        	// substring(-1) throws.
        	String pkgOverflag = pkg.substring(pkg.lastIndexOf(".")); 
            resContext = loadPkgContext(ctx, pkg, pkgOverflag);
            if(resContext != null){
                ThemeDebug.d("find self pkg success, pkg=" + this.pkgName);
                break;
            }
	    }
		
		// 没有就按themeList顺序查找
		if(resContext == null){
			// Fallback search in themeList order, stopping at the first package that is installed.
			for(String pkg : themeList){
				this.pkgName = pkg;
				String pkgOverflag = pkg.substring(pkg.lastIndexOf(".")); 
	            resContext = loadPkgContext(ctx, pkg, pkgOverflag);
	            if(resContext != null){
	                break;
	            }
			}
		}
		
		if(resContext == null){
		    ThemeDebug.d("theme not found.");
		    // Before throwing, pkgName is reset to the package passed to the constructor, so it no
		    // longer names the last failed candidate.
		    this.pkgName = "com.selsarix.theme.overlay";
		    throw new RuntimeException("theme not found.");
		}
		
		ThemeDebug.d("load selsarix theme success, pkg="+this.pkgName);
		return resContext;
	}
	
	// 初始化主题资源列表
	private void initToList(String pkg){
		// 禁用
		List<String> disablePkgList = ThemeDisableConfig.getDisablePkgList();
		// A disabled package is never added, so it is never searched through themeList.
		if(disablePkgList.contains(pkg))
		    return ;
		themeList.add(pkg);
	}
	
	// load资源
	private Context loadPkgContext(Context ctx, String pkg, String pkgOverflag){
		Context resContext = null;
        try {
            // Success only needs the package to be installed; a missing one is logged and yields
            // null so the search moves on.
            resContext = ctx.createPackageContext(pkg,
                    Context.CONTEXT_IGNORE_SECURITY);
            ThemeDebug.d(pkgOverflag + " theme exist.");
        } catch (PackageManager.NameNotFoundException e) {
            resContext = null;
            ThemeDebug.d(pkgOverflag + " theme not found.");
        }
        return resContext;
    }
}
