/*
 * Contract for the rogue-upgrade view that RogueUpgraderClient drives. It receives upgrade info,
 * download events, tips and button text, and reports clicks through RogueUpgraderViewListener.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.rouge;

import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.core.UpgradeInfo;

public interface IRogueUpgraderView {

    void drawUpgradeInfo(UpgradeInfo info);

    void onDownloadStart();

    void onDownloadProcess(int process);

    /**
     * A state of 0 means success; RogueUpgraderClient also passes error codes such as -1000 and
     * -1001 here.
     */
    void onDownloadComplete(int state);

    void setRogueUpgraderViewListener(RogueUpgraderViewListener listener);

    void setTipsText(String text);

    void setButtonText(String text);

    UpgraderView getUpgraderView();

    interface RogueUpgraderViewListener {

        void onButtonClick();

    }
}
