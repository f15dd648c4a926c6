/*
 * Holds only a listener interface that receives loaded NavigateData together with three boolean
 * flags describing how it was loaded.
 */
package com.obvevo.home.main.modle;

import com.obvevo.home.navigate.old.NavigateData;

public class HomeMainModle {
    public interface OnMainDataListener {

        void onNavigateDataLoaded(NavigateData data, boolean isAutoSelectfirst, boolean isFromCache, boolean isMemoryChange);

    }
}
