package veldatia.sal.impl.ccos.virtualinput;

import android.content.Context;

import veldatia.sal.virtualinput.BaseVirtualInputApi;

/**
 * CCOS virtual input module: no input calls are wired here, so it keeps the base answers.
 */
public class VirtualInputImpl extends BaseVirtualInputApi {
    public VirtualInputImpl(Context context) {
    }
}
