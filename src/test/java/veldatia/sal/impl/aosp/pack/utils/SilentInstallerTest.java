package veldatia.sal.impl.aosp.pack.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.install.silent.SilentInstaller2;
import shell.exec.ShellExecutor;
import veldatia.sal.pack.IPackInstaller;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SilentInstallerTest {

    @Test
    public void fileThatIsNoApkEndsWithInvalidApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getCacheDir(), "broken.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("not an apk".getBytes("UTF-8"));
        }
        final List<String> events = new ArrayList<>();
        int code = SilentInstaller.get(context).install(apk.getAbsolutePath(), new IPackInstaller.InstallerListener() {
            @Override
            public void onInstallStart(String apkPath) {
                events.add("start");
            }

            @Override
            public void onInstallEnd(String apkPath, int code, String pkgName, String msg) {
                events.add("end " + code + " " + msg);
            }
        });

        assertEquals(-4, code);
        assertEquals("[start, end -4 INVALID_APK]", events.toString());
    }

    /** An app the user installed is handed to the platform to be removed, not refused. */
    @Test
    public void userInstalledAppIsHandedOnToBeUninstalled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.userapp";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(context.getPackageManager()).installPackage(app);

        SilentInstaller2.create(context).unInstall(app.packageName, null);

        assertNotNull(shadowOf(context.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver(app.packageName));
    }

    /** A command run without its output requested still runs to its end. */
    @Test
    public void commandWithoutResultMessagesRunsToItsEnd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File done = new File(context.getCacheDir(), "done");
        File script = new File(context.getCacheDir(), "job.sh");
        try (FileOutputStream out = new FileOutputStream(script)) {
            out.write(("sleep 0.5\ntouch " + done.getAbsolutePath() + "\n").getBytes("UTF-8"));
        }
        ShellExecutor.runCommand("sh " + script.getAbsolutePath(), true, false);
        assertTrue(done.exists());
    }
}
