package com.selsarix.libs.upgrader.runtime.service.model.rougehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selsarix.libs.upgrader.core.UpgradeInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dialog's calls reach the upgrade service's handler over binder with every argument intact,
 * also when the upgrade has no action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IUSMRougeHomeUpgraderModelHandlerTest {

    private final List<Object> received = new ArrayList<>();

    private final IUSMRougeHomeUpgraderModelHandler.Stub service = new IUSMRougeHomeUpgraderModelHandler.Stub() {
        @Override
        public void setRogueHomeUpgraderModelListener(IUSMRougeHomeUpgraderModeListener listener) {
        }

        @Override
        public void download(UpgradeInfo upgradeInfo) {
        }

        @Override
        public boolean hasDownloadedPackage(UpgradeInfo upgradeInfo) {
            return upgradeInfo.versionCode > 0;
        }

        @Override
        public boolean install(UpgradeInfo upgradeInfo) {
            return false;
        }

        @Override
        public void setUserExitUpgrade(UpgradeInfo upgradeInfo, boolean force) {
            received.add(upgradeInfo);
            received.add(force);
        }

        @Override
        public void dialogButtonOnClick(UpgradeInfo info, int type) {
            received.add(info);
            received.add(type);
        }

        @Override
        public void dialogShow(UpgradeInfo info) {
        }

        @Override
        public void dialogDisMiss(UpgradeInfo info) {
        }
    };

    @Test
    public void argumentsAfterAnUpgradeWithoutActionArriveIntact() throws Exception {
        IUSMRougeHomeUpgraderModelHandler client = new IUSMRougeHomeUpgraderModelHandler.Stub.Proxy(service);
        UpgradeInfo info = new UpgradeInfo();
        info.appKey = "30";
        info.name = "芝士";
        info.versionCode = 120;
        info.model = UpgradeInfo.MODEL_ROGUE_HOME;

        client.setUserExitUpgrade(info, true);
        client.dialogButtonOnClick(info, 2);

        UpgradeInfo sent = (UpgradeInfo) received.get(0);
        assertEquals("30", sent.appKey);
        assertEquals(120, sent.versionCode);
        assertNull(sent.action);
        assertEquals(Boolean.TRUE, received.get(1));
        assertEquals(info, received.get(2));
        assertEquals(2, received.get(3));
        assertTrue(client.hasDownloadedPackage(info));
        assertFalse(client.install(info));
    }
}
