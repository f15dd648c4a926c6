/*
 * Behaves like BlockPresenter, except that createLayout installs a CircleBlockLayout as the
 * layout.
 */
package com.rentator.presenter;

import android.content.Context;

import com.rentator.view.circle.CircleBlockLayout;

public class CirclePresenter extends BlockPresenter{
    public CirclePresenter(Context context) {
        super(context);
    }

    @Override
    public void createLayout(Context context){
        layout = new CircleBlockLayout(context);
    }
}
