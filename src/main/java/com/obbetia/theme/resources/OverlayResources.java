/*
 * Binds BaseResources to the fixed package com.obbetia.resources.overlay, whose context comes from
 * createPackageContext. Both failure hooks use OverlayResourcesException factories. If the package
 * is absent, the context is null and no exception is thrown, so lookups fall back as BaseResources
 * defines.
 */
package com.obbetia.theme.resources;

import android.content.Context;
import android.content.pm.PackageManager;

public class OverlayResources extends BaseResources {
    public OverlayResources(Context context) {
        super(context, "com.obbetia.resources.overlay");
    }

    @Override
    public RuntimeException getResourcesContextCreatedFailException(String message) {
        // The message argument is ignored, and the not-installed exception is always returned.
        return OverlayResourcesException.createSkyResourcesApkNotFoundException();
    }

    @Override
    public RuntimeException getResourcesNotFoundException(String type, String name) {
        return OverlayResourcesException.createSkyResourcesNotFoundException(type, name);
    }

    @Override
    public Context initResContext(Context context) {
        Context ctx = null;
        try {
            // CONTEXT_IGNORE_SECURITY：忽略安全限制创建资源包的context，未安装时返回null
            ctx = context.createPackageContext(this.pkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ctx;
    }
}
