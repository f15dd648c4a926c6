/*
 * Turns off process killing on dismiss. When given upgrade info, it shows the info and sets the
 * button text to the upgrade-immediately string, both inside one CCUpgrader.runInBackground task.
 * Button clicks are forwarded to an optional CommonUpgraderViewListener, and getUpgraderView
 * returns this same instance.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.common;

import android.content.Context;

import com.selsarix.libs.upgrader.R;
import com.selsarix.libs.upgrader.app.upgrader.CCUpgrader;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.core.UpgradeInfo;

public class CommonUpgraderView extends UpgraderView implements ICommonUpgraderView {

    public CommonUpgraderViewListener listener;

    public CommonUpgraderView(Context context) {
        super(context);

        setKillProcessWhenDismiss(false);
    }

    @Override
    public void drawUpgradeInfo(final UpgradeInfo upgradeInfo) {
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {
                        (CommonUpgraderView.this).showUpgradeInfo(upgradeInfo);
                        CommonUpgraderView.this.setUpgradeButtonText(CommonUpgraderView.this.mContext.getString(R.string.upgrade_immediately));
            }
        });

    }

    @Override
    public void onButtonClick() {
        // Clicks are dropped when no listener has been set.
        if (this.listener != null) {
            this.listener.onButtonClick();
        }
    }



    @Override
    public void setCommonUpgraderViewListener(CommonUpgraderViewListener listener) {
        this.listener = listener;
    }

    @Override
    public UpgraderView getUpgraderView() {
        return this;
    }

}
