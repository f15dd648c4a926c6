package sal.platform.impl;

import android.content.Context;

import sal.plugin.loader.PluginLoader;
import veldatia.sal.ISalFactory;
import veldatia.sal.platform.IPlatform;

/**
 * Backed by the separately installed veldatia.sal.platform package. It is supported only while
 * that package is installed.
 */
public class PluginPlatform implements IPlatform {

    @Override
    public ISalFactory getFactory(Context context) {
        return PluginLoader.createFactory(context);
    }

    @Override
    public String getName(Context context) {
        return PluginLoader.getPlatformName(context);
    }

    @Override
    public boolean isSupport(Context context) {
        return PluginLoader.isPluginInstalled(context);
    }
}
