/*
 * Receives exposed containers with their positions as parallel lists.
 */
package com.rentator.presenter;

import com.rentator.model.Container;

import java.util.List;

public interface OnPanelExposureListener {
    void panelExposureListener(List<Container> container, List<Integer> position);
}
