/*
 * Holds one Class constant per SAL module interface, from AI and audio through Wi-Fi, click events
 * and virtual input, so other code can name a module by a shared constant. ModuleRegistry copies
 * every constant here except VIRTUALINPUT, and callers pass one of those copies to
 * ModuleRegistry.loadModule to get the matching module.
 */
package app.sal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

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
import veldatia.sal.virtualinput.IVirtualInputApi;

/**
 * SOURCE retention only drops uses of this type as an annotation at compile time. The constants
 * are still compiled into the type and are read at run time through ModuleRegistry.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ModuleClasses {
     /**
      * Fields of an annotation type are implicitly public, static and final, so each line is a
      * constant without modifiers. The bounded wildcard lets the value be passed where a Class of
      * that interface is expected.
      */
     Class<? extends IAI> AI = IAI.class;
     Class<? extends IAudio> AUDIO = IAudio.class;
     Class<? extends ICamera> CAMERA = ICamera.class;
     Class<? extends IIr> IR = IIr.class;
     Class<? extends IScreen> SCREEN = IScreen.class;
     Class<? extends INetwork> NETWORK = INetwork.class;
     Class<? extends IPackage> PACKAGE = IPackage.class;
     Class<? extends IPicture> PICTURE = IPicture.class;
     Class<? extends IDeviceInfo> DEVICE_INFO = IDeviceInfo.class;
     Class<? extends ISystemInfo> SYSTEM_INFO = ISystemInfo.class;
     Class<? extends ISetting> SETTING = ISetting.class;
     Class<? extends IStorage> STORAGE = IStorage.class;
     Class<? extends ISystem> SYSTEM = ISystem.class;
     Class<? extends ITv> TV = ITv.class;
     Class<? extends IAD> AD = IAD.class;
     Class<? extends IScreensaver> SCREEN_SAVER = IScreensaver.class;
     Class<? extends IWifi> WIFI = IWifi.class;
     Class<? extends IClickEvent> CLICK = IClickEvent.class;
    /**
     * The explicit modifiers here mean the same as the implicit ones on the lines above.
     */
    public static final Class<? extends IVirtualInputApi> VIRTUALINPUT = IVirtualInputApi.class;
}
