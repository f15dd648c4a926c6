package com.obvevo.movie.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 登出Dialog
 */
public class LogoutDialog extends Dialog {
	
	public Context context;
	public LogoutMainView logoutMainView;
	
	public LogoutDialog(Context context) {
		super(context, 2131493195);
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is MATCH_PARENT, so the dialog window fills the screen.
		getWindow().setLayout(-1, -1);
		// logoutMainView stays null until onCreate, at the first show.
		logoutMainView = new LogoutMainView(context, this);
		setContentView(logoutMainView);
	}

}
