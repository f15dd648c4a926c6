/*
 * Gives a Dialog in the translucent, title-less fullscreen style whose window enter animation is
 * swapped for a no-animation style at construction.
 */
package com.obbetia.ui.api;

import android.app.Dialog;
import android.content.Context;

import com.obbetia.commen.ui.R;

public class SkyDialog extends Dialog {

    /**
     * 默认样式
     * @param context
     */
    public SkyDialog(Context context) {
        super(context, R.style.dialog_translucent_notitlebar_fullscreen);
        disableEnterAnimation();
    }

    public final void disableEnterAnimation() {
        getWindow().setWindowAnimations(R.style.none_enter_animation);
    }

}
