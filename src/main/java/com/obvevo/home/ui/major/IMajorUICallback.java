/*
 * Hook a layout asks first with each key event; true means handled.
 */
package com.obvevo.home.ui.major;

import android.view.KeyEvent;
import android.view.View;

public interface IMajorUICallback {
	boolean dispatchKeyEvent(View view, KeyEvent event);
}
