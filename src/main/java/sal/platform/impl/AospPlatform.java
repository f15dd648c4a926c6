/*
 * Fallback platform that every device supports, named AOSP, which creates a new AospSalFactory on
 * each getFactory call.
 */
package sal.platform.impl;

import android.content.Context;

import veldatia.sal.ISalFactory;
import veldatia.sal.impl.aosp.AospSalFactory;
import veldatia.sal.platform.IPlatform;

public class AospPlatform implements IPlatform {

    @Override
    public boolean isSupport(Context context) {
        return true;
    }

    @Override
    public ISalFactory getFactory(Context context) {
        return new AospSalFactory();
    }

    @Override
    public String getName(Context context) {
        return "AOSP";
    }
}
