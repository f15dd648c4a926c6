/*
 * Wraps one private SharedPreferences file as a lazily created shared instance for reading and
 * writing string values. Null or empty keys are ignored on writes and read back as null, and each
 * write is committed synchronously before returning.
 */
package app.upgrade.install;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallPrefs {
	public static InstallPrefs instance = null;
	public SharedPreferences mSp = null;
	public Context mContext = null;
	public InstallPrefs(Context context) {
		mContext = context;
		mSp = mContext.getSharedPreferences("upgrade_install_share", Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the context passed on the first call; later calls return that same object whatever
	 * context they pass.
	 */
	public static InstallPrefs getInstance(Context context) {
		if(instance == null )
			instance = new InstallPrefs(context);
		return instance;
	}
	
	public synchronized String getString(String key) {
		if (key == null || key.equals(""))
			return null;
		return mSp.getString(key, null);
	}
	
	
	public  synchronized void  putString(String key,String value){
		if (key == null || key.equals(""))
			return;
		SharedPreferences.Editor editor = mSp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	 
}
