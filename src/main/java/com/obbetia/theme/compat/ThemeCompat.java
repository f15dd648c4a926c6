/*
 * Resolves a color resource ID to a color value in three steps: a static cache keyed by that ID,
 * then the loaded theme package, then the app's own resources. At each step it prefers an entry
 * name ending in "_cc8". A color of 0 doubles as "not found" throughout, so only nonzero results
 * are cached. The cache is shared by every caller and lasts until clearCache is called.
 * getCompatColorEntryNameForCc7 separately maps such names through a fixed table to older entry
 * names.
 */
package com.obbetia.theme.compat;

import android.content.Context;
import android.text.TextUtils;

import com.obbetia.theme.resources.SkyResourcesManager;

import java.util.HashMap;
import java.util.Map;

public class ThemeCompat {
	/**
	 * Keys always carry the "_cc8" suffix, and several keys share a value, so the mapping cannot
	 * be inverted.
	 */
	public static final Map<String,String> color_compat_v8_to_v7 = new HashMap<String,String>();
	static{
		color_compat_v8_to_v7.put("c_1_cc8", "c_5");
		color_compat_v8_to_v7.put("c_2_cc8", "c_1");
		color_compat_v8_to_v7.put("c_3_cc8", "c_2");
		color_compat_v8_to_v7.put("c_4_cc8", "c_3");
		color_compat_v8_to_v7.put("c_5_cc8", "c_1");
		color_compat_v8_to_v7.put("c_6_cc8", "c_4");
		color_compat_v8_to_v7.put("c_7_cc8", "c_6");
		color_compat_v8_to_v7.put("c_8_cc8", "c_1");
		color_compat_v8_to_v7.put("c_9_cc8", "c_2");
	}
	
	public static Map<Integer,Integer>  cacheCompatColor ;
	
	static{
		cacheCompatColor = new HashMap<Integer,Integer>();
	}
	
	public static void cacheColor(int colorID,int color){
		cacheCompatColor.put(colorID, color);
	}
	
	
	public static void clearCache(){
		cacheCompatColor.clear();
	}
	
	/**
	 * Returns 0 for an absent ID, the same value callers treat as a miss.
	 */
	public static int getCacheColor(int colorID){
		if(cacheCompatColor.containsKey(colorID)){
			return cacheCompatColor.get(colorID);
		}
		return 0;
	}
	
	public static int getCompatColor(Context cxt, int oriResId) {		
		if(oriResId == 0)
			return 0;
		
		int cacheColor = getCacheColor(oriResId);
		if(cacheColor != 0){
			return cacheColor;
		}
		String oriEntryName = cxt.getResources().getResourceEntryName(oriResId);
		if (TextUtils.isEmpty(oriEntryName)) {
			return 0;
	    } 
		
		// Example: entry "title_bg" becomes "title_bg_cc8", while "title_bg_cc8" is left as is.
		String cc8EntryName = oriEntryName;
		if (!oriEntryName.endsWith("_cc8"))
			cc8EntryName = oriEntryName + "_cc8";
		
		if(SkyResourcesManager.getInstance().isThemeLoaded()){
			int themeColor = getThemeColor(cc8EntryName);
			if(themeColor != 0){
				cacheColor(oriResId, themeColor);
				return themeColor;
			}
		}
		
		int cc8ResId = cxt.getResources().getIdentifier(cc8EntryName, "color", cxt.getPackageName());
		// Falls back to the unsuffixed name when the app defines no "_cc8" variant.
		if(cc8ResId == 0){
			cc8ResId = cxt.getResources().getIdentifier(oriEntryName, "color", cxt.getPackageName());
		}
		
		int resultColor = 0;
		
		if(cc8ResId != 0){
			resultColor = cxt.getResources().getColor(cc8ResId);
		}
		
		if(resultColor != 0){
			cacheColor(oriResId, resultColor);
		}
		
		return resultColor;
	}
	
	public static String getCompatColorEntryNameForCc7(String oriCc7ColorEntryName) {
		if(oriCc7ColorEntryName == null){
			return null;
		}
		
		String cc8EntryName = oriCc7ColorEntryName;
		if (!oriCc7ColorEntryName.endsWith("_cc8"))
			cc8EntryName = oriCc7ColorEntryName + "_cc8";
		
		// Example: "c_1" and "c_1_cc8" both yield "c_5"; names not in the table yield null.
		String convertedCc7EntryName = color_compat_v8_to_v7.get(cc8EntryName);
		
		return convertedCc7EntryName;
	}
	
	public static int getThemeColor(String cc8ResEntryName){
		if(SkyResourcesManager.getInstance().getThemeResources() == null){
			return 0;
		}
		try{
		int themeColorID = SkyResourcesManager.getInstance().getThemeResources().getResContext().getResources().getIdentifier(cc8ResEntryName, "color", SkyResourcesManager.getInstance().getThemeResources().getResContext().getPackageName());
		if(themeColorID != 0){
			return SkyResourcesManager.getInstance().getThemeResources().getResContext().getResources().getColor(themeColorID);
		}
		}catch(Exception e){
			
		}
		return 0;
	}
}
