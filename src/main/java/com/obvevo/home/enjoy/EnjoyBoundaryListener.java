/*
 * Callbacks for a view whose focus reaches an outer edge; a true return consumes the key.
 */
package com.obvevo.home.enjoy;

import android.view.View;

public interface EnjoyBoundaryListener {

    boolean onRightBoundary(View v);

    boolean onLeftBoundary(View v);

    boolean onTopBoundary(View v);

    boolean onBottomBoundary(View v);

    boolean onTopWindowVisibleChange(View v, boolean isVisible);
}
