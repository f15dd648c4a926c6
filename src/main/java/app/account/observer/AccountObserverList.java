/*
 * Holds AccountObserver instances under the object's lock. Adding rejects null and skips
 * duplicates. notifyUserChange copies the list under the lock and then calls each userChange
 * outside it, so an observer may add or remove observers while being notified.
 */
package app.account.observer;

import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.observer.AccountObserver;

import java.util.ArrayList;
import java.util.List;

public class AccountObserverList {
    public List<AccountObserver> observers = new ArrayList<>();

    public void addObserver(AccountObserver observer) {
        if (observer == null) {
            throw new NullPointerException("AccountObserver == null");
        }

        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public synchronized void removeObserver(AccountObserver observer) {
        observers.remove(observer);
    }

    public synchronized void clear() {
        observers.clear();
    }

    public void notifyUserChange(BaseAccountInfo userInfo) {
        // This unlocked size check is only a fast exit when nothing is registered.
        if (observers.size() <= 0) {
            return;
        }

        AccountObserver[] obArray;
        synchronized (this) {
            final int size = observers.size();
            obArray = new AccountObserver[size];
            observers.toArray(obArray);
        }

        for (AccountObserver observer : obArray) {
            if (observer != null) {
                observer.userChange(userInfo);
            }
        }
    }
}
