/*
 * Contract for a component that creates its view, takes content, and accepts frame-layout size
 * parameters.
 */
package com.obvevo.home.ui.personal.listener;

import android.view.View;
import android.widget.FrameLayout;

public interface ICommonView {

	public View generateView();

	public void setContentView(View view);

	public void setSizeParams(FrameLayout.LayoutParams params);

}
