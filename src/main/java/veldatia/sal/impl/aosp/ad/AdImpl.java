/*
 * Reports no ad capability on this platform: every query (drawing UI, image ads, video ads,
 * skipping) answers false, and the constructor ignores its context.
 */
package veldatia.sal.impl.aosp.ad;

import android.content.Context;

import veldatia.sal.ad.BaseAD;

public class AdImpl extends BaseAD {
    public AdImpl(Context context) {

    }

    @Override
    public boolean isDeviceSupportDrawUI() {
        return false;
    }

    @Override
    public boolean isSupportImageAd() {
        return false;
    }

    @Override
    public boolean isSupportVideoAd() {
        return false;
    }

    @Override
    public boolean isDeviceSupportSkip() {
        return false;
    }

}
