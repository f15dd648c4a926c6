/*
 * Holds a registry that maps module interface classes to their implementations. A subclass fills
 * it in initModules during construction, and callers query it by class afterwards. The constructor
 * turns the context into the application context before calling initModules.
 */
package veldatia.sal;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseSalModules implements Serializable {

    public final Map<Class<? extends IModule>, IModule> modules = new HashMap<>();

    public Context context;

    public BaseSalModules(Context context) {
        Log.d("SAL", "new sal modules, context=" + context + ", modules=" + this);
        if (context == null) {
            throw new IllegalArgumentException("init sal context cannot be null.");
        }
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        // This runs before any subclass field initializer or constructor body, so subclass fields
        // are still unset here; implementations should use the parameter instead.
        initModules(this.context);
    }

    public final void register(Class<? extends IModule> cls, IModule module) {
        // Registering the same class again replaces the earlier implementation.
        modules.put(cls, module);
    }

    public abstract void initModules(Context context);

    public IModule getModule(Class<? extends IModule> cls) {
        // Returns null for a class that was never registered.
        return modules.get(cls);
    }

    public Set<Class<? extends IModule>> getModulesKeyset() {
        return modules.keySet();
    }
}
