package veldatia.sal.impl.ccos.click;

import android.content.Context;

/**
 * CCOS starts click targets the same way as AOSP.
 */
public class ClickEventImpl extends veldatia.sal.impl.aosp.click.ClickEventImpl {
    public ClickEventImpl(Context context) {
        super(context);
    }
}
