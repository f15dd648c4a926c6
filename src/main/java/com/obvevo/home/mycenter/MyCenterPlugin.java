/*
 * A home-page plugin for the user center. It merges the container it is given with panels built
 * locally by MyCenterLocalPresenter and refreshes when the account or the local data changes. The
 * constructor registers the plugin as the presenter's callback and as an account observer, and
 * onDestroy undoes both. needsRefresh is set by hide, pause and destroy, and onLayoutShow uses it
 * up by asking the presenter for user info. The presenter answers through the two onLocalPresenter
 * callbacks, which run on the main thread and restore focus after a 100 ms delay. focusedView
 * remembers the last focused view for obtainFocus.
 */
package com.obvevo.home.mycenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import home.helper.MainThreadRunner;
import app.core.main.account.AccountManager;
import app.ui.CsLogger;

import com.obvevo.home.mycenter.presenter.MyCenterLocalPresenter;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.observer.AccountObserver;
import com.rentator.model.Container;
import com.rentator.presenter.ExpanderPresenter;
import com.rentator.presenter.IPresenter;
import com.galbera.MajorPlugin;

import java.util.List;

public class MyCenterPlugin extends MajorPlugin implements MyCenterLocalPresenter.onLocalPresenterCallback, AccountObserver {
    
    /**
     * 是否需要刷新
     */
    public boolean needsRefresh = true;
    
    /**
     * The last view reported as gaining focus in focusChange; it is cleared on hide, back and
     * destroy.
     */
    public View focusedView;
    
    public MyCenterLocalPresenter localPresenter;
    
    /**
     * Set by obtainFocus and cleared by onLayoutHide. It decides whether a full container update
     * also moves focus to the first view.
     */
    public boolean focusRequested = false;
    
    public MyCenterPlugin(Context context) {
        CsLogger.i("MyCenterPlugin", "MyCenterPlugin");
        localPresenter = new MyCenterLocalPresenter(context);
        localPresenter.setCallback(this);
        // This registration is paired with removeAccountObserver in onDestroy.
        AccountManager.addAccountObserver(this);
    }
    
    @Override
    public void refreshPlugin(Container data, boolean isFrombackToFirst) {
        CsLogger.d("MyCenterPlugin", "refreshPlugin container = " + data);
        if (data == null || data.contents == null || data.contents.size() < 1) {
            data = localPresenter.getAllPanelContainer();
        } else {
            if (!hasFunctionPanel(data)) {
                data.contents.addAll(localPresenter.getAllPanelContainer().contents);
                localPresenter.setContainer(data);
            }
        }
        super.refreshPlugin(data, isFrombackToFirst);
    }
    
    /**
     * Returns true for a null or empty container, which means nothing is appended. Only top-level
     * contents are checked, by comparing each content id with the panel_function enum name.
     */
    public final boolean hasFunctionPanel(Container data) {
        if (data == null || data.contents == null || data.contents.size() < 1) {
            return true;
        }
        for (Container content : data.contents) {
            if (TextUtils.equals(MyCenterLocalContainer.LOCAL_PANEL_TYPE.panel_function.toString(), content.id)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public View getTopFirstView() {
        CsLogger.d("MyCenterPlugin", "getTopFirstView isLogin = " + AccountManager.isThirdPartyLogin());
        return super.getTopFirstView();
    }
    
    @Override
    public boolean obtainFocus() {
        // Set even when the remembered view takes focus.
        focusRequested = true;
        if (focusedView != null) {
            // Uses the requestFocus result of the remembered view; without one, the parent
            // plugin's behaviour decides.
            return focusedView.requestFocus();
        }
        return super.obtainFocus();
    }
    
    @Override
    public void focusChange(View view, boolean isLoseFocus, List<Container> pageIds, List<Integer> panelIndexs) {
        // Only focus gains are recorded, so losing focus keeps the previous view remembered.
        if (!isLoseFocus) {
            focusedView = view;
        }
        super.focusChange(view, isLoseFocus, pageIds, panelIndexs);
    }
    
    @Override
    public void onLocalPresenterUpdataContainer(final Container panel) {
        CsLogger.d("MyCenterPlugin", "onLocalPresenterUpdataContainer");
        // The presenter's callback may arrive on any thread, so the refresh and all view work are
        // posted to the main thread.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                refreshPlugin(panel, true);
                
                if (focusRequested) {
                    // Focus moves to the plugin's first view only if obtainFocus was called since
                    // the last hide, and only 100 ms after the refresh.
                    mMainPresenter.getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View firstView = getTopFirstView();
                            if (firstView != null) {
                                firstView.requestFocus();
                            }
                        }
                    }, 100);
                }
            }
        });
    }
    
    @Override
    public void onLocalPresenterUpdatePanel(final int panel_index) {
        CsLogger.i("MyCenterPlugin", "onLocalPresenterUpdatePanel ---panel_index = " + panel_index);
        
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // These casts require mMainPresenter to be an ExpanderPresenter and its view a
                // RecyclerView with an adapter.
                final IPresenter presenter = ((ExpanderPresenter) mMainPresenter).getFocusedPresenter();
                CsLogger.d("MyCenterPlugin", "onLocalPresenterUpdatePanel getLastPanelFocusView panelPresenter = " + presenter);
                if (presenter != null) {
                    int i = presenter.getPosition();
                    // The plugin refresh callback fires only when the focused panel is the one
                    // that was updated.
                    if (i == panel_index) {
                        if (mCallback != null) {
                            mCallback.onStartRefreshHomePlugin(MyCenterPlugin.this);
                        }
                    }
                }
                ((RecyclerView) mMainPresenter.getView()).getAdapter().notifyItemChanged(panel_index);
                
                mMainPresenter.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checks again after 100 ms whether the focused panel still sits at the
                        // updated index. If so, focus goes to that panel's first view, or else the
                        // plugin's first view. Any exception during this step is printed and
                        // swallowed.
                        try {
                            if (presenter != null) {
                                int i = presenter.getPosition();
                                if (i == panel_index) {
                                    CsLogger.d("MyCenterPlugin",
                                            "onLocalPresenterUpdatePanel LastFocusView panel position = " + presenter.getPosition());
                                    View view = presenter.getTopFirstView();
                                    CsLogger.d("MyCenterPlugin", "onLocalPresenterUpdatePanel panel getTopFirstView view = " + view);
                                    if (view == null) {
                                        view = getTopFirstView();
                                    }
                                    CsLogger.d("MyCenterPlugin", "onLocalPresenterUpdatePanel plugin getTopFirstView view = " + view);
                                    if (view != null) {
                                        view.requestFocus();
                                        return;
                                    }
                                }
                            }
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
                
            }
        });
    }
    
    @Override
    public void userChange(BaseAccountInfo userAccount) {
        CsLogger.i("MyCenterPlugin", "userChange----isLogin = " + AccountManager.isThirdPartyLogin());
        // Every account change requests user info, whatever the state of needsRefresh.
        localPresenter.requestUserInfo();
    }
    
    
    @Override
    public void initUI() {
        CsLogger.d("MyCenterPlugin", "initUI");
        super.initUI();
    }
    
    @Override
    public void onLayoutShow() {
        CsLogger.d("MyCenterPlugin", "onLayoutShow --- " + needsRefresh);
        // For example, after a hide and then a show, user info is requested once and the flag
        // resets. A second show with no hide or pause in between skips the request.
        if (needsRefresh) {
            if (localPresenter != null) {
                localPresenter.requestUserInfo();
            }
        }
        needsRefresh = false;
        super.onLayoutShow();
    }
    
    @Override
    public void onLayoutHide(boolean isPreviewing) {
        CsLogger.d("MyCenterPlugin", "onLayoutHide");
        // Hiding resets all focus state and marks the next show for a refresh.
        focusRequested = false;
        needsRefresh = true;
        focusedView = null;
        super.onLayoutHide(isPreviewing);
    }
    
    @Override
    public void onPause() {
        CsLogger.d("MyCenterPlugin", "onPause");
        // A pause also marks the next show for a user info request.
        needsRefresh = true;
        super.onPause();
    }
    
    
    @Override
    public void onDestroy() {
        CsLogger.i("MyCenterPlugin", "onDestroy");
        needsRefresh = true;
        focusedView = null;
        AccountManager.removeAccountObserver(this);
        if (localPresenter != null) {
            // The callback is detached before release, so no update reaches this plugin after it
            // is destroyed.
            localPresenter.setCallback(null);
            localPresenter.release();
        }
        super.onDestroy();
    }
    
    
    @Override
    public boolean onLayoutBack() {
        // Clearing the remembered view makes the next obtainFocus fall back to the parent plugin.
        focusedView = null;
        return super.onLayoutBack();
    }
}
