/*
 * Contract for a force-upgrade view: the caller pushes upgrade info and tips in, registers a
 * listener for button clicks, and gets back the UpgraderView to display.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.force;

import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.core.UpgradeInfo;

public interface IForceUpgraderView {

    void drawUpgradeInfo(UpgradeInfo info);

    void setRogueUpgraderViewListener(ForceUpgraderViewListener listener);

    void setTipsText(String text);

    UpgraderView getUpgraderView();

    interface ForceUpgraderViewListener {

        void onButtonClick();
    }
}
