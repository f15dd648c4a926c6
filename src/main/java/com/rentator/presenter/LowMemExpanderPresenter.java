/*
 * Holds only a listener type that receives scroll offsets dx and dy.
 */
package com.rentator.presenter;

public class LowMemExpanderPresenter {
    public interface OnScrollChangedListener {
        void onScrollChanged(int dx, int dy);
    }
}
