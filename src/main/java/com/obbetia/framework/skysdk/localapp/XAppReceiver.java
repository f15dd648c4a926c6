/*
 * Passes counts of upgradeable apps from a broadcast to registered listeners, and can also read
 * the count straight from a content provider. initAppReceiver registers the shared static receiver
 * and empties the listener list. When a broadcast arrives, the receiver reads its "count" extra
 * and hands it to updateUpgradeableAppCounts, which calls every listener. unregisterReceiver
 * undoes the registration. All state is static and shared across the process.
 */
package com.obbetia.framework.skysdk.localapp;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理应用更新
 *
 */
public class XAppReceiver
{
    public static final String tag = "XAppReceiver";
    public static final String UPDATEAPPS_BROADCAST_ACTION = "UPDATEBEANS_CHANGED_BROADCAST_ACTION";
    /**
     * One receiver instance serves every register and unregister call; a broadcast without a
     * "count" extra reports 0.
     */
    public static BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Log.d(tag, "receiver action:" + action);
            if (action.equals(UPDATEAPPS_BROADCAST_ACTION))
            {
                int count = intent.getIntExtra("count", 0);
                updateUpgradeableAppCounts(count);
            }
        }
    };
    /**
     * Add, remove and update synchronize on this list itself; add skips a listener already present
     * by equals, so each listener is called at most once per update.
     */
    public static List<UpgradeableAppListener> upgradeableAppList = new ArrayList<UpgradeableAppListener>();
    
    public interface UpgradeableAppListener
    {
        public void onUpgradeableAppCount(int count);
    }
    
    public static void addUpgradeableAppListener(UpgradeableAppListener listener)
    {
        synchronized (upgradeableAppList)
        {
            if (!upgradeableAppList.contains(listener))
                upgradeableAppList.add(listener);
        }
    }
    
    /**
     * The count is the number of rows the provider's cursor reports; a null cursor or any
     * exception gives 0, and the cursor is closed in finally either way.
     */
    public static int getUpgradeableAppCount(Context c)
    {
        Uri uri = Uri.parse("content://com.elraro.appstore.provider.x/app/ccapp/upgrader?cc_uri_type=appstore");
        ContentResolver resolver = c.getContentResolver();
        Cursor cursor = null;
        int cnt = 0;
        try
        {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null)
                cnt = cursor.getCount();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        
        return cnt;
    }
    
    public static void initAppReceiver(Context c)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATEAPPS_BROADCAST_ACTION);
        c.registerReceiver(receiver, filter);
        
        // Clearing after registration drops listeners added before this call, so listeners must be
        // added after initAppReceiver.
        upgradeableAppList.clear();
    }
    
    public static void removeUpgradeableAppListener(UpgradeableAppListener listener)
    {
        synchronized (upgradeableAppList)
        {
            if (upgradeableAppList.contains(listener))
                upgradeableAppList.remove(listener);
        }
    }
    
    public static void unregisterReceiver(Context c)
    {
        // Context.unregisterReceiver throws IllegalArgumentException if the receiver is not
        // currently registered with that context.
        c.unregisterReceiver(receiver);
    }
    
    public static void updateUpgradeableAppCounts(int count)
    {
        synchronized (upgradeableAppList)
        {
            Log.d(tag,
                    "updateUpgradeableAppCounts count:" + count + " upgradeableAppList.size():" + upgradeableAppList.size());
            if (upgradeableAppList.size() > 0)
            {
                // Looping over a copy lets a listener add or remove listeners during its callback
                // without a ConcurrentModificationException; the lock is re-entrant on the same
                // thread.
                for (UpgradeableAppListener listener : new ArrayList<UpgradeableAppListener>(upgradeableAppList))
                {
                    listener.onUpgradeableAppCount(count);
                }
            }
        }
    }
}
