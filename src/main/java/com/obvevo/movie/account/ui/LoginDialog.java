/*
 * Full-screen dialog in the login_dialog style whose content is a LoginMainView. The view receives
 * this dialog so that its account observer can dismiss it.
 */
package com.obvevo.movie.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.obvevo.movie.R;

/**
 * 登录Dialog
 */
public class LoginDialog extends Dialog {
	
	public Context context;
	public LoginMainView loginMainView;
	
	public LoginDialog(Context context) {
		super(context, R.style.login_dialog);
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog window fills the screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// The view and its observer registration are made here, so they exist only once the dialog
		// is created.
		loginMainView = new LoginMainView(context, this);
		setContentView(loginMainView);
	}

}
