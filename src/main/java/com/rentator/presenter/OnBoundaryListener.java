/*
 * Notified when focus reaches an edge of a container's view; PanelPresenter returns the parent
 * listener's boolean to its own caller.
 */
package com.rentator.presenter;

import android.view.View;

import com.rentator.model.Container;

public interface OnBoundaryListener {
    boolean onDownBoundary(View view, Container container, int position);

    boolean onLeftBoundary(View view, Container container, int position);

    boolean onRightBoundary(View view, Container container, int position);

    boolean onTopBoundary(View view, Container container, int position);

    boolean onTopItemFocus(boolean isTopItem);
}
