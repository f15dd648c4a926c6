/*
 * Wraps a private SharedPreferences file as a lazily created shared instance with synchronized
 * typed getters and setters for strings, longs and ints, plus remove and clear. Null or empty keys
 * are ignored on writes and return defaults on reads: null, -1 or 0. Writes commit synchronously.
 * The two key constants are what SystemUtils reads to time upgrade prompts.
 */
package app.upgrade.install;

import android.content.Context;
import android.content.SharedPreferences;

public class UpgradePrefs {
	public static UpgradePrefs instance = null;
	public SharedPreferences mSp = null;
	public Context mContext = null;

	/**
	 * Holds milliseconds since the epoch, which isUpgradePeriodExpired compares with
	 * System.currentTimeMillis().
	 */
	public final static String UPGRADE_LASTDIALOG_SHOW_TIME= "upgrade_lastdialog_show_time";
	/**
	 * Holds a whole number of hours that isUpgradePeriodExpired compares with the hours elapsed.
	 */
	public final static String UPGRADE_PERIOD_TIME= "upgrade_period_time";
	public UpgradePrefs(Context context) {
		mContext = context;
		mSp = mContext.getSharedPreferences("upgrade_share", Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the context passed on the first call; later calls return the same object whatever
	 * context they pass.
	 */
	public static UpgradePrefs getInstance(Context context) {
		if(instance == null )
			instance = new UpgradePrefs(context);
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

	public synchronized long getLong(String key) {
		if (key == null || key.equals(""))
			return -1;
		// -1 marks a missing value, which isUpgradePeriodExpired treats as expired.
		return mSp.getLong(key, -1);
	}

	public  synchronized void  putLong(String key,long value){
		if (key == null || key.equals(""))
			return;
		SharedPreferences.Editor editor = mSp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public synchronized void remove(String key) {
		if (key == null || key.equals(""))
			return;
		SharedPreferences.Editor editor = mSp.edit();
		editor.remove(key);
		editor.commit();
	}

	public synchronized void clear() {
		SharedPreferences.Editor editor = mSp.edit();
		editor.clear();
		editor.commit();
	}

	public synchronized int getInt(String key) {
		if (key == null || key.equals(""))
			return 0;
		return mSp.getInt(key, 0);
	}

	public  synchronized void  putInt(String key,int value){
		if (key == null || key.equals(""))
			return;
		SharedPreferences.Editor editor = mSp.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	 
}
