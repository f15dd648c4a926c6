package veldatia.sal.platform;

import android.content.Context;

import veldatia.sal.ISalFactory;

/**
 * A system platform (AOSP, CCOS, plug-in) that SalManager asks for modules.
 */
public interface IPlatform {
    boolean isSupport(Context context);

    ISalFactory getFactory(Context context);

    String getName(Context context);
}
