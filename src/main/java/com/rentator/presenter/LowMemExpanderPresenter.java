package com.rentator.presenter;

/**
 * Scroll-change callback carrying two int values.
 */
public interface LowMemExpanderPresenter$OnScrollChangedListener {
    void onScrollChanged(int dx, int dy);
}
