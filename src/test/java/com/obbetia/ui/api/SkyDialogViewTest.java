package com.obbetia.ui.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SkyDialogViewTest {

    private static void press(Dialog dialog, int keyCode) {
        View decor = dialog.getWindow().getDecorView();
        boolean handled = decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        if (!handled && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // What the window does with an unhandled D-pad key: move focus that way.
            dialog.getCurrentFocus().focusSearch(View.FOCUS_RIGHT).requestFocus();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a two-button dialog whose clicks are written to events. */
    private static Dialog showDialog(final List<String> events) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyDialogView view = new SkyDialogView(activity, true);
        view.setOnDialogOnKeyListener(new SkyDialogView.OnDialogOnKeyListener() {
            @Override
            public boolean onDialogOnKeyEvent(int keyCode, KeyEvent keyEvent) {
                return false;
            }

            @Override
            public void onFirstBtnOnClickEvent() {
                events.add("first");
            }

            @Override
            public void onSecondBtnOnClickEvent() {
                events.add("second");
            }
        });
        view.setTipsString("清空全部记录？", "");
        Dialog dialog = SkyDialogView.showWithDialog(activity, view);
        dialog.show();
        view.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void tapOnTheFocusedButtonRunsItOnce() {
        final List<String> events = new ArrayList<>();
        Dialog dialog = showDialog(events);
        View focused = dialog.getCurrentFocus();
        assertNotNull(focused);
        tap(focused);
        assertEquals("[first]", events.toString());
    }

    @Test
    public void rightThenOkPicksTheSecondButton() {
        // A TV has no touch screen: key focus works as on the device.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        final List<String> events = new ArrayList<>();
        Dialog dialog = showDialog(events);
        View focused = dialog.getCurrentFocus();
        assertNotNull(focused);
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("[first, second]", events.toString());
    }
}
