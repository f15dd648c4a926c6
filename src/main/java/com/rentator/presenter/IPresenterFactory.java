/*
 * Builds a presenter from a type string and a Context.
 */
package com.rentator.presenter;

import android.content.Context;

public interface IPresenterFactory {
    IPresenter createPresenter(String typeString, Context context);
}
