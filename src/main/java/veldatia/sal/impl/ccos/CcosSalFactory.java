package veldatia.sal.impl.ccos;

import android.content.Context;
import app.cheese.base.CheeseLog;

import veldatia.sal.BaseSalModules;
import veldatia.sal.IModule;
import veldatia.sal.ISalFactory;

/**
 * Builds the CCOS modules once, on the first request, and hands out the one for each class.
 * The modules are loaded by name: they call the TV-system services and exist only on a CCOS
 * device, so without them this platform just gives no modules.
 */
public class CcosSalFactory implements ISalFactory {

    private static final String MODULES_CLASS = "veldatia.sal.impl.ccos.CcosSalModules";

    private BaseSalModules modules;

    @Override
    public synchronized IModule getModule(Context context, Class<? extends IModule> c) {
        if (modules == null) {
            try {
                modules = (BaseSalModules) Class.forName(MODULES_CLASS)
                        .getConstructor(Context.class).newInstance(context);
            } catch (Throwable e) {
                CheeseLog.error("SAL", "CCOS modules unavailable: " + e);
                return null;
            }
        }
        return modules.getModule(c);
    }
}
