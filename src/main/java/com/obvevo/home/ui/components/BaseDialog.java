/*
 * Dialog base class with a default theme and window animation. Its show displays the dialog only
 * when the context is not an Activity, or is an Activity that is neither finishing nor destroyed;
 * otherwise the call returns quietly. The two intent action constants are only declared here.
 */
package com.obvevo.home.ui.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.obvevo.home.R;

public class BaseDialog extends Dialog {
    public static final String ACTION_SUSPEND = "android.intent.action.SUSPEND";
    public static final String ACTION_RESUME = "android.intent.action.RESUME";

    /**
     * This constructor uses the given theme and leaves the window animation unset.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context) {
        super(context, R.style.base_dialog);
        getWindow().setWindowAnimations(R.style.base_dialog_animation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        Context context = getContext();
        // A context that is not an Activity has no lifecycle to check, so the dialog is shown
        // directly.
        if (!(context instanceof Activity)) {
            super.show();
            return;
        } else {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            } else if (activity.isDestroyed()) {
                return;
            } else {
                super.show();
                return;
            }
        }
    }
}
