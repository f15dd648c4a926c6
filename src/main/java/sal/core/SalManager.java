/*
 * Finds which platform backends apply to the device, creates a factory for each, and hands out
 * modules that combine every platform's implementation of a requested interface. Platforms are
 * registered once, in the order plugin, CCOS, then AOSP, which is always added. getModule starts
 * initialization if needed, asks each platform's factory for the module, wraps the results with
 * ModuleCombiner and caches the built module per interface class. initLock guards both
 * initialization and module building, so concurrent first requests for one class build it once.
 */
package sal.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.sal.ModuleRegistry;
import sal.core.module.ModuleCombiner;
import sal.core.module.ModuleCombiner.PlatformModule;
import sal.platform.impl.AospPlatform;
import sal.platform.impl.CcosPlatform;
import sal.platform.impl.PluginPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import veldatia.sal.IModule;
import veldatia.sal.ISalFactory;
import veldatia.sal.platform.IPlatform;

public class SalManager {
    public static List<IPlatform> platforms = new CopyOnWriteArrayList<>();
    public static Map<IPlatform, ISalFactory> platformFactories = new ConcurrentHashMap<>();
    public static Map<Class<? extends IModule>, IModule> modules = new ConcurrentHashMap<>();

    /**
     * Set only after every platform is added and its factory requested; read outside the lock as a
     * fast path and again inside it.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static final Object initLock = new Object();

    public static void init(Context context) {
        initPlatforms(context);
    }

    public static void initPlatforms(Context context) {
        if (initialized.get()) {
            return;
        }

        long start = SystemClock.uptimeMillis();

        // A thread that waited here while another thread initialized returns on this second check
        // instead of adding the platforms twice.
        synchronized (initLock) {
            if (initialized.get()) {
                return;
            }

            IPlatform plugin = new PluginPlatform();
            if (plugin.isSupport(context)) {
                platforms.add(plugin);
            }

            IPlatform ccos = new CcosPlatform();
            if (ccos.isSupport(context)) {
                platforms.add(ccos);
            }

            // AOSP is added unconditionally and last, so the list always holds at least one
            // platform after init.
            platforms.add(new AospPlatform());

            for (IPlatform platform : platforms) {
                if (ModuleRegistry.isEnabled()) {
                    Log.d("SAL", "support SAL platform : " + platform.getName(context));
                }
                // A platform whose factory came back null stays in the list, and getFactory tries
                // it again on each module request.
                SalManager.initFactory(platform, context);
            }

            initialized.set(true);
        }

        // The logged time starts before the lock, so it includes any wait for initLock.
        if (ModuleRegistry.isEnabled()) {
            Log.d("SAL", "init SAL cost : " + (SystemClock.uptimeMillis() - start) + "ms");
            Log.d("SAL", "SAL platform size=" + platforms.size());
        }
    }

    public static <T extends IModule> T getModule(Context context, Class<T> c) {
        if (!initialized.get()) {
            init(context);
        }

        synchronized (initLock) {
            if (!initialized.get()) {
                if (ModuleRegistry.isEnabled()) {
                    Log.d("SAL", "delay init now..");
                }
                // Calling init while holding initLock works because Java monitors are reentrant.
                init(context);
            }

            IModule module = modules.get(c);
            // Once a class is cached, factories are not asked again, so the platforms' answers are
            // fixed after the first request for that class.
            if (module == null) {
                List<PlatformModule> platformModuleList = new ArrayList<>();
                for (IPlatform platform : platforms) {
                    ISalFactory factory = getFactory(platform, context);
                    if (factory != null) {
                        IModule factoryModule = factory.getModule(context, c);
                        if (ModuleRegistry.isEnabled()) {
                            Log.d("SAL", "factory " + factory + ", get module ret : " + factoryModule);
                        }

                        if (factoryModule != null) {
                            platformModuleList.add(new PlatformModule(platform.getName(context), factoryModule));
                        } else {
                            if (ModuleRegistry.isEnabled()) {
                                Log.d("SAL", "factory " + factory + ", not find module : " + c);
                            }
                        }
                    } else {
                        if (ModuleRegistry.isEnabled()) {
                            Log.d("SAL", "SAL platform not contains such factory, platform=" + platform.getName(context) + ", c=" + c);
                        }
                    }
                }

                // Example: if the plugin and AOSP factories return a module but CCOS returns null,
                // the array holds two entries, plugin first.
                PlatformModule[] platformModules = new PlatformModule[
                        platformModuleList.size()];
                for (int i = 0, size = platformModuleList.size(); i < size; i++) {
                    platformModules[i] = platformModuleList.get(i);
                }
                // The combiner is built and cached even when no platform supplied the module,
                // leaving an empty array.
                module = new ModuleCombiner<>(c, platformModules).build();
                modules.put(c, module);
            }

            // The instance check guards the unchecked cast; a result not implementing c yields
            // null.
            if (module != null && c.isInstance(module)) {
                return (T) module;
            } else {
                return null;
            }
        }
    }

    /**
     * Only non-null factories are cached, so a missing factory is requested again on each lookup.
     */
    public static ISalFactory initFactory(IPlatform platform, Context context) {
        ISalFactory factory = platform.getFactory(context);
        if (ModuleRegistry.isEnabled()) {
            Log.d("SAL", "initFactory, platform=" + platform.getName(context) + ", factory=" + factory);
        }
        if (factory != null) {
            platformFactories.put(platform, factory);
        }
        return factory;
    }

    public static ISalFactory getFactory(IPlatform platform, Context context) {
        ISalFactory factory = platformFactories.get(platform);
        if (factory != null) {
            return factory;
        }

        return initFactory(platform, context);
    }
}
