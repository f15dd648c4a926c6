/*
 * Receives either the loaded MiteZaData list or the failure's throwable.
 */
package com.obvevo.home.ui.miteza.model;

import java.util.List;

public interface MiteZaDataCallback {
    void error(Throwable throwable);

    void dataLoaded(List<MiteZaData> data);
}
