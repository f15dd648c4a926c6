/*
 * Base Activity that ties lifecycle callbacks to analytics, the license request and, on API level
 * JELLY_BEAN_MR1 only, a UiCompat animation callback that is set on resume and cleared on pause.
 * It also redraws the content area on demand by re-adding one transparent full-screen View, and
 * unregisters itself from ModelRegistry on destroy.
 */
package app.cheese.base;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import home.license.LicenseChecker;
import app.home.util.ModelRegistry;
import app.monitor.overlay.FloatMonitorWindow;

import com.obbetia.util.UiCompat;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements UiCompat.CompatJBPropertyAnimationCallback
{
	public View refreshView = null;
	/**
	 * 强制刷新某块区域
	 */
	@Override
	public void forceRefresh( Rect area )
	{
		// 重新添加一个全屏的透明View来触发刷新
		ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content);
		// The View is built once and reused; removing it before adding keeps a single copy in the
		// content root, since addView throws if the child still has a parent.
		if( null == refreshView )
		{
			refreshView = new View(BaseActivity.this);
			refreshView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		parentView.removeView(refreshView);
		parentView.addView(refreshView);
	}


	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		if(CheeseLog.isEnabled()){
			FloatMonitorWindow.getInstance().start();
		}
		this.getWindow().setBackgroundDrawable(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Exceptions from unregistering are printed and swallowed so destruction carries on.
			ModelRegistry.unregister(BaseActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// needsJellyBeanFix returns true here, so subclasses override it to opt out of the
		// callback.
		if( Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && needsJellyBeanFix() )
		{
			UiCompat.getInstance().clearAnimationCallback();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if( Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && needsJellyBeanFix() )
		{
			UiCompat.getInstance().setAnimationCallback(this);
		}
		MobclickAgent.onResume(this);

		// The extra defaults to true, so the license is requested on every resume unless the
		// starting intent sets needApprove to false.
		if (getIntent() != null && getIntent().getBooleanExtra("needApprove", true))
			LicenseChecker.obtain(this).requestLicense();
	}

	public boolean needsJellyBeanFix()
	{
		return true;
	}


}
