/*
 * Abstract layout that ties a LifeCycle to the lifecycle of its Activity. On attach, or on
 * setLifeCycle while attached, it walks up the view parents to find the Activity. It then finds or
 * adds a LifeCycleFragment under its tag and hands it the current LifeCycle. The tag is the same
 * for every instance, so such views in one Activity share one fragment, and the last to bind wins.
 */
package cn.telsarel.krplayer.play;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class LifeCycleView extends RelativeLayout {

    public LifeCycle lifeCycle;

    public final String tag = "TestView";

    public LifeCycleView(Context context) {
        super(context);
    }

    public LifeCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifeCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Added with commitAllowingStateLoss, so the add still goes ahead after the Activity has saved
     * its state.
     */
    private LifeCycleFragment findOrAddFragment(FragmentManager fm) {
        LifeCycleFragment fragment = (LifeCycleFragment) fm.findFragmentByTag(tag);

        if(fragment == null) {
            fragment = new LifeCycleFragment();

            fm.beginTransaction()
                    .add(fragment, tag)
                    .commitAllowingStateLoss();
        }

        return fragment;
    }

    private void bindLifeCycle(Activity activity) {
        LifeCycleFragment fragment = getFragment(activity);
        // Passes the field's current value; setLifeCycle binds again while the view is attached.
        fragment.setLifeCycle(lifeCycle);
    }

    private LifeCycleFragment getFragment(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        return findOrAddFragment(fm);
    }

    // Walks up the view hierarchy until a view whose context is an Activity is found.
    private Activity getActivity() {
        View view = this;

        while (true) {
            Context context = view.getContext();
            Log.d(tag, "view: " + view + ", context: " + context);
            if(context instanceof Activity)
                return (Activity) context;

            Object parent = view.getParent();
            if(parent == null)
                break;

            if(!(parent instanceof View))
                break;

            view = (View) parent;
        }

        // Reached when the chain hits a null or non-View parent before any Activity context turns
        // up.
        return null;
    }

    public LifeCycle getLifeCycle() {
        return lifeCycle;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Activity activity = getActivity();
        if(activity != null) {
            bindLifeCycle(activity);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears the field, so a later re-attach binds null unless setLifeCycle is
        // called again.
        lifeCycle = null;
    }

    public void setLifeCycle(LifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
        // A null window token means the view is not attached; binding then waits for
        // onAttachedToWindow.
        if(getWindowToken() != null) {
            Activity activity = getActivity();
            if(activity != null) {
                bindLifeCycle(activity);
            }
        }
    }
}
