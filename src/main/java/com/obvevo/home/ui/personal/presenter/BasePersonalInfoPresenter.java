/*
 * Base presenter for a personal-info page section. It owns a CommonInfoLayout and an
 * IPersonalPresenter, both made by subclass factory methods, and links them. It then relays show
 * and hide, container data and boundary navigation to the layout.
 */
package com.obvevo.home.ui.personal.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.obvevo.home.ui.personal.CommonInfoLayout;
import com.rentator.model.Container;
import com.rentator.presenter.Presenter;
import com.galbera.baseplugin.OnBoundaryListener;

public abstract class BasePersonalInfoPresenter extends Presenter implements OnBoundaryListener {

    public CommonInfoLayout infoLayout;
    public IPersonalPresenter mIPresenter;

    public BasePersonalInfoPresenter(Context context) {
        super(context);
        // Both factories run inside this constructor, before subclass field initializers, so they
        // must not depend on subclass fields; the layout is made first because the presenter is
        // then handed to it.
        infoLayout = createInfoLayout();
        mIPresenter = createPersonalPresenter();
        infoLayout.setPresenter(mIPresenter);
    }


    @Override
    public boolean onTopItemFocus(int position, boolean gainFocus) {
        return false;
    }

    public abstract IPersonalPresenter createPersonalPresenter();

    public abstract CommonInfoLayout createInfoLayout();

    @Override
    public View getTopFirstView() {
        // Offers no top view while the layout cannot take focus.
        if (infoLayout != null && infoLayout.isFocusable()) {
            return infoLayout.getmTopFirstView();
        }
        return null;
    }

    @Override
    public boolean onDownBoundary(int position, View currentView) {
        if (mBoundaryListener != null) {
            // Forwards the layout's down-boundary event to the outer listener, dropping the
            // position and passing no next view; returns false when no listener is registered.
            return mBoundaryListener.onDownBoundary(currentView, null, 0);
        }
        return false;
    }

    @Override
    public boolean onItemOnKeyEvent(View view, int position, KeyEvent event) {
        return false;
    }

    @Override
    public void onLayoutHide(boolean isForceHide) {
        super.onLayoutHide(isForceHide);
        if (infoLayout != null) {
            infoLayout.onHidden();
        }
    }

    @Override
    public void onLayoutShow() {
        super.onLayoutShow();
        if (infoLayout != null) {
            infoLayout.onShow();
        }
    }

    @Override
    public void setContainer(Container container) {
        super.setContainer(container);
        if (infoLayout != null) {
            // The container's extra value is handed to the layout as the author id.
            infoLayout.setAuthorId(container.extra);
        }
    }

    @Override
    public void setOnBoundaryListener(com.rentator.presenter.OnBoundaryListener listener) {
        super.setOnBoundaryListener(listener);
        if (infoLayout != null) {
            // Registers this presenter, not the given listener, with the layout, so layout
            // boundary events pass through onDownBoundary first.
            infoLayout.setOnBoundaryListener(this);
        }
    }
}
