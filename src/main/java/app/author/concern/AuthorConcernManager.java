/*
 * Batches follow-status lookups for authors: callers register a callback per author, and calls
 * that arrive close together are merged into one multi-author request sent from the main thread.
 * addConcern appends, under the instance lock, to ids and pendingAccounts, which stay
 * index-aligned, and to callbacksByAuthor, then reschedules refreshRunnable. The runnable
 * snapshots ids and sends them. The reply calls each listed author's callbacks with its follow
 * flag and then removes the snapshotted entries.
 */
package app.author.concern;

import android.os.Handler;
import android.os.Looper;

import app.core.main.account.AccountManager;
import app.cheese.base.CheeseLog;
import app.personal.callback.PersonalHttp;

import com.obvevo.home.ui.reference.author.model.AuthorConcernCallback;
import com.obvevo.home.ui.reference.author.model.MultiAuthorConcernData;
import com.obvevo.movie.webservice.MediaHttpCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorConcernManager {

    /**
     * Created when the class loads; the private constructor keeps it the only instance, so all
     * callers share one queue.
     */
    private static AuthorConcernManager instance = new AuthorConcernManager();

    /**
     * Entry i belongs to the account at index i of pendingAccounts; one author may appear several
     * times.
     */
    private List<Integer> ids;
    private List<String> pendingAccounts;
    private Map<Integer, List<AuthorConcernCallback>> callbacksByAuthor;
    private Handler handler;

    public static AuthorConcernManager getInstance() {
        return instance;
    }

    private AuthorConcernManager() {
        ids = new ArrayList<>();
        pendingAccounts = new ArrayList<>();
        callbacksByAuthor = new HashMap<>();
        // Bound to the main looper, so the request starts on the main thread whichever thread
        // calls addConcern.
        handler = new Handler(Looper.getMainLooper());
    }

    // 多个对象批量请求关注状态，使用delayTask避免频繁发送请求
    public synchronized void addConcern(String accountId, int authorId, AuthorConcernCallback callback) {
        // An account that is already waiting is ignored, so its new callback is neither stored nor
        // called for this batch.
        if (pendingAccounts.contains(accountId)) {
            return;
        }
        CheeseLog.debug("AuthorReferenceConcern", "add " + authorId + " to concernMaps");
        if (callbacksByAuthor.get(authorId) == null) {
            List<AuthorConcernCallback> list = new ArrayList<>();
            list.add(callback);
            callbacksByAuthor.put(authorId, list);
        } else {
            callbacksByAuthor.get(authorId).add(callback);
        }
        ids.add(authorId);
        pendingAccounts.add(accountId);
        // Re-posting restarts the delay: three calls 50 ms apart give one request about 200 ms
        // after the third, carrying all three ids.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 200);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            List<Integer> sentIds;
            synchronized (AuthorConcernManager.this) {
                // Copied under the lock because addConcern may append to ids from another thread
                // while the request runs.
                sentIds = new ArrayList<>(ids);
            }
            PersonalHttp.getInstance().getIsFollowMulti(AccountManager.getAccessToken(), sentIds, authorCallback(sentIds));
        }
    };

    // Each request clears only what it sent, so a later batch stays queued.
    private MediaHttpCallBack<MultiAuthorConcernData> authorCallback(final List<Integer> sentIds) {
        return new MediaHttpCallBack<MultiAuthorConcernData>() {
            @Override
            public void onSuccess(String action, MultiAuthorConcernData data) {
                if (data.data != null && data.data.size() >= 0) {
                    for (MultiAuthorConcernData.AuthorMessage document : data.data) {
                        // Callbacks for authors missing from the reply are dropped without being
                        // called, because everything that was sent is cleared below.
                        if (callbacksByAuthor.get(document.authorAccountId) != null) {
                            for (AuthorConcernCallback callback : callbacksByAuthor.get(document.authorAccountId)) {
                                CheeseLog.debug("AuthorReferenceConcern", "callBack " + document.authorAccountId);
                                callback.success(document.follow);
                            }
                        }
                    }
                    // State sent in this request is cleared only on a successful reply. After onFailed
                    // the batch is kept and sent again once a new account is added.
                    synchronized (AuthorConcernManager.this) {
                        for (Integer id : sentIds) {
                            callbacksByAuthor.remove(id);
                        }
                        for (Integer id : sentIds) {
                            // Removing by first index, once per sent id, keeps both lists aligned:
                            // author 7 queued for two accounts is in sentIds twice, so both
                            // entries go.
                            int i = ids.indexOf(id);
                            if (i >= 0) {
                                ids.remove(i);
                                pendingAccounts.remove(i);
                            }
                        }
                    }
                } else {
                    CheeseLog.debug("AuthorReferenceConcern", "MutiAuthor callback error");
                }
            }

            @Override
            public void onFailed(String action, int errorCode, String msg) {

            }
        };
    }
}
