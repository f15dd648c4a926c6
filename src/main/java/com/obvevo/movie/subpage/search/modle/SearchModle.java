/*
 * Backs the search screen with three data paths: hot words fetched from SubjectApi, a short
 * keyword history kept in shared preferences as one underscore-joined string, and video search
 * results fetched from MediaHttp. Loads run on a new thread and report through the single listener
 * field. That field is read when each result arrives, so setListener must be called before loading
 * or results are dropped. Search results are memoized in a concurrent map keyed by keyword, page
 * and filter until clearCache is called. saveSearchHistory and clearSearchHistory write the same
 * preference key that loadSearchHistory reads.
 */
package com.obvevo.movie.subpage.search.modle;

import android.text.TextUtils;

import bolts.Task;
import bolts.TaskExt;

import app.network.MediaHttp;
import app.network.SubjectApi;
import app.storage.SharedPrefsUtil;

import com.obvevo.movie.subpage.search.bean.HotSearchBean;
import com.obvevo.movie.subpage.search.bean.SearchResultBean;
import com.galbera.http.core.HttpResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Search data source. Loads run on a new thread through TaskExt.callInNewthread, so listener
 * callbacks arrive off the main thread.
 */
public class SearchModle {

    public interface OnSearchModleListener {
        void onHotWordsLoaded(HotSearchBean hotSearchBean);

        void onHotWordsFail();

        void onSearchHistoryLoad(List<String> searchHistorys);

        void onSearchLoaded(SearchResultBean searchResultBean, int searchType, String searchKeyword, boolean isLoadMore);

        void onSearchFail(int page, boolean isLoadMore);
    }

    public OnSearchModleListener listener;
    /**
     * Keyed by "keyword_page_filter". It is a ConcurrentHashMap because load threads write to it
     * while clearCache may run on another thread.
     */
    public ConcurrentHashMap<String, SearchResultBean> cache = new ConcurrentHashMap<>();

    public static final int mHotWordsPageSize = 10;

    //加载热词
    public void loadHotWords() {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                HttpResult<HotSearchBean> hotSearchBeanHttpResult = SubjectApi.getInstance().getHotWords(mHotWordsPageSize, 0);
                if (listener != null) {
                    // A result counts as loaded only when the response, its data and its
                    // entries_list are all non-null; anything else is reported as a failure.
                    if (hotSearchBeanHttpResult != null && hotSearchBeanHttpResult.data != null && hotSearchBeanHttpResult.data.entries_list != null) {
                        listener.onHotWordsLoaded(hotSearchBeanHttpResult.data);
                    } else {
                        listener.onHotWordsFail();
                    }
                }
                return null;
            }
        });
    }

    // 载入历史记录
    public void loadSearchHistory() {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String searchHistory = SharedPrefsUtil.getString("search_data", "search_key", "");
                // Stays null, not empty, when nothing is stored, so the listener receives null for
                // an empty history.
                List<String> searchHistoryList = null;
                if (!TextUtils.isEmpty(searchHistory)) {
                    searchHistoryList = new ArrayList<>();
                    // Entries are stored as words each followed by "_". split drops the trailing
                    // empty piece, so "a_b_" yields [a, b].
                    String[] searchSplit = searchHistory.split("_");
                    Collections.addAll(searchHistoryList, searchSplit);
                }
                if (listener != null) {
                    listener.onSearchHistoryLoad(searchHistoryList);
                }
                return null;
            }
        });
    }

    // 设置监听
    public void setListener(OnSearchModleListener listener) {
        this.listener = listener;
    }

    public void clearSearchHistory() {
        SharedPrefsUtil.putString("search_data", "search_key", "");
    }

    //  开始搜索
    public void search(String keyword, final int page, final String filter, boolean isLoadMore) {
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // For example, keyword "cat", page 2 and filter "all" give "cat_2_all". A null
                // filter is appended as the text "null".
                String cacheKey = new StringBuilder(keyword).append("_").append(page).append("_").append(filter).toString();
                // A cache hit is reported straight away and the network is not called, so repeated
                // page loads reuse earlier results.
                if (cache != null && cache.containsKey(cacheKey)) {
                    SearchResultBean cacheSearchResultBean = cache.get(cacheKey);
                    if (cacheSearchResultBean != null) {
                        if (listener != null) {
                            listener.onSearchLoaded(cacheSearchResultBean, cacheSearchResultBean.search_type, filter, isLoadMore);
                        }
                        return null;
                    }
                }
                HttpResult<SearchResultBean> searchResultBeanHttpResult = MediaHttp.getInstance().searchVideos(keyword, page, filter);
                if (listener != null) {
                    if (searchResultBeanHttpResult == null || searchResultBeanHttpResult.data == null) {
                        listener.onSearchFail(page, isLoadMore);
                    } else {
                        SearchResultBean searchResultBean = searchResultBeanHttpResult.data;
                        listener.onSearchLoaded(searchResultBean, searchResultBean.search_type, filter, isLoadMore);
                        // Only successful responses are cached, and only after the listener has
                        // been notified. With no listener set, nothing is cached.
                        cache.put(cacheKey, searchResultBean);
                    }
                }
                return null;
            }
        });
    }

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Runs on the caller's thread. A keyword already in the history returns early and leaves the
     * order unchanged. Otherwise the keyword goes to the front.
     */
    public void saveSearchHistory(String keyword) {
        String searchHistory = SharedPrefsUtil.getString("search_data", "search_key", "");
        if (!TextUtils.isEmpty(searchHistory)) {
            String[] searchSplit = searchHistory.split("_");
            for (String word : searchSplit) {
                if (TextUtils.equals(keyword, word)) {
                    return;
                }
            }
            List<String> searchHistoryList = new ArrayList<>(Arrays.asList(searchSplit));
            // The last entry is removed before inserting, which caps the history at four words.
            // For example, stored "a_b_c_d_" plus "e" drops d and writes "e_a_b_c_".
            if (searchHistoryList.size() == 4) {
                searchHistoryList.remove(searchHistoryList.size() - 1);
            }
            if (!TextUtils.isEmpty(keyword)) {
                searchHistoryList.add(0, keyword);
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String word : searchHistoryList) {
                // Empty pieces are skipped so the stored string never gains a doubled separator.
                if (!TextUtils.isEmpty(word)) {
                    stringBuilder.append(word).append("_");
                }
            }
            SharedPrefsUtil.putString("search_data", "search_key", stringBuilder.toString());
        } else {
            // For the first entry, the keyword is written with the trailing separator that the
            // split in loadSearchHistory relies on.
            SharedPrefsUtil.putString("search_data", "search_key", keyword + "_");
        }
    }
}
