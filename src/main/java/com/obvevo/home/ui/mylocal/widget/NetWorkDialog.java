/*
 * A dialog that asks the user to connect to a network, with one button that opens network settings
 * and one that cancels. showDialogIfOffline checks the active network through ConnectivityManager
 * and calls showConnectWorkDialog only when no usable network is found. The inner SkyDialogView is
 * built on the first show and reused afterwards, and dismiss closes it together with the dialog
 * window.
 */
package com.obvevo.home.ui.mylocal.widget;

import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.ScreenAdapter;
import home.helper.AppLauncher;

import com.obvevo.home.R;
import com.obvevo.home.ui.components.BaseDialog;
import com.obbetia.ui.api.SkyDialogView;

public class NetWorkDialog extends BaseDialog {
	public SkyDialogView dialogView;

	public NetWorkDialog(Context context) {
		super(context);
		// A Service has no activity window for the dialog to attach to, so the window is given a
		// system alert type instead.
		if (context instanceof Service) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	public boolean showConnectWorkDialog() {
		try {
			android.util.Log.i("network", "mira showConnectWorkDialog 1");
			// The view, its buttons and its key listener are built on the first call only; later
			// calls reuse them.
			if (dialogView == null) {
				android.util.Log.i("network", "mira showConnectWorkDialog 2");
				dialogView = new SkyDialogView(getContext(), true);
				setContentView(dialogView, new ViewGroup.LayoutParams(
						ScreenAdapter.scaleDesignPx(1920), ScreenAdapter.scaleDesignPx(1080)));
				dialogView.setBtnString(
						getContext().getResources().getString(R.string.network_dialog_setting),
						getContext().getResources().getString(R.string.network_dialog_cancel));

				dialogView
						.setOnDialogOnKeyListener(new SkyDialogView.OnDialogOnKeyListener() {

							@Override
							public void onFirstBtnOnClickEvent() {

								AppLauncher.openNetworkSettings(getContext());
								NetWorkDialog.this.dismiss();
							}

							@Override
							public void onSecondBtnOnClickEvent() {
								NetWorkDialog.this.dismiss();
							}

							@Override
							public boolean onDialogOnKeyEvent(int keyCode,
									KeyEvent keyEvent) {
								// Back closes the dialog and is consumed; other keys are left to
								// default handling.
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									NetWorkDialog.this.dismiss();
									return true;
								}
								return false;
							}

						});

			}
			// The tips text is set again on every show, even when the view is reused.
			dialogView
					.setTipsString(getContext().getResources().getString(
							R.string.network_dialog_tips), "");
			dialogView.show();
			show();
			android.util.Log.i("network", "mira showConnectWorkDialog 3");
		} catch (Exception e) {
			android.util.Log.i("network", "mira showConnectWorkDialog 4"
					+ e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public  boolean showDialogIfOffline (){
			ConnectivityManager manager =
					(ConnectivityManager) getContext().getSystemService(Service.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// The device counts as connected only with an active network that is both available
			// and connected. A null result from getActiveNetworkInfo counts as offline.
			boolean isConnected =  (info != null && info.isAvailable() && info.isConnected());
			if(!isConnected){
				return showConnectWorkDialog();
			}
		// Here false means the device is online and no dialog was shown. False from
		// showConnectWorkDialog instead means showing failed.
		return false;
	}
	@Override
	public void dismiss() {
		// dialogView is still null when dismiss comes before any show.
		if (dialogView != null) {
			dialogView.dismiss();
		}
		super.dismiss();
	}

}
