/*
 * Rogue-upgrade screen on top of UpgraderView. RogueUpgraderClient feeds it upgrade info, download
 * progress and results, tips and button text, and each button click goes back to the registered
 * RogueUpgraderViewListener. Drawing, progress and result updates are each wrapped in a Runnable
 * for CCUpgrader.runInBackground, while tip and button text are applied directly.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.rouge;

import android.content.Context;

import com.selsarix.libs.upgrader.app.upgrader.CCUpgrader;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.core.UpgradeInfo;

public class RogueUpgraderView extends UpgraderView implements IRogueUpgraderView {

    public RogueUpgraderViewListener listener = null;

    public RogueUpgraderView(Context context) {
        super(context);
    }

    @Override
    public void drawUpgradeInfo(final UpgradeInfo info) {
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {
                showUpgradeInfo(info);
            }
        });
    }

    @Override
    public void onButtonClick() {
        // Clicks before a listener is set are ignored.
        if (listener!=null){
            listener.onButtonClick();
        }
    }

    @Override
    public void setButtonText(String text) {
        setUpgradeButtonText(text);
    }

    @Override
    public void onDownloadComplete(final int result) {
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Only result 0 draws anything. Error codes leave the screen alone, and the client
                // shows their tips through setTipsText.
                if (result==0){
                    downloadSuccess();
                }
            }
        });
    }

    @Override
    public void onDownloadProcess(final int process) {
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {
                upgradeDownloadProgress(process);
            }
        });
    }

    @Override
    public void onDownloadStart() {
        // Posts an empty task, so the start of a download changes nothing on screen.
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {}
        });

    }

    @Override
    public void setRogueUpgraderViewListener(RogueUpgraderViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTipsText(String text) {
        showTips(text);
    }

    @Override
    public UpgraderView getUpgraderView() {
        return this;
    }
}
