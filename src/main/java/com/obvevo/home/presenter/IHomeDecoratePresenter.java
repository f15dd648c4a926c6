/*
 * Declares creating a movie logo view and destroying the presenter.
 */
package com.obvevo.home.presenter;

import android.view.View;

public interface IHomeDecoratePresenter {
    void destroy();

    View initMovieLogo(int i);
}
