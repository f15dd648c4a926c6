// Stand-in for the TV-system boot-path API (com.obbetia.framework.impl.BootPathSystemApiImpl); the TV system service is a system app that is not here.
package com.obbetia.framework.impl;

import android.content.Context;
import android.os.Bundle;

import com.obbetia.framework.data.Mode;

import app.system.api.impl.IpcSystemApiImpl;
import base.system.api.util.SystemBundleUtil;
import shared.framework.system.api.ISystemApi;

/**
 * Sends system settings to the TV system service; false when the service does not take them.
 * The other calls answer as the IPC implementation does.
 */
public class BootPathSystemApiImpl extends IpcSystemApiImpl implements ISystemApi {

    public BootPathSystemApiImpl(Context context) {
        super(context, null);
        SystemBundleUtil.init(context);
    }

    @Override
    public boolean setMode(Mode mode) {
        Bundle extra = new Bundle();
        extra.putInt("mode", mode.id);
        Bundle reply = new Bundle();
        SystemBundleUtil.putRequest(reply, "COMMON", "ContentSceneMode", extra, true);
        return SystemBundleUtil.isSuccess(reply);
    }
}
