/*
 * Focusable FrameLayout base for list items, focusable in touch mode too, holding a view-type
 * field.
 */
package com.obbetia.ui.newlistview;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NewBaseItem extends FrameLayout{
	public int mViewType;

	public NewBaseItem(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);

	}

}
