/*
 * Maps the client-facing IRogueHomeUpgraderView calls onto the UpgraderView base. The text setters
 * call base methods directly, while upgrade info, download start, progress and completion are
 * passed to CCUpgrader.runInBackground as Runnables. Clicks reported by the base view go to the
 * registered listener.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.rougehome;

import android.content.Context;

import com.selsarix.libs.upgrader.app.upgrader.CCUpgrader;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.core.UpgradeInfo;

public class RogueHomeUpgraderView extends UpgraderView implements IRogueHomeUpgraderView {

    public RogueHomeUpgraderViewListener listener = null;
    public RogueHomeUpgraderView(Context ctx) {
        super(ctx);
        // Turns off the base view's kill-process-on-dismiss flag.
        setKillProcessWhenDismiss(false);
    }

    public void drawUpgradeInfo(final UpgradeInfo upgradeInfo) {
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {
                showUpgradeInfo(upgradeInfo);
            }
        });
    }

    @Override
    public void onDownloadStart() {
        // Posts an empty Runnable, so the start event changes nothing on screen.
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onDownloadProcess(final int progress) {
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {
                upgradeDownloadProgress(progress);
            }
        });
    }

    @Override
    public void onDownloadComplete(final int error) {
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Non-zero codes are ignored here, because the client shows error tips through
                // setTipsText.
                if(error==0) {
                    downloadSuccess();
                }
            }
        });

    }

    @Override
    public void onButtonClick() {
        // Clicks that come before a listener is set are dropped.
        if(listener!=null) {
            listener.onButtonClick();
        }
    }

    @Override
    public void setButtonText(String text) {
        setUpgradeButtonText(text);
    }

    @Override
    public void setTipsText(String text) {
        showTips(text);
    }

    @Override
    public UpgraderView getUpgraderView() {
        // Returns the view itself, so the container shows this same object.
        return this;
    }

    @Override
    public void setRogueHomeUpgraderViewListener(RogueHomeUpgraderViewListener listener) {
        this.listener = listener;
    }
}
