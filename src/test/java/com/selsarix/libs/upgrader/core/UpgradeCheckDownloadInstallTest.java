package com.selsarix.libs.upgrader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.selsarix.app.core.http.HttpServiceManager;
import com.selsarix.libs.upgrader.core.downloader.UpgradeDownloadManager;
import com.selsarix.libs.upgrader.core.downloader.UpgraderDownloaderListener;
import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;
import com.selsarix.libs.upgrader.core.downloader.data.TableDownload;
import com.selsarix.libs.upgrader.core.installer.IUpgraderInstaller;
import com.selsarix.libs.upgrader.core.installer.UpgradeInstallerManager;
import com.selsarix.libs.upgrader.core.installer.XIntent;
import com.selsarix.libs.upgrader.core.model.IUpgraderModel;
import com.selsarix.libs.upgrader.core.model.common.CommonUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.force.ForceUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.rogue.RogueUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.roguehome.RogueHomeUpgraderModelListener;
import com.selsarix.libs.upgrader.core.model.silent.SilentUpgraderModelListener;

import java.io.EOFException;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import app.upgrade.force.ForceUpgradeModel;
import app.upgrade.force.ForceUpgradeModelProxy;
import app.upgrade.roguehome.RogueHomeUpgraderModel;
import app.upgrade.roguehome.RogueHomeUpgraderModelProxy;
import app.upgrade.silent.SilentUpgraderModel;
import app.upgrade.silent.SilentUpgraderModelProxy;
import app.upgrader.helper.DownloadRecordStore;
import stubs.server.StandInServer;
import upgrade.install.UpgraderInstallers;
import upgrade.rogue.RogueUpgraderModel;
import upgrade.rogue.RogueUpgraderModelProxy;
import upgrader.model.common.CommonUpgraderModel;
import upgrader.model.common.CommonUpgraderModelProxy;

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
        // The upgrader keeps the context of the test that first created it.
        ShadowStatFs.registerStats(UpgraderManager.getContext().getFilesDir(), 100000, 100000, 100000);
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

    /** The auto installer's success broadcast is no install error: no failure is reported and the package stays. */
    @Test
    public void autoInstallerSuccessIsNotReportedAsAFailure() throws Exception {
        // The installer works through the context the upgrader was created with.
        Context app = UpgraderManager.getContext();
        PackageInfo installer = new PackageInfo();
        installer.packageName = UpgradeInstallerManager.AUTO_INSTALLER_PKG;
        installer.versionCode = 2000011;
        shadowOf(app.getPackageManager()).installPackage(installer);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = UpgradeInstallerManager.AUTO_INSTALLER_PKG;
        service.serviceInfo.name = "AutoInstallerService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(UpgradeInstallerManager.AUTO_INSTALLER_SERVICE_ACTION), service);

        File apk = new File(app.getFilesDir(), "41_upgrade.apk");
        apk.createNewFile();
        UpgradeInfo info = new UpgradeInfo();
        info.appKey = "41";
        info.model = UpgradeInfo.MODEL_COMMON;
        info.versionCode = 2;
        final List<Integer> failures = new ArrayList<>();
        UpgradeInstallerManager.getInstance(app).installApk(info, apk.getPath(), null, new IUpgraderInstaller.UpgraderInstallerListener() {
            @Override
            public void onInstallStart(UpgradeInfo upgradeInfo, String packagePath) {
            }

            @Override
            public void onInstallFailed(UpgradeInfo upgradeInfo, String packagePath, int errcode) {
                failures.add(errcode);
            }
        });

        // The auto installer, which holds the install permission, reports success with its plain success string.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INSTALL_PACKAGES);
        app.sendBroadcast(new Intent(UpgradeInstallerManager.AUTO_INSTALLER_RECEIVER_ACTION)
                .putExtra("pkgName", app.getPackageName()).putExtra("errorReason", UpgradeInstallerManager.INSTALL_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failures.isEmpty());
        assertTrue(apk.exists());
        // The broadcast was heard: the receiver unregisters itself on it.
        assertFalse(UpgradeInstallerManager.getInstance(app).receiverRegistered);
    }

    /** The silent model gives back the stored info of an app whose package is downloaded and matches its MD5. */
    @Test
    public void silentModelGivesTheStoredInfoOfADownloadedPackage() throws Exception {
        Context app = UpgraderManager.getContext();
        File apk = new File(app.getFilesDir(), "51_upgrade.apk");
        Files.write(apk.toPath(), "package".getBytes("UTF-8"));
        UpgradeInfo info = new UpgradeInfo();
        info.appKey = "51";
        info.model = UpgradeInfo.MODEL_SILENT;
        info.versionCode = 2;
        UpgraderManager.PackageUrlInfo url = new UpgraderManager.PackageUrlInfo();
        url.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()))));
        DownloadRecordStore.getInstance().saveUpgradeInfo(info.appKey, info);
        DownloadRecordStore.getInstance().savePackageURL(info, url);
        DownloadRecordStore.getInstance().saveDownloadedUpgradePackage(info, apk.getPath());

        UpgradeInfo stored = new SilentUpgraderModel().getUpgradeInfoM(info.appKey);
        assertNotNull(stored);
        assertEquals(info, stored);
    }

    /** A listener set on an upgrade proxy after a model was put reaches that model too, for each kind of model. */
    @Test
    public void listenersSetAfterAModelWasPutReachIt() {
        SilentUpgraderModel silent = created(new SilentUpgraderModel(), "71", UpgradeInfo.MODEL_SILENT);
        SilentUpgraderModelListener silentListener = needSpace -> { };
        SilentUpgraderModelProxy.proxy.setSilentUpgraderModelListener(silentListener);
        assertSame(silentListener, silent.listener);

        ForceUpgradeModel force = created(new ForceUpgradeModel(), "72", UpgradeInfo.MODEL_FORCE);
        ForceUpgraderModelListener forceListener = new ForceUpgraderModelListener() {
            @Override public boolean onNewUpgrade(UpgradeInfo upgradeInfo) { return true; }
            @Override public void onDownloadNoSpace(int needM) { }
            @Override public void onInstallStart(UpgradeInfo upgradeInfo) { }
            @Override public void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode) { }
        };
        ForceUpgradeModelProxy.proxy.setForceUpgraderModelListener(forceListener);
        assertSame(forceListener, force.forceListener);

        RogueHomeUpgraderModel rogueHome = created(new RogueHomeUpgraderModel(), "73", UpgradeInfo.MODEL_ROGUE_HOME);
        RogueHomeUpgraderModelListener rogueHomeListener = new RogueHomeUpgraderModelListener() {
            @Override public boolean onNewUpgrade(UpgradeInfo upgradeInfo) { return true; }
            @Override public void onDownloadStart(UpgradeInfo upgradeInfo) { }
            @Override public void onDownloadProcess(UpgradeInfo upgradeInfo, int progress) { }
            @Override public void onDownloadComplete(UpgradeInfo upgradeInfo) { }
            @Override public void onDownloadError(UpgradeInfo upgradeInfo, int errorCode) { }
            @Override public void onInstallStart(UpgradeInfo upgradeInfo) { }
            @Override public void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode) { }
        };
        RogueHomeUpgraderModelProxy.proxy.setRogueHomeUpgraderModelListener(rogueHomeListener);
        assertSame(rogueHomeListener, rogueHome.rogueHomeListener);

        CommonUpgraderModel common = created(new CommonUpgraderModel(), "74", UpgradeInfo.MODEL_COMMON);
        CommonUpgraderModelListener commonListener = new CommonUpgraderModelListener() {
            @Override public boolean onNewUpgrade(UpgradeInfo upgradeInfo) { return true; }
            @Override public void onDownloadNoSpace(int needSpaceM) { }
            @Override public void onInstallStart(UpgradeInfo upgradeInfo) { }
            @Override public void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode) { }
        };
        CommonUpgraderModelProxy.proxy.setCommonUpgraderModelListener(commonListener);
        assertSame(commonListener, common.listener);

        // The rogue model's listener is not readable, so its install failure is heard instead.
        RogueUpgraderModel rogue = created(new RogueUpgraderModel(), "75", UpgradeInfo.MODEL_ROGUE);
        final List<Integer> failures = new ArrayList<>();
        RogueUpgraderModelProxy.proxy.setRogueUpgraderModelListener(new RogueUpgraderModelListener() {
            @Override public boolean onNewUpgrade(UpgradeInfo upgradeInfo) { return true; }
            @Override public void onDownloadStart(UpgradeInfo upgradeInfo) { }
            @Override public void onDownloadProcess(UpgradeInfo upgradeInfo, int progress) { }
            @Override public void onDownloadComplete(UpgradeInfo upgradeInfo) { }
            @Override public void onDownloadError(UpgradeInfo upgradeInfo, int errorCode) { }
            @Override public void onInstallStart(UpgradeInfo upgradeInfo) { }
            @Override public void onInstallFailed(UpgradeInfo upgradeInfo, int errorCode) { failures.add(errorCode); }
        });
        // An install asked for another upgrade is refused with -1.
        rogue.install(new UpgradeInfo());
        assertEquals("[-1]", failures.toString());

        for (IUpgraderModel model : new IUpgraderModel[] {silent, force, rogueHome, common, rogue}) model.onStop();
        SilentUpgraderModelProxy.proxy.setSilentUpgraderModelListener(null);
        ForceUpgradeModelProxy.proxy.setForceUpgraderModelListener(null);
        RogueHomeUpgraderModelProxy.proxy.setRogueHomeUpgraderModelListener(null);
        CommonUpgraderModelProxy.proxy.setCommonUpgraderModelListener(null);
        RogueUpgraderModelProxy.proxy.setRogueUpgraderModelListener(null);
    }

    private static <M extends IUpgraderModel> M created(M model, String appKey, int kind) {
        UpgradeInfo info = new UpgradeInfo();
        info.appKey = appKey;
        info.model = kind;
        model.onCreate(info, new UpgraderManager.PackageUrlInfo());
        return model;
    }

    /** A silent install that cannot be started is reported to the listener as failed. */
    @Test
    public void silentInstallThatCannotStartReportsAFailure() throws Exception {
        Context app = UpgraderManager.getContext();
        File apk = new File(app.getFilesDir(), "61_upgrade.apk");
        apk.createNewFile();
        UpgradeInfo info = new UpgradeInfo();
        info.appKey = "61";
        info.model = UpgradeInfo.MODEL_SILENT;
        // An action naming a class but no package cannot be built into an intent.
        XIntent action = new XIntent().setBywhat(XIntent.BYWHAT_CLASS).setByvalue("MainActivity");
        final List<Integer> failures = new ArrayList<>();
        UpgraderInstallers.getSilentInstaller().install(info, apk.getPath(), action, new IUpgraderInstaller.UpgraderInstallerListener() {
            @Override
            public void onInstallStart(UpgradeInfo upgradeInfo, String packagePath) {
            }

            @Override
            public void onInstallFailed(UpgradeInfo upgradeInfo, String packagePath, int errcode) {
                failures.add(errcode);
            }
        });
        assertEquals("[-1]", failures.toString());
    }

    /** A request failing with an exception that has no message (as okio's EOFException) still reports its error. */
    @Test
    public void requestFailingWithoutAMessageReportsAnError() {
        Call<String> failing = new Call<String>() {
            @Override public Response<String> execute() throws EOFException { throw new EOFException(); }
            @Override public void enqueue(Callback<String> callback) { }
            @Override public boolean isExecuted() { return true; }
            @Override public void cancel() { }
            @Override public boolean isCanceled() { return false; }
            @Override public Call<String> clone() { return this; }
            @Override public Request request() { return null; }
        };
        final List<HttpServiceManager.ERROR> errors = new ArrayList<>();
        HttpServiceManager.Companion.callAsync(failing, error -> {
            errors.add(error);
            return Unit.INSTANCE;
        }, data -> Unit.INSTANCE);
        assertEquals(1, errors.size());
        assertEquals(HttpServiceManager.ERROR.UNKNOWN, errors.get(0));
    }
}
