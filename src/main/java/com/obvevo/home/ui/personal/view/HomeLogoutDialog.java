package com.obvevo.home.ui.personal.view;

import com.obvevo.home.ui.components.BaseDialog;

/**
 * Dialog that receives the choice codes reported by HomeLogoutLayout.
 */
public class HomeLogoutDialog extends BaseDialog implements HomeLogoutLayout.OnKeyListener {

    @Override
    public void dismiss() {
        throw null;
    }

    protected HomeLogoutDialog() {
        super(null);
    }
}
