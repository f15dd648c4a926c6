/*
 * Declares the operations the upgrade client uses to drive its dialog: button and tip text,
 * upgrade details, download start, progress and result. It also declares a click callback
 * interface and gives access to the UpgraderView that is displayed.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.rougehome;

import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.core.UpgradeInfo;

public interface IRogueHomeUpgraderView {
    void setButtonText(final String text);
    void setTipsText(final String text);
    void drawUpgradeInfo(final UpgradeInfo upgradeInfo);
    void onDownloadStart();
    void onDownloadProcess(final int progress) ;
    void onDownloadComplete(final int ret);
    public interface RogueHomeUpgraderViewListener {
        public void onButtonClick();
    }
    public void setRogueHomeUpgraderViewListener(RogueHomeUpgraderViewListener listener);
    public UpgraderView getUpgraderView();

}
