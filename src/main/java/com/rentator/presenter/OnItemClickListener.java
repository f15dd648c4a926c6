/*
 * Reports a click with parallel lists of containers and positions.
 */
package com.rentator.presenter;

import android.view.View;

import com.rentator.model.Container;

import java.util.List;

public interface OnItemClickListener {
    void click(View view, List<Container> container, List<Integer> position);
}
