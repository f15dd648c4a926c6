package veldatia.sal.impl.ccos.tv;

import android.content.Context;

import veldatia.sal.tv.BaseTv;

/**
 * CCOS TV module: no TV calls are wired here, so it keeps the BaseTv answers.
 */
public class TvImpl extends BaseTv {
    public TvImpl(Context context) {
    }
}
