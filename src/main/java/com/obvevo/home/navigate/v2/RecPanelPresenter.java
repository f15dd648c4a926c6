/*
 * PanelPresenter subclass that passes its Context to the parent and exposes the TYPE key
 * "Rec_Panel".
 */
package com.obvevo.home.navigate.v2;

import android.content.Context;

import com.rentator.presenter.PanelPresenter;

public class RecPanelPresenter extends PanelPresenter{
    public static final String TYPE = "Rec_Panel";
    public RecPanelPresenter(Context context) {
        super(context);
    }

}
