/*
 * Fills the inherited modules map for the CCOS platform with one implementation per ModuleClasses
 * key. Each is built from the context given to initModules, except DeviceInfoImpl and PackageImpl,
 * which take none. The constructor only forwards the context to the base class.
 */
package veldatia.sal.impl.ccos;

import android.content.Context;

import app.sal.ModuleClasses;

import veldatia.sal.BaseSalModules;
import veldatia.sal.impl.ccos.ad.AdImpl;
import veldatia.sal.impl.ccos.audio.AudioImpl;
import veldatia.sal.impl.ccos.click.ClickEventImpl;
import veldatia.sal.impl.ccos.hardware.CameraImpl;
import veldatia.sal.impl.ccos.hardware.IrImpl;
import veldatia.sal.impl.ccos.hardware.ScreenImpl;
import veldatia.sal.impl.ccos.network.NetworkImpl;
import veldatia.sal.impl.ccos.network.WifiImpl;
import veldatia.sal.impl.ccos.pack.PackageImpl;
import veldatia.sal.impl.ccos.picture.PictureImpl;
import veldatia.sal.impl.ccos.platform.DeviceInfoImpl;
import veldatia.sal.impl.ccos.platform.SystemInfoImpl;
import veldatia.sal.impl.ccos.screensaver.ScreensaverImpl;
import veldatia.sal.impl.ccos.setting.SettingImpl;
import veldatia.sal.impl.ccos.storage.StorageImpl;
import veldatia.sal.impl.ccos.system.SystemImpl;
import veldatia.sal.impl.ccos.tv.TvImpl;
import veldatia.sal.impl.ccos.virtualinput.VirtualInputImpl;

public class CcosSalModules extends BaseSalModules {

    public CcosSalModules(Context context) {
        super(context);
    }

    @Override
    public void initModules(Context context) {
        // Each key is put once; a second put with the same key would replace the earlier module.
        modules.put(ModuleClasses.NETWORK, new NetworkImpl(context));
        modules.put(ModuleClasses.SETTING, new SettingImpl(context));
        modules.put(ModuleClasses.CAMERA, new CameraImpl(context));
        modules.put(ModuleClasses.IR, new IrImpl(context));
        modules.put(ModuleClasses.SCREEN, new ScreenImpl(context));
        modules.put(ModuleClasses.DEVICE_INFO, new DeviceInfoImpl());
        modules.put(ModuleClasses.SYSTEM_INFO, new SystemInfoImpl(context));
        // This SystemImpl is the one from the ccos.system package, not the stock Android version.
        modules.put(ModuleClasses.SYSTEM, new SystemImpl(context));
        modules.put(ModuleClasses.TV, new TvImpl(context));
        modules.put(ModuleClasses.PICTURE, new PictureImpl(context));
        modules.put(ModuleClasses.AUDIO, new AudioImpl(context));
        modules.put(ModuleClasses.STORAGE, new StorageImpl(context));
        modules.put(ModuleClasses.PACKAGE, new PackageImpl());
        modules.put(ModuleClasses.AD, new AdImpl(context));
        modules.put(ModuleClasses.SCREEN_SAVER, new ScreensaverImpl(context));
        //创建WifiImpl时捕获异常,不影响其他模块
        try {
            // If the WifiImpl constructor throws an Exception, no WIFI entry is put; an Error
            // still propagates and stops the remaining registrations.
            modules.put(ModuleClasses.WIFI, new WifiImpl(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These two are registered after the guarded Wi-Fi step, so they are present even when
        // that step fails.
        modules.put(ModuleClasses.CLICK, new ClickEventImpl(context));
        modules.put(ModuleClasses.VIRTUALINPUT, new VirtualInputImpl(context));
    }
}
