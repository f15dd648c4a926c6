/*
 * Callback that NoNetView invokes to retry loading once online.
 */
package com.obvevo.home.ui.nonet;

public interface NoNetRefreshListener {
    void NoNetRefresh();

}
