package veldatia.sal.impl.ccos;

import android.content.Context;

import veldatia.sal.IModule;
import veldatia.sal.ISalFactory;

/**
 * Builds the CCOS modules once, on the first request, and hands out the one for each class.
 */
public class CcosSalFactory implements ISalFactory {

    private CcosSalModules modules;

    @Override
    public synchronized IModule getModule(Context context, Class<? extends IModule> c) {
        if (modules == null) {
            modules = new CcosSalModules(context);
        }
        return modules.getModule(c);
    }
}
