/*
 * Plugin-level layout adding nothing beyond MajorScrollLayout's key routing and sizing.
 */
package com.obvevo.home.ui.major;

import android.content.Context;

public class MajorPluginLayout extends MajorScrollLayout {

	public MajorPluginLayout(Context context, IMajorUICallback callback) {
		super(context, callback);
	}

}
