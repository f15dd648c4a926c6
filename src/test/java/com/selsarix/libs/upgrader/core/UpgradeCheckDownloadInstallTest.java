package com.selsarix.libs.upgrader.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selsarix.libs.upgrader.core.downloader.UpgradeDownloadManager;
import com.selsarix.libs.upgrader.core.downloader.UpgraderDownloaderListener;
import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;
import com.selsarix.libs.upgrader.core.downloader.data.TableDownload;
import com.selsarix.libs.upgrader.core.http.ServiceConfigManager;
import com.selsarix.libs.upgrader.core.installer.IUpgraderInstaller;
import com.selsarix.libs.upgrader.core.installer.UpgradeInstallerManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The upgrade server is asked for an upgrade and its package, the APK is downloaded and checked
 * against the server's MD5, and the checked file goes to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeCheckDownloadInstallTest {

    private HttpServer server;
    private final byte[] apk = new byte[5000];
    private String base;
    private volatile String md5;
    private volatile String receivedSign;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        md5 = md5(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/update/uums/getUpgradeInfo", ex -> {
            receivedSign = query(ex, "sign");
            reply(ex, 200, ("{\"result\":1,\"data\":{\"apkId\":7,\"policyId\":3,\"updateType\":3,\"verCode\":\"200\","
                    + "\"verName\":\"2.0\",\"updateInfo\":\"修复问题\",\"package\":\"" + RuntimeEnvironment.getApplication().getPackageName()
                    + "\",\"name\":\"芝士\",\"fileSize\":" + apk.length + "}}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/update/uums/getDownloadInfo", ex -> reply(ex, 200,
                ("{\"result\":1,\"data\":{\"MD5\":\"" + md5 + "\",\"url\":\"" + base + "/files/app.apk\",\"urlEx\":\"\"}}")
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/files/app.apk", ex -> reply(ex, 200, apk));
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        // Each test has a new application; the upgrader's singletons keep the one they were made with.
        UpgraderManager.instance = null;
        UpgradeDownloadManager.instance = null;
        UpgradeInstallerManager.instance = null;
        UpgraderManager.createInstance(app);
        ServiceConfigManager.setExtraServer(base + "/update/uums/");
        Map<String, String> headers = new HashMap<>();
        headers.put("cModel", "M1");
        headers.put("cChip", "C1");
        headers.put("cAppVersion", "100");
        headers.put("cPkg", app.getPackageName());
        UpgraderManager.getInstance().addHttpHeaders(headers);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void upgradeIsFoundDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpgradeInfo info = UpgraderManager.getServerLoader().checkServer("30");
        assertNotNull(info);
        assertEquals(md5(("30M1C1100" + app.getPackageName()).getBytes(StandardCharsets.UTF_8)), receivedSign.toUpperCase());
        assertEquals(200, info.versionCode);
        assertEquals(UpgradeInfo.MODEL_COMMON, info.model);

        UpgraderManager.PackageUrlInfo url = UpgraderManager.getServerLoader().checkPackageURL(info);
        String path = UpgradeDownloadManager.getInstance(app).startDownloadApk("30", url.url, url.urlEx, url.md5);
        assertNotNull(path);
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));

        UpgradeInstallerManager.getInstance(app).startInstallActivity(info, path, null, new IUpgraderInstaller.UpgraderInstallerListener() {
            @Override
            public void onInstallStart(UpgradeInfo upgradeInfo, String apkPath) {
            }

            @Override
            public void onInstallFailed(UpgradeInfo upgradeInfo, String apkPath, int errorCode) {
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(path, install.getData().getPath());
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
        assertNull(manager.startDownloadApk("31", base + "/files/app.apk", "", "0123456789ABCDEF0123456789ABCDEF"));
        assertEquals(DownloadError.ERRCODE_MD5_CHECK_ERROR, error[0]);

        // An error without details ends the record too, so the next start begins afresh.
        TableDownload record = new TableDownload();
        record.setAppKey("32");
        record.setUrl(base + "/files/app.apk");
        manager.onError(record, null);
        assertEquals(TableDownload.DOWNLOAD_STATUS.ON_REMOVED, record.getStatus());
    }

    private static String query(HttpExchange ex, String name) {
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
