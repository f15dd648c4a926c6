package sal.core.module;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import veldatia.sal.IModule;
import veldatia.sal.exception.SalNotImplementException;

/**
 * Joins the modules that several platforms give for one interface: each call goes to the
 * platforms in order and the first one that does not throw SalNotImplementException answers.
 */
public class ModuleCombiner<T extends IModule> {

    /**
     * One platform's module, named by its platform.
     */
    public static class PlatformModule {
        public final String platformName;
        public final IModule module;

        public PlatformModule(String platformName, IModule module) {
            this.platformName = platformName;
            this.module = module;
        }
    }

    private final Class<T> moduleClass;
    private final PlatformModule[] platformModules;

    public ModuleCombiner(Class<T> moduleClass, PlatformModule[] platformModules) {
        this.moduleClass = moduleClass;
        this.platformModules = platformModules;
    }

    @SuppressWarnings("unchecked")
    public T build() {
        if (platformModules.length == 1 && moduleClass.isInstance(platformModules[0].module)) {
            return (T) platformModules[0].module;
        }
        return (T) Proxy.newProxyInstance(moduleClass.getClassLoader(), new Class<?>[]{moduleClass},
                new CombinedHandler());
    }

    private class CombinedHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "Combined" + moduleClass.getSimpleName();
                }
            }
            for (PlatformModule platformModule : platformModules) {
                if (!method.getDeclaringClass().isInstance(platformModule.module)) {
                    continue;
                }
                try {
                    return method.invoke(platformModule.module, args);
                } catch (InvocationTargetException e) {
                    if (!(e.getCause() instanceof SalNotImplementException)) {
                        throw e.getCause();
                    }
                }
            }
            throw new SalNotImplementException(moduleClass.getSimpleName() + "." + method.getName());
        }
    }
}
