/*
 * Gives app code one place to obtain SAL modules. The constants mirror ModuleClasses entry for
 * entry, apart from VIRTUALINPUT. loadModule hands a context and one of those interface classes to
 * SalManager and returns the module typed as that interface. A mutable static flag reports whether
 * the SAL layer is treated as enabled.
 */
package app.sal;

import android.content.Context;

import veldatia.sal.IModule;
import veldatia.sal.ad.IAD;
import veldatia.sal.ai.IAI;
import veldatia.sal.audio.IAudio;
import veldatia.sal.click.IClickEvent;
import veldatia.sal.hardware.ICamera;
import veldatia.sal.hardware.IIr;
import veldatia.sal.hardware.IScreen;
import veldatia.sal.network.INetwork;
import veldatia.sal.network.wifi.IWifi;
import veldatia.sal.pack.IPackage;
import veldatia.sal.picture.IPicture;
import veldatia.sal.platform.IDeviceInfo;
import veldatia.sal.platform.ISystemInfo;
import veldatia.sal.screensaver.IScreensaver;
import veldatia.sal.setting.ISetting;
import veldatia.sal.storage.IStorage;
import veldatia.sal.system.ISystem;
import veldatia.sal.tv.ITv;

import sal.core.SalManager;

public class ModuleRegistry {
    /**
     * Each constant holds the same Class object as its ModuleClasses counterpart, so an identity
     * comparison against either one gives the same result.
     */
    public static final Class<? extends IAI> AI = ModuleClasses.AI;
    public static final Class<? extends IAudio> AUDIO = ModuleClasses.AUDIO;
    public static final Class<? extends ICamera> CAMERA = ModuleClasses.CAMERA;
    public static final Class<? extends IIr> IR = ModuleClasses.IR;
    public static final Class<? extends IScreen> SCREEN = ModuleClasses.SCREEN;
    public static final Class<? extends INetwork> NETWORK = ModuleClasses.NETWORK;
    public static final Class<? extends IPackage> PACKAGE = ModuleClasses.PACKAGE;
    public static final Class<? extends IPicture> PICTURE = ModuleClasses.PICTURE;
    public static final Class<? extends IDeviceInfo> DEVICE_INFO = ModuleClasses.DEVICE_INFO;
    public static final Class<? extends ISystemInfo> SYSTEM_INFO = ModuleClasses.SYSTEM_INFO;
    public static final Class<? extends ISetting> SETTING = ModuleClasses.SETTING;
    public static final Class<? extends IStorage> STORAGE = ModuleClasses.STORAGE;
    public static final Class<? extends ISystem> SYSTEM = ModuleClasses.SYSTEM;
    public static final Class<? extends ITv> TV = ModuleClasses.TV;
    public static final Class<? extends IAD> AD = ModuleClasses.AD;
    public static final Class<? extends IScreensaver> SCREEN_SAVER = ModuleClasses.SCREEN_SAVER;
    public static final Class<? extends IWifi> WIFI = ModuleClasses.WIFI;
    public static final Class<? extends IClickEvent> CLICK = ModuleClasses.CLICK;

    /**
     * Starts true, and because it is public and non-final any code can change it at run time.
     * loadModule never reads it, so callers that care must check isEnabled themselves before
     * loading.
     */
    public static boolean enabled = true;

    /**
     * The type parameter ties the result to the requested interface: passing AUDIO yields an
     * IAudio with no cast. Lookup, caching and the outcome for an unsupported class are all
     * decided by SalManager.getModule.
     */
    public static <T extends IModule> T loadModule(Context context, Class<T> stubClass) {
        return SalManager.getModule(context, stubClass);
    }

    /**
     * Returns the current value of the static flag, which is true until some code sets it false.
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
