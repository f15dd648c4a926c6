/*
 * Callback for account changes; the shown implementations both handle a null account.
 */
package com.obvevo.movie.account.observer;

import com.obvevo.movie.account.model.BaseAccountInfo;

/**
 * 帐号变化的观察者
 */
public interface AccountObserver {

    void userChange(BaseAccountInfo accountInfo);
}
