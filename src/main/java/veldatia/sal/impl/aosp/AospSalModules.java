/*
 * Fills the module registry with AOSP implementations, each stored under a ModuleClasses key. The
 * BaseSalModules constructor calls initModules with the application context before this
 * constructor's body runs, so the implementations that take a context receive the application
 * context. Each implementation is created once per instance. Lookups through getModule must use
 * the same class objects that serve as keys here.
 */
package veldatia.sal.impl.aosp;

import android.content.Context;

import app.sal.ModuleClasses;

import veldatia.sal.BaseSalModules;
import veldatia.sal.impl.aosp.ad.AdImpl;
import veldatia.sal.impl.aosp.audio.AudioImpl;
import veldatia.sal.impl.aosp.click.ClickEventImpl;
import veldatia.sal.impl.aosp.hardware.CameraImpl;
import veldatia.sal.impl.aosp.hardware.IrImpl;
import veldatia.sal.impl.aosp.hardware.ScreenImpl;
import veldatia.sal.impl.aosp.network.NetworkImpl;
import veldatia.sal.impl.aosp.network.WifiImpl;
import veldatia.sal.impl.aosp.pack.PackageImpl;
import veldatia.sal.impl.aosp.picture.PictureImpl;
import veldatia.sal.impl.aosp.platform.DeviceInfoImpl;
import veldatia.sal.impl.aosp.platform.SystemInfoImpl;
import veldatia.sal.impl.aosp.screensaver.ScreensaverImpl;
import veldatia.sal.impl.aosp.setting.SettingImpl;
import veldatia.sal.impl.aosp.storage.StorageImpl;
import veldatia.sal.impl.aosp.system.SystemImpl;
import veldatia.sal.impl.aosp.tv.TvImpl;

public class AospSalModules extends BaseSalModules {

    /**
     * Set from the constructor argument as passed, so it may differ from the inherited context
     * field, which holds the application context; it is still null while initModules runs.
     */
    public Context mContext;

    public AospSalModules(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void initModules(Context context) {
        // Writes the map directly, with the same effect as register; a later put under an equal
        // key would replace an earlier one.
        modules.put(ModuleClasses.NETWORK, new NetworkImpl(context));
        modules.put(ModuleClasses.SETTING, new SettingImpl(context));
        modules.put(ModuleClasses.CAMERA, new CameraImpl());
        modules.put(ModuleClasses.IR, new IrImpl());
        modules.put(ModuleClasses.SCREEN, new ScreenImpl(context));
        modules.put(ModuleClasses.DEVICE_INFO, new DeviceInfoImpl(context));
        modules.put(ModuleClasses.SYSTEM_INFO, new SystemInfoImpl());
        modules.put(ModuleClasses.SYSTEM, new SystemImpl(context));
        modules.put(ModuleClasses.TV, new TvImpl());
        modules.put(ModuleClasses.PICTURE, new PictureImpl(context));
        modules.put(ModuleClasses.AUDIO, new AudioImpl(context));
        modules.put(ModuleClasses.PACKAGE, new PackageImpl());
        modules.put(ModuleClasses.STORAGE, new StorageImpl(context));
        modules.put(ModuleClasses.AD, new AdImpl(context));
        modules.put(ModuleClasses.SCREEN_SAVER, new ScreensaverImpl(context));
        modules.put(ModuleClasses.WIFI, new WifiImpl(context));
        modules.put(ModuleClasses.CLICK, new ClickEventImpl(context));
    }
}
