/*
 * Centers a LoginView, scaled from a 700×826 design size, over a full-screen background and
 * listens for account changes on the AccountManager singleton. Any account change dismisses the
 * owning dialog. Detaching removes the listener and resets the manager's check timeout.
 */
package com.obvevo.movie.account.ui;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obvevo.movie.R;

import app.account.manager.AccountManager;
import app.ScreenAdapter;
import app.ui.ToastManager;

import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.observer.AccountObserver;
import com.obvevo.movie.account.ui.child.LoginView;

/**
 * 登录主界面
 */
public class LoginMainView extends FrameLayout {
	
	public LoginDialog dialog;
	public LoginView loginView;

	public AccountObserver accountObserver = new AccountObserver() {
		@Override
		public void userChange(BaseAccountInfo accountInfo) {
			dialog.dismiss();
			// A null account or a clientType of 1 closes the dialog without the "登录成功" (login
			// succeeded) toast.
			if (accountInfo != null && accountInfo.getClientType() != 1) {
				ToastManager.getInstance().show("登录成功");
			}
		}
	};
	
	public LoginMainView(Context context, LoginDialog dialog) {
		super(context);
		this.dialog = dialog;
		setBackgroundResource(R.drawable.login_dialog_bg);
		loginView = new LoginView(context);
		
		LayoutParams params = new LayoutParams(ScreenAdapter.scaleDesignPx(700), ScreenAdapter.scaleDesignPx(826));
		params.gravity = Gravity.CENTER;
		addView(loginView, params);
		// Registered in the constructor and removed in onDetachedFromWindow, so the observer and
		// the view share a lifetime.
		AccountManager.getInstance().addObserver(accountObserver);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.i("Sea-account","destroy login");
		AccountManager.getInstance().resetCheckTimeout();
		AccountManager.getInstance().removeObserver(accountObserver);
	}

}
