// Stand-in for the TV-system setting query (compat.platform.api.setting.SetDataQuery); the TV settings service is a system app that is not here.
package compat.platform.api.setting;

import android.os.Bundle;

import com.elraro.system.data.TCInfoSetData;
import com.elraro.system.data.TCSetData;

import base.system.api.util.SystemBundleUtil;

public class SetDataQuery {
    /** The TV setting of this name, or null when the service has none. */
    public static TCSetData query(String type) {
        Bundle reply = new Bundle();
        SystemBundleUtil.putRequest(reply, "SETTING", type, null, false);
        String value = SystemBundleUtil.getValue(reply, String.class);
        if (value == null) {
            return null;
        }
        TCInfoSetData data = new TCInfoSetData();
        data.setName(type);
        data.setCurrent(value);
        return data;
    }
}
