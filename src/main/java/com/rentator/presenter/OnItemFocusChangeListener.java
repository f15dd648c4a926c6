/*
 * Reports focus gained or lost with parallel lists of containers and positions.
 */
package com.rentator.presenter;

import android.view.View;

import com.rentator.model.Container;

import java.util.List;

public interface OnItemFocusChangeListener {
    void focusChange(View view, boolean hasFocus, List<Container> container, List<Integer> position);
}
