/*
 * Contract for an upgrader view that draws upgrade info, takes one listener whose onButtonClick
 * handles button clicks, and exposes itself as an UpgraderView.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.common;

import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.core.UpgradeInfo;

public interface ICommonUpgraderView {

     void drawUpgradeInfo(UpgradeInfo upgradeInfo);

     void setCommonUpgraderViewListener(CommonUpgraderViewListener listener);

     UpgraderView getUpgraderView();

    public interface  CommonUpgraderViewListener {
        void onButtonClick();
    }
}
