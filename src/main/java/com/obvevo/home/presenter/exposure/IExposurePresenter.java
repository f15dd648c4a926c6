/*
 * Declares a listener for panels becoming exposed, given containers and index positions within a
 * page, with an overload that also takes extra string parameters.
 */
package com.obvevo.home.presenter.exposure;

import android.content.Context;

import com.rentator.model.Container;

import java.util.List;
import java.util.Map;

public interface IExposurePresenter {
    void panelExposureListener(Context context, List<Container> containers, List<Integer> indexes, String pageId);

    void panelExposureListener(Context context, List<Container> containers, List<Integer> indexes, String pageId, Map<String, String> extParam);
}
