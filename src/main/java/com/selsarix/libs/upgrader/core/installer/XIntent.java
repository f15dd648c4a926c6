/*
 * Describes an intent as plain, JSON-serializable data: a target package, how to find the target
 * (bywhat and byvalue), what to do with it (dowhat), and string extras. buildIntent turns the
 * description into an Android Intent, and start builds and dispatches it as an activity start,
 * service start or broadcast. The installer passes the built intent and dowhat along as extras.
 */
package com.selsarix.libs.upgrader.core.installer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.ipc.JObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XIntent extends JObject{
	public static final String BYWHAT_ACTION = "action";
	public static final String BYWHAT_CLASS = "class";
	public static final String BYWHAT_URI = "uri";
	
	public static final String DOWHAT_START_ACTIVITY = "startActivity";
	public static final String DOWHAT_START_SERVICE = "startService";
	public static final String DOWHAT_SEND_BROADCAST = "sendBroadcast";

	public String packagename;
	public String dowhat;
	public String bywhat;
	public String byvalue;
	public Map<String,String> params = new HashMap<String,String>();

	/**
	 * 创建以包名为主的Intent
	 * 	 
	 * @param packagename app的包名
	 */
	public static XIntent create (String packagename) {
		XIntent it = new XIntent();
		it.setPackagename(packagename);
		return it;
	}
	
	/**
	 * The thread's context class loader is set before fastjson parsing. Any failure, including a
	 * null jsonStr, returns null.
	 */
	public static final XIntent fromJSON(String jsonStr) {
		try {
			Thread.currentThread().setContextClassLoader(jsonStr.getClass().getClassLoader());
			return JSON.parseObject(jsonStr, XIntent.class);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * package中的launcher的activity
	 */
	public static String getLauncherActivity(Context ctx,String pkgname){
        // Returns the first launcher-category activity of the package, disabled ones included, or
        // an empty string when none resolves.
        PackageManager pm = ctx.getPackageManager();  
        Intent it = new Intent(Intent.ACTION_MAIN,  null);  
        it.addCategory(Intent.CATEGORY_LAUNCHER);  
        it.setPackage(pkgname);
        List<ResolveInfo> ris = pm.queryIntentActivities(it, PackageManager.GET_DISABLED_COMPONENTS);  
        return (ris == null || ris.size() <= 0)?"":ris.get(0).activityInfo.name;  
	 }  

	public XIntent() {
	}
	
	public XIntent build() {
		return this;
	}

	/**
	 * Returns null when bywhat is null, empty or the text "null". Otherwise the matching bywhat
	 * with a non-empty byvalue selects action, class or data URI.
	 */
	public Intent buildIntent (Context context){
		Intent it = null;
		if(bywhat == null || bywhat.equals("") || bywhat.equals("null")){
			return null;
		}
		it = new Intent();
		if (!TextUtils.isEmpty(packagename)) {
			it.setPackage(packagename);
		}
		
		if (bywhat.equals(BYWHAT_ACTION) && !TextUtils.isEmpty(byvalue)){
			it.setAction(byvalue);
		}
		else if (bywhat.equals(BYWHAT_CLASS) && !TextUtils.isEmpty(byvalue)){
			it.setClassName(packagename,byvalue);
		}
		else if (bywhat.equals(BYWHAT_URI) && !TextUtils.isEmpty(byvalue)){
			it.setData(Uri.parse(byvalue));
		}
		else {
			// Any other case falls back to the launcher activity and overwrites this object's
			// byvalue, which changes equals, hashCode and toString afterwards. bywhat "class" with
			// an empty byvalue, for example, resolves the launcher.
			byvalue = getLauncherActivity(context, packagename);
			it.setClassName(packagename,byvalue);
		}

		// Each param is copied as a String extra; a null map is allowed here.
		if (this.params != null && this.params.size() > 0) {
			for (Map.Entry<String, String> entry : this.params.entrySet()) {
				it.putExtra(entry.getKey(), entry.getValue());
			}
		}
		return it;
	}

	public void addParam (String key, String value) {
		// Reads and writes lock the map itself; setParams swaps the map, and with it the lock
		// object.
		synchronized (this.params) {
			this.params.put(key, value);
		}
	}

	public String getParam (String key) {
		String param = null;
		synchronized (this.params) {
			param = this.params.get(key);
		}
		return param;
	}

	public String getDowhat() {
		return dowhat;
	}

	public XIntent setDowhat(String dowhat) {
		this.dowhat = dowhat;
		return this;
	}

	public String getByvalue() {
		return byvalue;
	}

	public XIntent setByvalue(String byvalue) {
		this.byvalue = byvalue;
		return this;
	}

	public String getPackagename() {
		return packagename;
	}

	public XIntent setPackagename(String packagename) {
		this.packagename = packagename;
		return this;
	}

	public String getBywhat() {
		return bywhat;
	}

	public XIntent setBywhat(String bywhat) {
		this.bywhat = bywhat;
		return this;
	}

	public XIntent setParams(Map<String, String> params) {
		this.params = params;
		return this;
	}
	
	/**
	 * Does nothing when no intent can be built, when dowhat is null, or when dowhat is not one of
	 * the three DOWHAT_ values. An activity start adds NEW_TASK because ctx may not be an
	 * Activity.
	 */
	public void start(Context ctx){
		Intent it = buildIntent(ctx);
		if (it == null || dowhat == null){
			return;
		}
		if (dowhat.equals(DOWHAT_START_ACTIVITY)){
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(it);
		}else if (dowhat.equals(DOWHAT_START_SERVICE)){
			ctx.startService(it);
		}else if (dowhat.equals(DOWHAT_SEND_BROADCAST)){
			ctx.sendBroadcast(it);
		}
	}

	@Override
	public String toString(){
		Thread.currentThread().setContextClassLoader(XIntent.class.getClassLoader());
		return JSON.toJSONString(this);
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || XIntent.class != o.getClass()) return false;

        XIntent xIntent = (XIntent) o;

        if (packagename != null ? !packagename.equals(xIntent.packagename) : xIntent.packagename != null)
            return false;
        if (dowhat != null ? !dowhat.equals(xIntent.dowhat) : xIntent.dowhat != null) return false;
        if (bywhat != null ? !bywhat.equals(xIntent.bywhat) : xIntent.bywhat != null) return false;
        if (byvalue != null ? !byvalue.equals(xIntent.byvalue) : xIntent.byvalue != null)
            return false;
        return params != null ? params.equals(xIntent.params) : xIntent.params == null;

    }

    @Override
    public int hashCode() {
        int result = packagename != null ? packagename.hashCode() : 0;
        result = 31 * result + (dowhat != null ? dowhat.hashCode() : 0);
        result = 31 * result + (bywhat != null ? bywhat.hashCode() : 0);
        result = 31 * result + (byvalue != null ? byvalue.hashCode() : 0);
        result = 31 * result + (params != null ? params.hashCode() : 0);
        return result;
    }
}
