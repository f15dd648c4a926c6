/*
 * Hosts a HomeLogoutLayout and acts as its key listener. show moves focus back to the layout's
 * cancel button. Every code the layout reports closes the dialog, and a QUIT code signs the user
 * out first.
 */
package com.obvevo.home.ui.personal.view;

import android.content.Context;

import app.account.manager.AccountManager;
import app.cheese.base.CheeseLog;

import com.obvevo.home.ui.components.BaseDialog;

public class HomeLogoutDialog extends BaseDialog implements HomeLogoutLayout.OnKeyListener {

    public HomeLogoutLayout logoutLayout;

    public HomeLogoutDialog(Context context) {
        super(context);
        logoutLayout = new HomeLogoutLayout(context);
        logoutLayout.setListener(this);
        setContentView(logoutLayout);
    }

    @Override
    public void show() {
        super.show();
        logoutLayout.showEvent();
    }

    /**
     * QUIT signs the user out; CANCEL and KEY_BACK only close the dialog.
     */
    @Override
    public void onKeyDown(int op) {
        // Logs the raw code: 0 QUIT, 1 CANCEL, 2 KEY_BACK.
        CheeseLog.debug("HomeLogoutDialog", "onKeyDown op=" + op);
        if (op == HomeLogoutLayout.QUIT) {
            // Logout is called before dismiss, so the dialog is still showing while it runs.
            AccountManager.getInstance().logout(app.core.main.account.AccountManager.getAccessToken());
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
