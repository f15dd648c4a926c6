/*
 * Serves one account video list, whose kind is chosen by a page-type string, by sending each
 * request to one of seven loaders obtained through getInstance() and turning their callbacks into
 * OnListLoadListener events. setPageType, which the constructor calls, stores the type and clears
 * that loader's cache. loadFirstPage then requests a range starting at 0, and loadMore a range
 * starting at a caller-given index, both pageSize wide. First-page replies pass through the
 * *LoadListener fields, which report failed or empty results as onListLoadFail. Later pages pass
 * through the *MoreListener fields, which only log failures and drop empty pages. reloadCache also
 * removes play records locally and on the server in the background.
 */
package com.obvevo.movie.subpage.commonlist.modle;

import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import home.helper.BackgroundRunner;
import app.settings.record.RecordManager;
import app.network.AccountHttp;
import com.obvevo.movie.subpage.videolist.record.RecordBean;
import app.movie.dataloader.video.AccountVideoLoader;
import app.movie.dataloader.video.AccountCollectionLoader;
import app.movie.dataloader.video.AccountHistoryLoader;
import app.movie.dataloader.video.AccountFavoriteLoader;
import app.movie.dataloader.video.AccountVideoLoader2;
import app.movie.dataloader.video.AccountVideoAltLoader;
import app.movie.dataloader.video.AccountVideoThirdLoader;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsNRequestData;
import com.obvevo.movie.dataloader.base.NResultData;

public class ListModle {
    /**
     * The seven values that every if-chain below compares against with TextUtils.equals. COLLECT
     * maps to AccountCollectionLoader, LIKE to AccountVideoThirdLoader, HISTORY to
     * AccountFavoriteLoader, LEARNED to AccountVideoAltLoader, INTEREST to AccountVideoLoader2,
     * BORE to AccountVideoLoader and EVALUATE to AccountHistoryLoader. Any other string, null
     * included, matches no branch.
     */
    public static final String PAGE_TYPE_COLLECT = "my_collect";
    public static final String PAGE_TYPE_LIKE = "my_like";
    public static final String PAGE_TYPE_HISTORY = "my_history";
    public static final String PAGE_TYPE_LEARNED = "my_learned";
    public static final String PAGE_TYPE_INTEREST = "my_interest";
    public static final String PAGE_TYPE_BORE = "my_bore";
    public static final String PAGE_TYPE_EVALUATE = "my_evaluate";
    /**
     * Read at call time by every method and callback, so the loader, and the type reported to the
     * listener, follow the latest value, even for a request started before it changed.
     */
    public String pageType;
    /**
     * Width of every requested range: the first page asks for 0 to 24, and loadMore(24, …) asks
     * for 24 to 48.
     */
    public int pageSize = 24;
    /**
     * At most one receiver. Every callback checks it for null, so results that arrive while it is
     * null are dropped without notice.
     */
    public OnListLoadListener listener;

    /**
     * Because setPageType runs here, creating a model also clears the cache of the loader for its
     * type. Loaders come from getInstance(), so another holder of the same loader sees that cache
     * cleared too.
     */
    public ListModle(String pageTpye) {
        setPageType(pageTpye);
    }

    /**
     * Resets the history loader whatever the page type, then changes the record cache and the
     * server's play record on the IO thread. The reset happens at once on the calling thread, but
     * the cache change runs later, so a load started right after this call may still see entries
     * that are about to be removed.
     */
    public void reloadCache(boolean isClear, final String itemId) {
        AccountFavoriteLoader.getInstance().clearCache();
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                // isClear captured by the anonymous Runnable is read when the task runs. True
                // wipes every RecordBean row in the local database and then asks the server to
                // delete all play records.
                if (isClear) {
                    RecordManager.getInstance().db.deleteAll(RecordBean.class);
                    AccountHttp.getInstance().deleteAllPlayRecord();
                } else {
                    // Only the one entry keyed by itemId is removed, first from the local records
                    // and then from the server, in that order, on the same background task.
                    RecordManager.getInstance().deleteRecord(itemId);
                    AccountHttp.getInstance().deletePlayRecord(itemId);
                }
            }
        });
    }

    /**
     * An unknown type is still stored, but no cache is cleared, and later loadFirstPage and
     * loadMore calls send no request and fire no callback.
     */
    public void setPageType(final String pageType) {
        this.pageType = pageType;
        // The first test reads the parameter and the rest read the field. Both hold the same
        // value, since the field was assigned on the line before.
        if (TextUtils.equals(PAGE_TYPE_COLLECT, pageType)) {
            AccountCollectionLoader.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_LIKE, this.pageType)) {
            AccountVideoThirdLoader.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_HISTORY, this.pageType)) {
            AccountFavoriteLoader.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_LEARNED, this.pageType)) {
            AccountVideoAltLoader.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_INTEREST, this.pageType)) {
            AccountVideoLoader2.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_BORE, this.pageType)) {
            AccountVideoLoader.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_EVALUATE, this.pageType)) {
            AccountHistoryLoader.getInstance().clearCache();
        }
    }

    // The argument is not used; the current page type decides which loader is reset.
    public void cancelLoading(final String pageType) {
        // Uses the same type-to-loader mapping as setPageType but leaves pageType unchanged, so
        // the same loader is reset again. A type outside the constants resets nothing.
        if (TextUtils.equals(PAGE_TYPE_COLLECT, this.pageType)) {
            AccountCollectionLoader.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_LIKE, this.pageType)) {
            AccountVideoThirdLoader.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_HISTORY, this.pageType)) {
            AccountFavoriteLoader.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_LEARNED, this.pageType)) {
            AccountVideoAltLoader.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_INTEREST, this.pageType)) {
            AccountVideoLoader2.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_BORE, this.pageType)) {
            AccountVideoLoader.getInstance().clearCache();
        } else if (TextUtils.equals(PAGE_TYPE_EVALUATE, this.pageType)) {
            AccountHistoryLoader.getInstance().clearCache();
        }
    }

    /**
     * Replaces any earlier listener, so only the latest one gets callbacks, including those for
     * requests made before the swap. Passing null turns reporting off.
     */
    public void setListener(OnListLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Starts at index 0 and hands the loader the first-page listener for the current type. The
     * outcome arrives later as onListLoaded or onListLoadFail, not as a return value.
     */
    public void loadFirstPage(ItemData itemData) {
        if (TextUtils.equals(PAGE_TYPE_COLLECT, pageType)) {
            AccountCollectionLoader.getInstance().load(itemData, 0, 0 + pageSize, collectLoadListener);
        } else if (TextUtils.equals(PAGE_TYPE_LIKE, pageType)) {
            AccountVideoThirdLoader.getInstance().load(itemData, 0, 0 + pageSize, likeLoadListener);
        } else if (TextUtils.equals(PAGE_TYPE_HISTORY, pageType)) {
            AccountFavoriteLoader.getInstance().load(itemData, 0, 0 + pageSize, historyLoadListener);
        } else if (TextUtils.equals(PAGE_TYPE_LEARNED, pageType)) {
            AccountVideoAltLoader.getInstance().load(itemData, 0, 0 + pageSize, learnedLoadListener);
        } else if (TextUtils.equals(PAGE_TYPE_INTEREST, pageType)) {
            AccountVideoLoader2.getInstance().load(itemData, 0, 0 + pageSize, interestLoadListener);
        } else if (TextUtils.equals(PAGE_TYPE_BORE, pageType)) {
            AccountVideoLoader.getInstance().load(itemData, 0, 0 + pageSize, boreLoadListener);
        } else if (TextUtils.equals(PAGE_TYPE_EVALUATE, pageType)) {
            AccountHistoryLoader.getInstance().load(itemData, 0, 0 + pageSize, evaluateLoadListener);
        }
    }

    /**
     * idx is the start of the next range and is passed through unchanged. With idx 48 the loader
     * gets 48 and 72. Results come back only through onListLoadMore.
     */
    public void loadMore(int idx, ItemData itemData) {
        // Logs the page type on each call, even when it matches no branch and nothing is loaded.
        CheeseLog.log("ListModle", "loadMoreListData--mType-->" + pageType);
        if (TextUtils.equals(PAGE_TYPE_COLLECT, pageType)) {
            AccountCollectionLoader.getInstance().load(itemData, idx, idx + pageSize, collectMoreListener);
        } else if (TextUtils.equals(PAGE_TYPE_LIKE, pageType)) {
            AccountVideoThirdLoader.getInstance().load(itemData, idx, idx + pageSize, likeMoreListener);
        } else if (TextUtils.equals(PAGE_TYPE_HISTORY, pageType)) {
            AccountFavoriteLoader.getInstance().load(itemData, idx, idx + pageSize, historyMoreListener);
        } else if (TextUtils.equals(PAGE_TYPE_LEARNED, pageType)) {
            AccountVideoAltLoader.getInstance().load(itemData, idx, idx + pageSize, learnedMoreListener);
        } else if (TextUtils.equals(PAGE_TYPE_INTEREST, pageType)) {
            AccountVideoLoader2.getInstance().load(itemData, idx, idx + pageSize, interestMoreListener);
        } else if (TextUtils.equals(PAGE_TYPE_BORE, pageType)) {
            AccountVideoLoader.getInstance().load(itemData, idx, idx + pageSize, boreMoreListener);
        } else if (TextUtils.equals(PAGE_TYPE_EVALUATE, pageType)) {
            AccountHistoryLoader.getInstance().load(itemData, idx, idx + pageSize, evaluateMoreListener);
        }
    }

    /**
     * Callback contract for the owner of this model. A first page always ends in exactly one of
     * the first two methods. A later page calls the third only when it brings data.
     */
    public interface OnListLoadListener {
        /**
         * Fired only for a first page with a non-null, non-empty data list. The type passed is
         * pageType as it is when the reply arrives.
         */
        void onListLoaded(NResultData resultData, String pageTpye);

        /**
         * Fired for first-page loader failures and for first pages that are null or hold no items,
         * so an empty list and an error look the same here.
         */
        void onListLoadFail(String pageTpye);

        /**
         * Carries no page type, and nothing signals when a later page fails or comes back empty,
         * so a caller waiting on this callback can wait forever.
         */
        void onListLoadMore(NResultData resultData);
    }

    /**
     * First-page listener for AccountCollectionLoader. The loader's error code and message are
     * dropped, and only the page type goes on to the listener.
     */
    public AbsMovieDataLoader.DataLoaderListener collectLoadListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            // pageType is read now, not when load was called, so a setPageType in between reports
            // the new type for the old request.
            if (listener != null) {
                listener.onListLoadFail(pageType);
            }
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            // Null result, null list and zero items are all treated as a failure. Only a list with
            // at least one item reaches onListLoaded.
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                if (listener != null) {
                    listener.onListLoadFail(pageType);
                }
                return;
            }
            if (listener != null) {
                listener.onListLoaded(resultData, pageType);
            }
        }
    };

    /**
     * First-page listener for AccountVideoThirdLoader (PAGE_TYPE_LIKE). Its failure and
     * empty-result handling matches collectLoadListener.
     */
    public AbsMovieDataLoader.DataLoaderListener likeLoadListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            if (listener != null) {
                listener.onListLoadFail(pageType);
            }
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                if (listener != null) {
                    listener.onListLoadFail(pageType);
                }
                return;
            }
            if (listener != null) {
                listener.onListLoaded(resultData, pageType);
            }
        }
    };

    /**
     * First-page listener for AccountVideoAltLoader (PAGE_TYPE_LEARNED). A failure or an empty
     * result becomes onListLoadFail.
     */
    public AbsMovieDataLoader.DataLoaderListener learnedLoadListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            if (listener != null) {
                listener.onListLoadFail(pageType);
            }
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                if (listener != null) {
                    listener.onListLoadFail(pageType);
                }
                return;
            }
            if (listener != null) {
                listener.onListLoaded(resultData, pageType);
            }
        }
    };

    /**
     * First-page listener for AccountVideoLoader2 (PAGE_TYPE_INTEREST). It reports through the
     * same three checks as the other first-page listeners.
     */
    public AbsMovieDataLoader.DataLoaderListener interestLoadListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            if (listener != null) {
                listener.onListLoadFail(pageType);
            }
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                if (listener != null) {
                    listener.onListLoadFail(pageType);
                }
                return;
            }
            if (listener != null) {
                listener.onListLoaded(resultData, pageType);
            }
        }
    };

    /**
     * First-page listener for AccountVideoLoader (PAGE_TYPE_BORE). A failure or an empty result
     * becomes onListLoadFail.
     */
    public AbsMovieDataLoader.DataLoaderListener boreLoadListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            if (listener != null) {
                listener.onListLoadFail(pageType);
            }
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                if (listener != null) {
                    listener.onListLoadFail(pageType);
                }
                return;
            }
            if (listener != null) {
                listener.onListLoaded(resultData, pageType);
            }
        }
    };

    /**
     * First-page listener for AccountFavoriteLoader (PAGE_TYPE_HISTORY), the loader that
     * reloadCache clears whatever the page type.
     */
    public AbsMovieDataLoader.DataLoaderListener historyLoadListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            if (listener != null) {
                listener.onListLoadFail(pageType);
            }
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                if (listener != null) {
                    listener.onListLoadFail(pageType);
                }
                return;
            }
            if (listener != null) {
                listener.onListLoaded(resultData, pageType);
            }
        }
    };

    /**
     * First-page listener for AccountHistoryLoader (PAGE_TYPE_EVALUATE). A failure or an empty
     * result becomes onListLoadFail.
     */
    public AbsMovieDataLoader.DataLoaderListener evaluateLoadListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            if (listener != null) {
                listener.onListLoadFail(pageType);
            }
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                if (listener != null) {
                    listener.onListLoadFail(pageType);
                }
                return;
            }
            if (listener != null) {
                listener.onListLoaded(resultData, pageType);
            }
        }
    };

    /**
     * Later-page listener for AccountCollectionLoader. A failure is only written to the log, and
     * the OnListLoadListener is not told.
     */
    public AbsMovieDataLoader.DataLoaderListener collectMoreListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            CheeseLog.log("ListModle", "onLoadMoreFailed--error-->" + error);
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            // An empty or missing page returns silently, so the end of a list and a bad reply
            // cannot be told apart by the listener.
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                return;
            }
            if (listener != null) {
                listener.onListLoadMore(resultData);
            }
        }
    };

    /**
     * Later-page listener for AccountVideoThirdLoader (PAGE_TYPE_LIKE). It logs failures and
     * forwards only non-empty pages.
     */
    public AbsMovieDataLoader.DataLoaderListener likeMoreListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            CheeseLog.log("ListModle", "onLoadMoreFailed--error-->" + error);
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                return;
            }
            if (listener != null) {
                listener.onListLoadMore(resultData);
            }
        }
    };

    /**
     * Later-page listener for AccountVideoAltLoader (PAGE_TYPE_LEARNED). It logs failures and
     * forwards only non-empty pages.
     */
    public AbsMovieDataLoader.DataLoaderListener learnedMoreListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            CheeseLog.log("ListModle", "onLoadMoreFailed--error-->" + error);
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                return;
            }
            if (listener != null) {
                listener.onListLoadMore(resultData);
            }
        }
    };

    /**
     * Later-page listener for AccountVideoLoader2 (PAGE_TYPE_INTEREST). It logs failures and
     * forwards only non-empty pages.
     */
    public AbsMovieDataLoader.DataLoaderListener interestMoreListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            CheeseLog.log("ListModle", "onLoadMoreFailed--error-->" + error);
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                return;
            }
            if (listener != null) {
                listener.onListLoadMore(resultData);
            }
        }
    };

    /**
     * Later-page listener for AccountVideoLoader (PAGE_TYPE_BORE). It logs failures and forwards
     * only non-empty pages.
     */
    public AbsMovieDataLoader.DataLoaderListener boreMoreListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            CheeseLog.log("ListModle", "onLoadMoreFailed--error-->" + error);
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                return;
            }
            if (listener != null) {
                listener.onListLoadMore(resultData);
            }
        }
    };

    /**
     * Later-page listener for AccountFavoriteLoader (PAGE_TYPE_HISTORY). It logs failures and
     * forwards only non-empty pages.
     */
    public AbsMovieDataLoader.DataLoaderListener historyMoreListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            CheeseLog.log("ListModle", "onLoadMoreFailed--error-->" + error);
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                return;
            }
            if (listener != null) {
                listener.onListLoadMore(resultData);
            }
        }
    };

    /**
     * Later-page listener for AccountHistoryLoader (PAGE_TYPE_EVALUATE). Like the other
     * more-listeners, it passes only data, never failures.
     */
    public AbsMovieDataLoader.DataLoaderListener evaluateMoreListener = new AbsMovieDataLoader.DataLoaderListener() {

        @Override
        public void onLoadFailed(AbsNRequestData nRequestData, int idx, int pageSize, int errCode, String error) {
            CheeseLog.log("ListModle", "onLoadMoreFailed--error-->" + error);
        }

        @Override
        public void onReceiveData(AbsNRequestData nRequestData, int idx, int count, NResultData resultData) {
            if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
                return;
            }
            if (listener != null) {
                listener.onListLoadMore(resultData);
            }
        }
    };
}
