package veldatia.sal;

import android.content.Context;

/**
 * Gives a platform's module for an interface class, or null when the platform has none.
 */
public interface ISalFactory {
    IModule getModule(Context context, Class<? extends IModule> c);
}
