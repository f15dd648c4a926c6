/*
 * Contract for an overlay view that can be shown, hidden and animated, and can report on its
 * animation.
 */
package com.galbera.theme.view;

import android.view.View;

public interface IForegroundView {
    void show();

    void hide();

    void startAnim();

    void stopAnim();

    boolean isExecuteAnim();

    View getView();
}
