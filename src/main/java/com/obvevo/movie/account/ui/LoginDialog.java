package com.obvevo.movie.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 登录Dialog
 */
public class LoginDialog extends Dialog {
	
	public Context context;
	public LoginMainView loginMainView;
	
	public LoginDialog(Context context) {
		super(context, 2131493195);
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is MATCH_PARENT, so the dialog window fills the screen.
		getWindow().setLayout(-1, -1);
		// loginMainView stays null until onCreate, at the first show.
		loginMainView = new LoginMainView(context, this);
		setContentView(loginMainView);
	}

}
