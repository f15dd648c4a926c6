/*
 * Frame layout base for dialog content; it keeps its owning UpgraderDialog, which calls the empty
 * destroy hook on stop.
 */
package com.selsarix.libs.upgrader.app.upgrader.client;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseDialogView extends FrameLayout {

    public UpgraderDialog upgradeDialog;

    public BaseDialogView(Context context) {
        super(context);
    }

    public void setUpgradeDialog(UpgraderDialog dialog) {
        this.upgradeDialog = dialog;
    }

    public void destroy() {
    }
}
