/*
 * Keeps weak lists of live activities and dialogs and, when the theme-changed broadcast arrives,
 * asks the theme engine to reload resources and then redraws the registered windows.
 * registerBroadcastReceiver needs the engine's application context to exist, and windows join
 * through the register methods and leave through the unregister ones. On a change, an activity
 * whose class was registered with needRecreate is recreated. Other activities, and dialogs, have
 * their decor view walked by refreshAll, which tells each IThemeable view to re-read its themed
 * resources. All of this state lives on one shared instance.
 */
package com.obbetia.theme.lazy;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.theme.SkyThemeEngine;
import com.obbetia.theme.ThemeDebug;
import com.obbetia.theme.widget.IThemeable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkyThemeRefresher extends BroadcastReceiver {

    /**
     * Shared instance returned by getInstance; registerBroadcastReceiver registers this object, so
     * its lists are the ones a broadcast refreshes.
     */
    public static SkyThemeRefresher instance = new SkyThemeRefresher();
    /**
     * Weak references let activities be garbage collected without unregistering; cleared entries
     * stay in the list and are skipped during a refresh.
     */
    public List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();
    /**
     * Keyed by activity class name, so all instances of one class share a single recreate flag.
     */
    public Map<String, Boolean> needRecreateMap = new HashMap<String, Boolean>();
    /**
     * Class names with at least one registered activity; unRegisterActivity drops a name only once
     * no live instance of that class remains in activityList.
     */
    public Set<String> clsMap = new HashSet<String>();
    public List<WeakReference<Dialog>> dialogList = new ArrayList<WeakReference<Dialog>>();
    public List<WeakReference<Service>> serviceList = new ArrayList<WeakReference<Service>>();

    public static SkyThemeRefresher getInstance() {
        return instance;
    }

    /**
     * Runs from onReceive on the theme-changed action; the engine refresh comes first so that the
     * views redrawn afterwards read the new resources.
     */
    private void onThemeChanged() {
        //通知theme刷新资源
        SkyThemeEngine.getInstance().notifyRefresh(SkyThemeEngine.getInstance().getApplicationContext());

        //activity
        for (WeakReference<Activity> ref : activityList) {
            Activity activity = ref == null ? null : ref.get();
            if (activity == null) {
                continue;
            }

            // Reads the flag stored by registerActivity for this class; true rebuilds the whole
            // activity instead of refreshing its views in place.
            if (needRecreateMap.get(activity.getClass().getName()).booleanValue()) {
                reCreateActivity(activity);
            } else {
                refreshActivity(activity);
            }
        }

        //dialog
        for (WeakReference<Dialog> ref : dialogList) {
            if (ref == null || ref.get() == null) {
                continue;
            }

            View root = null;
            Dialog dialog = ref.get();
            if (dialog != null) {
                // Any exception while reaching the decor view just skips this dialog.
                try {
                    root = dialog.getWindow().getDecorView();
                } catch (Exception e) {
                    root = null;
                }
            }

            if (root != null) {
                refreshAll(root);
            }
        }
    }

    private void reCreateActivity(Activity activity) {
        ThemeDebug.d("theme changed, -_- reCreateActivity : " + activity.getClass().getName());
        // recreate destroys and rebuilds the activity, so its layout is inflated again with the
        // refreshed resources.
        activity.recreate();
    }

    private void refreshActivity(Activity activity) {
        ThemeDebug.d("theme changed, ^_^ refreshActivity : " + activity.getClass().getName());

        View root = null;
        try {
            // An exception or a null decor view leaves the activity untouched.
            root = activity.getWindow().getDecorView();
        } catch (Exception e) {
            root = null;
        }

        if (root == null) {
            return;
        }

        refreshAll(root);
    }

    /**
     * Removes only the first entry whose referent is target, compared by identity; a null list
     * counts as empty, a missing target changes nothing, and cleared references are not pruned.
     */
    private <T> void removeFromWeakList(List<WeakReference<T>> weakList, T target) {
        int size = weakList == null ? 0 : weakList.size();
        int skyNeedRemoveIndex = -1;
        for (int i = 0; i < size; i++) {
            WeakReference<? extends T> weakRef = weakList.get(i);
            if (weakRef != null && weakRef.get() == target) {
                skyNeedRemoveIndex = i;
                break;
            }
        }

        if (skyNeedRemoveIndex != -1) {
            weakList.remove(skyNeedRemoveIndex);
        }
    }

    private boolean updateDrawableContainerPadding(Drawable drawable) {
        if (!(drawable instanceof DrawableContainer)) return false;

        boolean paddingChanged = false;
        DrawableContainer.DrawableContainerState container = (DrawableContainer.DrawableContainerState) drawable.getConstantState();
        Drawable[] drawables = container.getChildren();
        int N = container.getChildCount();

        for (int i = 0; i < N; i++) {
            Drawable child = drawables[i];
            if (child instanceof DrawableContainer) {
                paddingChanged |= updateDrawableContainerPadding(child);
            }
        }

        try {
            Field computedConstantSize = DrawableContainer.DrawableContainerState.class.getDeclaredField("mComputedConstantSize");
            computedConstantSize.setAccessible(true);
            computedConstantSize.setBoolean(container, false);
        } catch (Exception e) {
        }

        if (paddingChanged) {
            try {
                Field paddingChecked = DrawableContainer.DrawableContainerState.class.getDeclaredField("mPaddingChecked");
                paddingChecked.setAccessible(true);
                paddingChecked.setBoolean(container, false);

                Field constantPadding = DrawableContainer.DrawableContainerState.class.getDeclaredField("mConstantPadding");
                constantPadding.setAccessible(true);
                constantPadding.set(container, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return paddingChanged;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ThemeDebug.d("on theme changed, update UI now !");
        // Other actions are ignored, although the debug line above is logged for every broadcast
        // received.
        if ("com.obbetia.broadcast.vast.theme.changed".equals(action)) {
            onThemeChanged();
        }
    }

    /**
     * Depth-first walk, so children are refreshed before their parent; a null root does nothing,
     * and only views implementing IThemeable are told to refresh.
     */
    public void refreshAll(View rootView) {
        if (rootView == null) return;

        if (rootView instanceof ViewGroup) {
            int i = 0;
            ViewGroup vg = (ViewGroup) rootView;
            int N = vg.getChildCount();
            while (i < N) {
                refreshAll(vg.getChildAt(i));
                i ++;
            }
        }

        rootView.getBackground();

        if (rootView instanceof IThemeable) {
            ((IThemeable) rootView).refreshOnThemeChanged();
        }
    }

    /**
     * Defaults to refreshing in place rather than recreating.
     */
    public void registerActivity(final Activity activity) {
        registerActivity(activity, false);
    }

    /**
     * Set to true only after registerReceiver returns without throwing; nothing in this class sets
     * it back to false.
     */
    public static boolean isRegisterRefreshSuccess = false;

    public void registerBroadcastReceiver() {
        Context mContext = SkyThemeEngine.getInstance().getApplicationContext();
        // Without an application context nothing is registered and the flag stays false; an
        // exception from registration is swallowed the same way.
        if (mContext != null) {
            try {
                SkyThemeEngine.getInstance().getApplicationContext().registerReceiver(this, new IntentFilter("com.obbetia.broadcast.vast.theme.changed"));
                isRegisterRefreshSuccess = true;
            } catch (Exception e) {
            }
        }
    }

    public void registerDialog(final Dialog dialog) {
        // Unlike registerActivity there is no duplicate check, so a dialog registered twice gets
        // two entries and is refreshed twice per change.
        dialogList.add(new WeakReference<Dialog>(dialog));
    }

    public void unRegisterActivity(final Activity activity) {
        // The class name is taken before removal so the loop can check whether another live
        // instance of the same class is still registered.
        String cls = activity.getClass().getName();
        removeFromWeakList(activityList, activity);
        boolean stillListed = false;
        for (WeakReference<Activity> ref : activityList) {
            Activity other = ref == null ? null : ref.get();
            if (other != null && other.getClass().getName().equals(cls)) {
                stillListed = true;
                break;
            }
        }
        if (!stillListed) {
            clsMap.remove(cls);
        }
    }

    public void unRegisterDialog(final Dialog Dialog) {
        // Removes one matching entry; a dialog registered twice keeps one entry.
        removeFromWeakList(dialogList, Dialog);
    }

    public void unregisterBroadcastReceiver(){
        // The platform throws IllegalArgumentException for a receiver that is not registered, so
        // this belongs only after a successful registerBroadcastReceiver.
        SkyThemeEngine.getInstance().getApplicationContext().unregisterReceiver(this);
    }

    public void registerActivity(final Activity activity, boolean needRecreate) {
        String cls = activity.getClass().getName();
        // If this exact instance is already listed, nothing changes, including its class's
        // recreate flag.
        for (WeakReference<Activity> ref : activityList) {
            if (ref != null && ref.get() == activity) {
                return;
            }
        }

        WeakReference<Activity> weakRef = new WeakReference<Activity>(activity);
        activityList.add(weakRef);
        clsMap.add(cls);
        // Overwrites the class's flag, so the latest registration decides for every instance:
        // registering one instance with false and a second with true makes both recreate.
        needRecreateMap.put(cls, needRecreate);
    }

}
