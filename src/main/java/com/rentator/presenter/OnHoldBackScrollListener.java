/*
 * Reports whether scrolling is held back for a given tag.
 */
package com.rentator.presenter;

public interface OnHoldBackScrollListener {
    void onHoldBackScroll(String tag, boolean isScroll);
}
