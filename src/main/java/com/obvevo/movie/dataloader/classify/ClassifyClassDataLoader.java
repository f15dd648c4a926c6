/*
 * Fetches category lists on a TaskQueue worker, keeps them in an in-memory cache and reports
 * results through one callback. A request method submits a ClassifyTask, and its execute picks the
 * loader by the action string. The loader first looks in the shared cache. On a miss it calls
 * MediaHttp, caches a result whose code is 0 and hands it to the callback. The cache and the
 * callback are shared by callers and the worker, so the cache is always locked on itself, and the
 * callback is read again after each network call.
 */
package com.obvevo.movie.dataloader.classify;

import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import app.movie.authorclassify.ClassifyClassList;
import app.loader.TaskQueue;
import app.network.MediaHttp;

import com.galbera.http.core.HttpResult;

import java.util.HashMap;
import java.util.List;

public class ClassifyClassDataLoader {

    public interface IClassifyClassDataCallback {
        void getDataSuc(String key, ClassifyClassList classList);
        void getDataFail(int code, String msg);
    }

    public TaskQueue executor;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile ClassifyClassDataLoader instance;
    /**
     * Knowledge lists are keyed "index#categoryId" and the author list is keyed "author_class".
     * Every access locks on this map, because the worker and release both touch it.
     */
    public HashMap<String, ClassifyClassList> cache = new HashMap<>();
    /**
     * A single listener. It is called from the task's execute, not from the thread that made the
     * request.
     */
    public IClassifyClassDataCallback callback;

    public static ClassifyClassDataLoader getInstance() {
        if (null == instance) {
            synchronized (ClassifyClassDataLoader.class) {
                if (null == instance) {
                    instance = new ClassifyClassDataLoader();
                }
            }
        }
        return instance;
    }

    public ClassifyClassDataLoader() {
        executor = new TaskQueue();
        // Started here, so tasks submitted after construction are processed without a separate
        // start call.
        executor.startWorker();
    }

    public void setCallback(IClassifyClassDataCallback callback) {
        this.callback = callback;
    }

    public synchronized void requestAuthorClass() {
        // Author categories use an empty id, index 0 and no refresh; only the action matters,
        // since the key is fixed.
        executor.submit(new ClassifyTask("get_author_class", "", 0, false));
    }

    public synchronized void requestKnowledgeClass(int source, String categoryId, boolean refresh) {
        // The source becomes the task index and so part of the cache key. The cache is checked
        // before refresh is used, so refresh=true still returns a cached list when one exists.
        executor.submit(new ClassifyTask("get_knowledge_class", categoryId, source, refresh));
    }

    /** Drops the requests still waiting in the queue; a running one finishes. */
    public void cancel() {
        executor.queue.clear();
    }

    /**
     * After this, a queued task sees a null callback, skips the cache and goes online. Its result
     * is then neither cached nor delivered.
     */
    public void release() {
        callback = null;
        synchronized (cache) {
            cache.clear();
        }
    }


    /**
     * Inner class: it reads the loader's callback and cache directly.
     */
    public class ClassifyTask extends TaskQueue.Task {

        public String action;
        public String categoryId;
        public int index;
        public boolean refresh;

        public ClassifyTask(String action, String categoryId, int index, boolean refresh) {
            this.action = action;
            this.categoryId = categoryId;
            this.index = index;
            this.refresh = refresh;
        }

        @Override
        public void execute(TaskQueue.Task task) {
            if (TextUtils.equals(action, "get_knowledge_class")) {
                loadKnowledgeClass();
            } else if (TextUtils.equals(action, "get_author_class")) {
                loadAuthorClass();
            }
        }

        public final String buildCacheKey(int index, String categoryId) {
            // Example: index 2 with categoryId "" gives "2#"; a null categoryId gives "2#null"
            // through string concatenation.
            return index + "#" + categoryId;
        }

        public final void loadKnowledgeClass() {

            String key = buildCacheKey(index, categoryId);

            CheeseLog.debug("lh-classify", "getKnowledgeClass key: " + key);

            // Snapshot of the listener. If it is null, even a cached list is not delivered and the
            // code goes online instead.
            IClassifyClassDataCallback cb = callback;
            ClassifyClassList classList;
            synchronized (cache) {
                classList = cache.get(buildCacheKey(index, categoryId));
            }
            if (null != classList && null != cb) {
                CheeseLog.debug("lh-classify", "getKnowledgeClass from cache");
                // The listener gets the category id, not the cache key, so the source index is not
                // reported.
                cb.getDataSuc(categoryId, classList);
            } else {
                CheeseLog.debug("lh-classify", "getKnowledgeClass from online");
                HttpResult httpResult = MediaHttp.getInstance().getBriefCategoryList(index, categoryId, refresh);
                // Read again because the blocking request may have overlapped release or
                // setCallback.
                cb = callback;
                // With no result or no listener, nothing is cached and nothing is reported.
                if (null != httpResult && null != cb) {
                    if (httpResult.code == 0) {
                        ClassifyClassList temp = new ClassifyClassList();
                        temp.classifyList = (List<ClassifyClassListItemData>) httpResult.data;
                        synchronized (cache) {
                            // Stored under the key built at the start; the same index and id are
                            // served from here until release.
                            cache.put(key, temp);
                        }
                        cb.getDataSuc(categoryId, temp);
                    } else {
                        // Failures are not cached, so the next request for this key goes online
                        // again. As with getDataSuc, the category id is passed (empty for a
                        // first-level request), so the callback can tell the two kinds apart.
                        cb.getDataFail(httpResult.code, categoryId);
                    }
                }
            }

        }

        /**
         * Same cache-then-network flow as loadKnowledgeClass, with the fixed key "author_class".
         */
        public final void loadAuthorClass() {
            IClassifyClassDataCallback cb = callback;
            ClassifyClassList classList;
            synchronized (cache) {
                classList = cache.get("author_class");
            }
            if (null != classList && null != cb) {
                CheeseLog.debug("lh-classify", "getAuthorClassData from cache");
                cb.getDataSuc("author_class", classList);
            } else {
                CheeseLog.debug("lh-classify", "getAuthorClassData from online");
                HttpResult httpResult = MediaHttp.getInstance().getAuthorCategoryList();
                cb = callback;
                if (null != httpResult && null != cb) {
                    if (httpResult.code == 0) {
                        ClassifyClassList temp = new ClassifyClassList();
                        temp.classifyList = (List<ClassifyClassListItemData>) httpResult.data;
                        synchronized (cache) {
                            cache.put("author_class", temp);
                        }
                        cb.getDataSuc("author_class", temp);
                    } else {
                        // Unlike the knowledge path, the failure passes the server message, not an
                        // id.
                        cb.getDataFail(httpResult.code, httpResult.msg);
                    }
                }
            }
        }
    }
}
