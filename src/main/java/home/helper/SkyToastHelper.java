/*
 * Shows app-drawn toasts by reusing one SkyToastView while it is still reachable and placing each
 * with the same shared layout parameters. The view is held only weakly, so once it is collected
 * the next call builds a new one from the caller's context. Errors while showing or dismissing are
 * printed and swallowed.
 */
package home.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obvevo.home.ui.SkyToastView;

import java.lang.ref.WeakReference;

public class SkyToastHelper {

    public static WeakReference<SkyToastView> viewRef;

    public static FrameLayout.LayoutParams layoutParams;

    public static void showToast(Context context, String message, SkyToastView.ShowTime time) {
        try {
            SkyToastView view;
            if (viewRef != null && viewRef.get() != null) {
                view = viewRef.get();
            } else {
                view = new SkyToastView(context);
                viewRef = new WeakReference<SkyToastView>(view);
            }
            view.setMessage(message);
            if (layoutParams == null) {
                // Built once and shared: wrap content, bottom-centred, 120 design pixels above the
                // bottom edge after screen scaling.
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
                layoutParams.bottomMargin = ScreenAdapter.scaleDesignPx(120);
            }
            view.showFor(time, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShortToast(Context context, String message) {
        showToast(context, message, SkyToastView.ShowTime.SHOTTIME);
    }

    public static void dismissToast() {
        try {
            if (viewRef == null) return;
            SkyToastView view = viewRef.get();
            // Dismisses only a view that is still alive and showing; otherwise nothing happens.
            if (view != null && view.isShowing()) {
                view.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
