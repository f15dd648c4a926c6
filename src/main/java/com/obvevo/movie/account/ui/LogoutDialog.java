/*
 * Full-screen dialog in the same login_dialog style as the login dialog, hosting a LogoutMainView
 * that asks the user to confirm logout.
 */
package com.obvevo.movie.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.obvevo.movie.R;

/**
 * 登出Dialog
 */
public class LogoutDialog extends Dialog {
	
	public Context context;
	public LogoutMainView logoutMainView;
	
	public LogoutDialog(Context context) {
		super(context, R.style.login_dialog);
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog window fills the screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// Passing this dialog lets the view's buttons and its account observer dismiss it.
		logoutMainView = new LogoutMainView(context, this);
		setContentView(logoutMainView);
	}

}
