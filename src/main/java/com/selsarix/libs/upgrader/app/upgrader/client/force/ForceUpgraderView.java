/*
 * Presents a force-upgrade screen on top of UpgraderView. drawUpgradeInfo renders the upgrade
 * details and labels the button with the upgrade_immediately string. Each button click is
 * forwarded to the ForceUpgraderViewListener that was set last, and clicks are ignored while none
 * is set.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.force;

import android.content.Context;

import com.selsarix.libs.upgrader.R;
import com.selsarix.libs.upgrader.app.upgrader.CCUpgrader;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.core.UpgradeInfo;

public class ForceUpgraderView extends UpgraderView implements IForceUpgraderView {

    public ForceUpgraderViewListener listener;

    public ForceUpgraderView(Context context) {
        super(context);
    }

    @Override
    public void drawUpgradeInfo(final UpgradeInfo info) {
        // The info and the button label are applied inside one Runnable handed to
        // CCUpgrader.runInBackground, so the label is always set right after the info is shown, in
        // the same task.
        CCUpgrader.runInBackground(new Runnable() {
            @Override
            public void run() {
                showUpgradeInfo(info);
                setUpgradeButtonText(mContext.getString(R.string.upgrade_immediately));
            }
        });
    }

    @Override
    public void onButtonClick() {
        // A click that arrives before setRogueUpgraderViewListener has been called is dropped.
        if (listener!=null){
            listener.onButtonClick();
        }
    }

    @Override
    public void setRogueUpgraderViewListener(ForceUpgraderViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTipsText(String text) {
        showTips(text);
    }

    @Override
    public UpgraderView getUpgraderView() {
        // Returns itself, so a caller holding only the interface can hand the concrete view to a
        // container.
        return this;
    }
}
