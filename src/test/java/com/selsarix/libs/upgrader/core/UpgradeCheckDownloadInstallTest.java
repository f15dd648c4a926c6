package com.selsarix.libs.upgrader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selsarix.libs.upgrader.core.downloader.UpgradeDownloadManager;
import com.selsarix.libs.upgrader.core.downloader.UpgraderDownloaderListener;
import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;
import com.selsarix.libs.upgrader.core.downloader.data.TableDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.StandInServer;

/**
 * A downloaded package that does not match the server's MD5 is not handed on (so nothing is
 * installed), and the download record is ended so the next start begins afresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeCheckDownloadInstallTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        UpgraderManager.createInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void packageNotMatchingTheMd5IsRejectedWithAnMd5Error() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final int[] error = {0};
        UpgradeDownloadManager manager = UpgradeDownloadManager.getInstance(app);
        manager.registerUpgradeDownloaderListener("31", new UpgraderDownloaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPrepare(ProcessInfo processInfo) {
            }

            @Override
            public void onProcessInfo(ProcessInfo processInfo) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(DownloadError err) {
                error[0] = err.errcode;
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onDelete() {
            }
        });
        String url = server.baseUrl() + "/upgrade/app.apk";
        assertNull(manager.startDownloadApk("31", url, "", "0123456789ABCDEF0123456789ABCDEF"));
        assertEquals(DownloadError.ERRCODE_MD5_CHECK_ERROR, error[0]);

        // An error without details ends the record too.
        TableDownload record = new TableDownload();
        record.setAppKey("32");
        record.setUrl(url);
        manager.onError(record, null);
        assertEquals(TableDownload.DOWNLOAD_STATUS.ON_REMOVED, record.getStatus());
    }
}
