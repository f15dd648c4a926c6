package veldatia.sal.impl.aosp;

import android.content.Context;

import veldatia.sal.IModule;
import veldatia.sal.ISalFactory;

/**
 * Builds the AOSP modules once, on the first request, and hands out the one for each class.
 */
public class AospSalFactory implements ISalFactory {

    private AospSalModules modules;

    @Override
    public synchronized IModule getModule(Context context, Class<? extends IModule> c) {
        if (modules == null) {
            modules = new AospSalModules(context);
        }
        return modules.getModule(c);
    }
}
