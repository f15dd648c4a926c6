/*
 * A dialog that hosts one BaseDialogView inside a full-screen, transparent, dimmed window and
 * reports its lifecycle to a single UpgraderViewContainerListener. showUpgraderView and
 * hideUpgraderView run show and dismiss on the main thread through CCUpgrader, and setUpgraderView
 * swaps the hosted view. Start reports show. Stop reports hide and destroys the hosted view.
 * Window focus changes after the first are reported as covered or uncovered.
 */
package com.selsarix.libs.upgrader.app.upgrader.client;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selsarix.libs.upgrader.app.upgrader.CCUpgrader;

public final class UpgraderDialog extends Dialog implements UpgraderView.IUpgraderViewContainer {

    public Context context = null;
    /**
     * setUpgraderView clears this frame before adding, so it holds at most one child, which onStop
     * reads as child 0.
     */
    public FrameLayout contentView = null;

    public UpgraderDialog(Context context) {
        super(context);
        this.context = context;
        contentView = new FrameLayout(this.context);
    }

    public UpgraderView.UpgraderViewContainerListener listener = null;


    @Override
    public void hideUpgraderView() {
        CCUpgrader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from dismiss is swallowed without logging.
                try {
                    UpgraderDialog.this.dismiss();
                }catch (Exception ignored){

                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        // The window behind the dialog is dimmed at 0.7 of full darkness.
        getWindow().getAttributes().dimAmount = 0.7f;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) listener.onUpgraderViewShow();
        Log.i("UD", "onStart");
    }

    @Override
    public void onStop() {
        Log.i("UD", "onStop");
        if (listener != null) listener.onUpgraderViewHide();

        // Only a BaseDialogView child is destroyed; an empty frame or a child of another view type
        // is skipped.
        if (contentView.getChildAt(0) != null && contentView.getChildAt(0) instanceof BaseDialogView)
            ((BaseDialogView) contentView.getChildAt(0)).destroy();

        super.onStop();
    }

    /**
     * Cleared after the first focus change and never set back, so a dialog shown a second time
     * reports its opening focus gain as uncovered.
     */
    public boolean firstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("UD", "onWindowFocusChanged: " + hasFocus);
        // The first focus change comes from the dialog being shown, not covered
        if (!firstFocus) {
            // Covered is the inverse of focus: losing focus reports true, and regaining it reports
            // false.
            if (listener != null)
                listener.onUpgraderViewBeCovered(!hasFocus);
        }

        firstFocus = false;
    }

    @Override
    public void setUpgraderViewContainerListener(UpgraderView.UpgraderViewContainerListener listener) {
        this.listener = listener;
    }

    @Override
    public void showUpgraderView() {
        CCUpgrader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                    try {
                        UpgraderDialog.this.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed show is reported to the listener as a hide.
                        if (listener != null) listener.onUpgraderViewHide();
                    }
            }
        });
    }

    @Override
    public void setUpgraderView(final BaseDialogView view) {
        // A null view leaves the current content unchanged. Otherwise the view is given this
        // dialog before it is attached.
        if (view == null) return;
        view.setUpgradeDialog(this);
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {
                contentView.removeAllViews();
                contentView.addView(view);
            }
        });


    }
}
