/*
 * Builds the shared request header map for web service calls through CommonHeader. Header fields
 * are filled from the device-info, system-info and system modules that ModuleRegistry loads.
 * SALHeaderValue maps each header getter onto one module call. The two-argument getCommonHeaders
 * creates one anonymous SALHeaderValue on first use, caches it in headerValue and reuses it under
 * the class lock; the three-argument overload takes a caller's HeaderValue and bypasses the cache.
 */
package veldatia.sal.webservice;

import android.content.Context;

import com.elraro.webservice.framework.CommonHeader;

import app.sal.ModuleRegistry;
import app.sal.ModuleClasses;

import java.util.Map;

import veldatia.sal.platform.IDeviceInfo;
import veldatia.sal.platform.ISystemInfo;
import veldatia.sal.system.ISystem;

public class SALCommonHeader {

    /**
     * Process-wide cache set by the first two-argument getCommonHeaders call. It is public and
     * non-final, so any assignment changes what later calls use.
     */
    public static CommonHeader.HeaderValue headerValue;

    public static abstract class SALHeaderValue extends CommonHeader.DefaultHeaderValue {

        public final IDeviceInfo deviceInfo;
        public final ISystemInfo systemInfo;
        public final ISystem system;

        /**
         * All three modules are loaded once here, so every getter below is a plain delegate with
         * no lookup per call.
         */
        public SALHeaderValue(Context context) {
            super(context);
            deviceInfo = ModuleRegistry.loadModule(context, ModuleClasses.DEVICE_INFO);
            systemInfo = ModuleRegistry.loadModule(context, ModuleClasses.SYSTEM_INFO);
            system = ModuleRegistry.loadModule(context, ModuleClasses.SYSTEM);
        }

        @Override
        public String getBrand() {
            return deviceInfo.getBrand();
        }

        @Override
        public String getChip() {
            return deviceInfo.getChip();
        }

        /**
         * The EMMC id header is filled with the device ID from IDeviceInfo.
         */
        @Override
        public String getEmmcID() {
            return deviceInfo.getDeviceID();
        }

        @Override
        public String getModel() {
            return deviceInfo.getModel();
        }

        /**
         * The server address header takes the system-info channel value.
         */
        @Override
        public String getServerAddress() {
            return systemInfo.getChannel();
        }

        @Override
        public String getSID() {
            return system.getSystemSessionId();
        }

        /**
         * The version code becomes its decimal string, for example 125 becomes "125".
         */
        @Override
        public String getTcVersion() {
            return String.valueOf(systemInfo.getVersionCode());
        }

    }

    /**
     * Synchronized, so concurrent first calls build only one cached header value.
     */
    public static synchronized Map<String, String> getCommonHeaders(Context context, String appId) {
        if (context == null) {
            throw new NullPointerException("context must be not null, please check context");
        }
        if (headerValue == null) {
            // The cached value keeps the application context rather than a short-lived one such as
            // an Activity. This converted context is also what the first call passes on.
            context = context.getApplicationContext();
            headerValue = new SALHeaderValue(context) {
                @Override
                public Map<String, Object> getAccountInfo() {
                    // Headers built through this path carry no account info.
                    return null;
                }
            };
        }

        // On later calls the caller's own context, not the application context, is passed along
        // with the cached value.
        return getCommonHeaders(context, appId, headerValue);
    }

    public static Map<String, String> getCommonHeaders(Context context, String appId, CommonHeader.HeaderValue headerValue) {
        return CommonHeader.getInstance().getCommonHeaderMap(context, appId, headerValue);
    }

}
