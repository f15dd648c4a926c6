/*
 * Builds a logout confirmation box in code: a centered content panel with a title and two
 * focusable buttons, confirm and cancel, sized in ScreenAdapter-scaled design pixels. Confirm logs
 * out the current account, if there is one, through the AccountManager singleton and then closes
 * the dialog. Cancel only closes it. Each button swaps its text color and background when focus
 * changes. The constructor adds an account observer to the static AccountManager facade, and
 * detaching removes it.
 */
package com.obvevo.movie.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvevo.movie.R;

import app.account.manager.AccountManager;
import app.ScreenAdapter;

import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.observer.AccountObserver;

/**
 * 登出主界面
 */
public class LogoutMainView extends FrameLayout {
	
	public Dialog dialog;
	public FrameLayout contentLayout;
	public TextView ensure;
	public TextView cancel;

	/**
	 * Registered with the static AccountManager facade, not the singleton. Closes only on a non-null account, so a
	 * null change leaves the dialog open.
	 */
	public AccountObserver accountObserver = new AccountObserver() {
		@Override
		public void userChange(BaseAccountInfo accountInfo) {
			if(accountInfo!=null){
				dialog.dismiss();
			}
		}
	};
	
	public LogoutMainView(Context context, Dialog dialog) {
		super(context);
		this.dialog = dialog;
		setBackgroundResource(R.drawable.login_dialog_bg);
		
		//背景
		contentLayout = new FrameLayout(context);
		contentLayout.setBackgroundResource(R.drawable.logout_content_bg);
		// The panel is 714×400 design px. Both buttons sit 260 down and are 292 wide, at left 50
		// and 372. That leaves a 30 gap between them (50+292=342) and 50 to the right edge
		// (372+292=664).
		LayoutParams params = new LayoutParams(ScreenAdapter.scaleDesignPx(714), ScreenAdapter.scaleDesignPx(400));
		params.gravity = Gravity.CENTER;
		addView(contentLayout, params);
		
		//顶部标题
		TextView topTitle = new TextView(context);
		topTitle.setText("确定要退出登录吗？");
		topTitle.setTextSize(ScreenAdapter.dpToPx(36));
		topTitle.setTextColor(Color.WHITE);
		LayoutParams topParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topParams.gravity = Gravity.CENTER_HORIZONTAL;
		topParams.topMargin = ScreenAdapter.scaleDesignPx(99);
		contentLayout.addView(topTitle, topParams);
		
		//确定
		ensure = new TextView(context);
		ensure.setTextSize(ScreenAdapter.dpToPx(32));
		// #99FFFFFF is white at alpha 0x99 (153/255, about 60%), which is the unfocused look;
		// focus switches to opaque white.
		ensure.setTextColor(Color.parseColor("#99FFFFFF"));
		ensure.setText("确定");
		ensure.setFocusable(true);
		ensure.setClickable(true);
		ensure.setGravity(Gravity.CENTER);
		ensure.setBackgroundResource(R.drawable.logout_btn_unfocus_bg);
		LayoutParams ensureParams = new LayoutParams(ScreenAdapter.scaleDesignPx(292), ScreenAdapter.scaleDesignPx(90));
		ensureParams.leftMargin = ScreenAdapter.scaleDesignPx(50);
		ensureParams.topMargin = ScreenAdapter.scaleDesignPx(260);
		contentLayout.addView(ensure, ensureParams );
		// The unfocused style is restored when focus is lost, so only the focused button shows the
		// focus background.
		ensure.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ensure.setTextColor(Color.parseColor("#ffffff"));
					ensure.setBackgroundResource(R.drawable.logout_btn_focus_bg);
				} else {
					ensure.setTextColor(Color.parseColor("#99FFFFFF"));
					ensure.setBackgroundResource(R.drawable.logout_btn_unfocus_bg);
				}
			}
		});
		ensure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout runs only when an account is present, using that account's token. The
				// dialog is dismissed in both cases.
				if (AccountManager.getInstance().getCurrentAccount() != null) {
					String token = AccountManager.getInstance().getCurrentAccount().getAccess_token();
					AccountManager.getInstance().logout(token);
				}
				LogoutMainView.this.dialog.dismiss();
			}
		});
		
		//取消
		cancel = new TextView(context);
		cancel.setTextSize(ScreenAdapter.dpToPx(32));
		cancel.setTextColor(Color.parseColor("#99FFFFFF"));
		cancel.setText("取消");
		cancel.setFocusable(true);
		cancel.setClickable(true);
		cancel.setGravity(Gravity.CENTER);
		cancel.setBackgroundResource(R.drawable.logout_btn_unfocus_bg);
		LayoutParams cancelParams = new LayoutParams(ScreenAdapter.scaleDesignPx(292), ScreenAdapter.scaleDesignPx(90));
		cancelParams.leftMargin = ScreenAdapter.scaleDesignPx(372);
		cancelParams.topMargin = ScreenAdapter.scaleDesignPx(260);
		contentLayout.addView(cancel, cancelParams);
		cancel.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					cancel.setTextColor(Color.parseColor("#ffffff"));
					cancel.setBackgroundResource(R.drawable.logout_btn_focus_bg);
				} else {
					cancel.setTextColor(Color.parseColor("#99FFFFFF"));
					cancel.setBackgroundResource(R.drawable.logout_btn_unfocus_bg);
				}
			}
		});
		// Cancel closes the dialog without touching the account.
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogoutMainView.this.dialog.dismiss();
			}
		});

		app.core.main.account.AccountManager.addAccountObserver(accountObserver);
	}

	@Override
	public void onDetachedFromWindow() {
		// Unregisters from the same static facade that the constructor registered with.
		app.core.main.account.AccountManager.removeAccountObserver(accountObserver);
		super.onDetachedFromWindow();
	}
}
