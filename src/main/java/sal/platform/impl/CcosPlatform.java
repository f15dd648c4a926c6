/*
 * The CCOS platform entry applies when a version file exists in either of two vendor locations. It
 * has the fixed name CCOS and creates a new CcosSalFactory on each getFactory call.
 */
package sal.platform.impl;

import android.content.Context;

import java.io.File;

import veldatia.sal.ISalFactory;
import veldatia.sal.impl.ccos.CcosSalFactory;
import veldatia.sal.platform.IPlatform;

public class CcosPlatform implements IPlatform {

    public CcosPlatform(){}

    @Override
    public ISalFactory getFactory(Context context) {
        return new CcosSalFactory();
    }

    @Override
    public boolean isSupport(Context context) {
        File vendorVersionFile = new File("/vendor/ElraroVersion");
        return vendorVersionFile.exists() || new File("/system/vendor/ElraroVersion").exists();
    }

    @Override
    public String getName(Context context) {
        return "CCOS";
    }
}
