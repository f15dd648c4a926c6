/*
 * Finds the top activity of the most recent running task and the process name its manifest
 * declares. Both methods swallow errors, returning null or an empty string.
 */
package com.obbetia.framework.skysdk.localapp;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * APP共用方案
 *
 */
public class XAppUtils
{

    /**
     * 获取当前顶层Activity的进程名
     *
     * @param context
     * @return
     */
    public static String getRunningProcessName(Context context)
    {
        // Stays "" when there is no top activity or its info cannot be read; a null ComponentName
        // makes getActivityInfo throw, which is caught.
        String processName = "";
        try
        {
            ComponentName cn = getRunningTopActivity(context);
            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(cn, 0);
            processName = activityInfo.processName;
        }
        catch (Exception nme)
        {}

        return processName;
    }
    
    
    public static ComponentName getRunningTopActivity(Context context) 
	{
		try 
		{
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks(1) asks for the most recent task only; an empty list or any
			// exception returns null.
			return am.getRunningTasks(1).get(0).topActivity;
			
		} catch (Exception ex) {
		}
		return null;
	}

}
