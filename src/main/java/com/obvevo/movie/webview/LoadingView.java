/*
 * A horizontal row, centred by gravity, with a loading indicator followed by a text label; showing
 * the view calls showLoading on the indicator and hiding it calls dismissLoading.
 */
package com.obvevo.movie.webview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.ui.api.SkyWithBGLoadingView;

public class LoadingView extends LinearLayout {

	public SkyWithBGLoadingView loadingWithBGView;
	public TextView text;
	public LoadingView(Context context) {
		super(context);

		setGravity(Gravity.CENTER);
		loadingWithBGView = new SkyWithBGLoadingView(context);
		addView(loadingWithBGView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		text = new TextView(context);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setLoadingText(String info) {
		text.setText(info);
	}

	/**
	 * id is a string resource id, resolved by TextView.
	 */
	public void setLoadingText(int id) {
		text.setText(id);
	}

	@Override
	public void setVisibility(int visibility)
	{
		// 0 is View.VISIBLE; INVISIBLE and GONE both dismiss the indicator before the base
		// visibility changes.
		if(visibility== 0)
		{
			loadingWithBGView.showLoading();
			
		}else
		{
			loadingWithBGView.dismissLoading();
		}
		super.setVisibility(visibility);
		
	}
}
