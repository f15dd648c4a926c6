/*
 * Shows a placeholder no-content view as this presenter's view. The view is built once in the
 * constructor, getView returns it, and setContainer sizes it to the container. All four lifecycle
 * callbacks are empty.
 */
package com.obvevo.home.ui.personal.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obvevo.home.ui.personal.common.CommonNoContentView;
import com.rentator.model.Container;
import com.rentator.presenter.Presenter;

public class EmptyPresenter extends Presenter {
    public static final String TYPE = "Empty";
    public CommonNoContentView noContentView;

    public EmptyPresenter(Context context) {
        super(context);
        noContentView = new CommonNoContentView(mContext);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public View getView() {
        return noContentView;
    }

    @Override
    public void setContainer(Container c) {
        super.setContainer(c);
        // The view takes the container's exact width and height and is centred in a FrameLayout
        // parent; c must be non-null, because its fields are read after the superclass call.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(c.width, c.height, Gravity.CENTER);
        noContentView.setSizeParams(layoutParams);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
