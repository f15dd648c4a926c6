/*
 * Shows the signed-in user's own info panel and keeps it in step with account changes. The
 * constructor registers the presenter as an account observer and onDestroy unregisters it, so an
 * instance keeps receiving userChange calls until it is destroyed. Boundary key events from the
 * info layout come back here and are passed on to the listener given to setOnBoundaryListener.
 * When no listener is set they return false, so the key is not consumed. Loading, result and most
 * lifecycle callbacks are accepted but do nothing.
 */
package com.obvevo.home.ui.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.core.main.account.AccountManager;
import app.personal.presenter.BririRelPersonalPresenter;
import home.helper.MainThreadRunner;

import com.obvevo.home.ui.personal.listener.IPersonalView;
import com.obvevo.home.ui.personal.presenter.BasePersonalInfoPresenter;
import com.obvevo.home.ui.personal.presenter.IPersonalPresenter;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.observer.AccountObserver;
import com.galbera.baseplugin.OnBoundaryListener;

public class OneselfInfoPresenter extends BasePersonalInfoPresenter implements OnBoundaryListener, IPersonalView, AccountObserver {
    public static final String TYPE = "TYPE_PERSONALINFO";
    /**
     * Last access token seen by userChange. It starts null, so the first non-null token always
     * counts as a change.
     */
    public String lastUserId;
    public OneselfInfoPresenter(Context context) {
        super(context);
        AccountManager.addAccountObserver(this);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public IPersonalPresenter createPersonalPresenter() {
        return new BririRelPersonalPresenter(this);
    }

    @Override
    public CommonInfoLayout createInfoLayout() {
        // Builds the layout with mode 0, where the presenter for other users passes 1.
        return new CommonInfoLayout(mContext, 0);
    }

    @Override
    public View getTopFirstView() {
        // Returns null when the layout is missing or not focusable, so callers get no view to move
        // focus into.
        return infoLayout != null && infoLayout.isFocusable() ? infoLayout.getmTopFirstView() : null ;
    }

    @Override
    public View getView() {
        return infoLayout;
    }

    @Override
    public void onDestroy() {
        AccountManager.removeAccountObserver(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onFailed(Throwable e) {

    }

    @Override
    public void onSuccessed(Object object) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean onItemOnKeyEvent(View view, int key, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onTopItemFocus(int order, boolean isWeather) {
        return false;
    }

    @Override
    public boolean onDownBoundary(int order, View view) {
        // The order is dropped. The view is passed on with a null second argument and 0, and the
        // same shape is used for all four directions.
        return mBoundaryListener!=null ? mBoundaryListener.onDownBoundary(view, null, 0) : false;
    }

    @Override
    public boolean onLeftBoundary(int order, View view) {
        return mBoundaryListener!=null ? mBoundaryListener.onLeftBoundary(view, null, 0) : false;
    }

    @Override
    public boolean onRightBoundary(int order, View view) {
        return mBoundaryListener!=null ? mBoundaryListener.onRightBoundary(view, null, 0) : false;
    }

    @Override
    public boolean onTopBoundary(int order, View view) {
        return mBoundaryListener!=null ? mBoundaryListener.onTopBoundary(view, null, 0) : false;
    }

    @Override
    public void setOnBoundaryListener(com.rentator.presenter.OnBoundaryListener mBoundaryListener) {
        super.setOnBoundaryListener(mBoundaryListener);
        // The layout is registered only if it already exists. A layout created later does not
        // report boundaries here until this is called again.
        if(infoLayout!=null){
            infoLayout.setOnBoundaryListener(this);
        }
    }

    @Override
    public void userChange(BaseAccountInfo baseAccountInfo) {
        // The access token is what gets compared, so any change of token counts as a user change,
        // even a new token for the same account.
        String userId = AccountManager.getAccessToken();
        if(!TextUtils.equals(userId, lastUserId)) {
            if (infoLayout != null) {
                // The login state is posted to the main thread, so the view is updated there
                // whatever thread delivers the callback.
                MainThreadRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        infoLayout.setIsLogin(AccountManager.isThirdPartyLogin());
                    }
                });
            }
            // The token is recorded even when there is no layout, so a layout created afterwards
            // does not get this change.
            lastUserId = userId;
        }
    }
}
