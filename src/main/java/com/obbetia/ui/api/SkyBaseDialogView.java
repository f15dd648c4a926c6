/*
 * A FrameLayout base for dialog content that holds a reference to its Dialog, set through
 * setParentDialog. The init, show and dismiss methods have empty bodies here, so every constructor
 * path runs no setup of its own beyond the FrameLayout constructor. getBG looks up a drawable
 * resource, synchronized on the view instance.
 */
package com.obbetia.ui.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obbetia.commen.ui.R;

public class SkyBaseDialogView extends FrameLayout {

    public Dialog dialog;

    public SkyBaseDialogView(Context context) {
        super(context);
        init();
    }

    public SkyBaseDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkyBaseDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Returns the dialog background drawable.
     */
    public final synchronized Drawable getBG(Context context) {
        // The drawable is resolved through this view's own resources rather than through the
        // context argument.
        return this.getResources().getDrawable(R.drawable.b_3);
    }

    public void setParentDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {

    }

    public void dismiss() {

    }
}
