/*
 * Keeps one shared recommendation playlist: it fetches pages of videos from the server, drops ids
 * the Bloom filter marks as watched, appends the rest to itemList, and hands index ranges of that
 * list to loader listeners. Callers queue a RecTask through loadRecData. Server results, read
 * marks and filter saves all run on one HandlerThread worker, which appends items and then replays
 * pending tasks through returnData and deliverData. After repeated pages with nothing new, or an
 * empty personal list, recType switches to "default" so fallback data is loaded. It also collects
 * per-rank id strings that are reported on the next response; initRecList sets the ids and resets
 * state before a new list is loaded.
 */
package app.recommend;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import bolts.Task;
import bolts.TaskExt;

import app.analytics.EventTracker;
import app.network.RecommendHttp;
import app.ui.ViewUtils;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.player.BloomFileter;
import com.obvevo.movie.webservice.MediaHttpCallBack;
import com.obvevo.movie.webservice.data.BriefVideoInfo;
import com.obvevo.movie.webservice.data.RecContent;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class RecListManager {

    /**
     * Watched ids, loaded from cacheDir at construction, added to by markItemRead and written back
     * by saveBloomFilter; the add and the save both run on the worker, so they stay in order.
     */
    public BloomFileter bloomFilter;
    public String cacheDir = "";//布隆过滤器缓存文件路径

    public String categoryId = "";        //内容专辑ID
    public String recId = "";             //个人定制id
    public String recType = "rec";        //请求服务器类型：rec、default
    public String extra = "";             //服务器算法ID

    /**
     * Sent as the page size of every server request.
     */
    public int pageSize = 30;         //单次请求数据大小
    /**
     * Counts responses in a row in which every item was already read; once it has reached 3, the
     * next such response switches to default data.
     */
    public int requestCount = 0;          //重复请求数据次数
    public static RecListManager instance = null;
    /**
     * Grows across requests: each RecTask start/end is an index into this list. Items are appended
     * only on the worker, and the list is cleared by the task initRecList posts.
     */
    public List<ItemData> itemList = new ArrayList<>();
    /**
     * Synchronized because loadRecData adds on the caller's thread while the worker removes;
     * readers iterate over a copy so removals during the loop are allowed.
     */
    public List<RecTask> pendingTasks = Collections.synchronizedList(new ArrayList<RecTask>());

    public HandlerThread workThread;
    public Handler workHandler;
    /**
     * Tags every runnable that handles a server response, so initRecList can drop all queued ones
     * with a single removeCallbacksAndMessages call.
     */
    private static final Object RESULT_TOKEN = new Object();
    /**
     * Set by loadRecData and passed back as the parent in every success and failure callback.
     */
    public ItemData currentItem;

    /**
     * Hyphen-separated, for example "a-b-c"; addIdByRank counts an id only if it appears here.
     */
    public String filterIds = ""; //上次请求返回的所有视频id
    public String filterTags = ""; //上次请求中有效的视频id

    /**
     * Each buffer holds ids each followed by "_", for example "a_b_"; the getters strip the last
     * "_", and clearIdBuffers empties all six after each report.
     */
    public StringBuilder allIds = new StringBuilder();
    public StringBuilder rank1to3Ids = new StringBuilder();
    public StringBuilder rank4to19Ids = new StringBuilder();
    public StringBuilder rank20to39Ids = new StringBuilder();
    public StringBuilder rank40to59Ids = new StringBuilder();
    public StringBuilder visitedIds = new StringBuilder();

    /**
     * Reuses the filter stored in the files dir when it exists and reads back non-null; otherwise
     * it builds a new filter with 10000. Then it starts the worker thread.
     */
    public RecListManager() {
        cacheDir = SkyContext.getContext().getApplicationContext().getFilesDir().getAbsolutePath() + "/BloomFileter";
        File bloomFile = new File(cacheDir);
        if (bloomFile.exists()) {
            bloomFilter = BloomFileter.readFilterFromFile(cacheDir);
            if (bloomFilter == null) {
                bloomFilter = new BloomFileter(10000);
            }
        } else {
            bloomFilter = new BloomFileter(10000);
        }

        //初始化工作线程
        workThread = new HandlerThread("RecList");
        workThread.start();
        // The thread must be started first; getLooper waits until the thread has created its
        // looper.
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Lazily builds the one shared manager, checking a second time inside the class lock so that
     * two threads racing here do not each create one.
     */
    public static RecListManager getInstance() {
        if (instance == null) {
            synchronized (RecListManager.class) {
                if (instance == null) {
                    instance = new RecListManager();
                }
            }
        }
        return instance;
    }


    /**
     * 返回前20~39访问过的视频集合, 数据以"_"分割
     */
    public final String getRank20to39Ids() {
        // Drops the trailing separator: "a_b_" gives "a_b", and an empty buffer gives "".
        if (rank20to39Ids.toString() != null && rank20to39Ids.toString().length() > 0) {
            return rank20to39Ids.toString().substring(0, rank20to39Ids.toString().length() - 1);
        }
        return "";
    }

    /**
     * 返回前40~59访问过的视频集合, 数据以"_"分割
     */
    public final String getRank40to59Ids() {
        if (rank40to59Ids.toString() != null && rank40to59Ids.toString().length() > 0) {
            return rank40to59Ids.toString().substring(0, rank40to59Ids.toString().length() - 1);
        }
        return "";
    }

    /**
     * 缓存当前数据阅读过数据
     */
    public void saveBloomFilter() {
        // Resetting here lets a new session start its already-read retries from zero. The save is
        // posted so it runs after any read marks already queued on the worker.
        requestCount = 0; //重新请求次数归零
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                bloomFilter.saveFilterToFile(cacheDir);
            }
        });
    }

    /**
     * 请求服务获取个人推荐列表/默认列表；
     */
    public final void requestRecData() {

        // Asynchronous. The callback only records the algorithm id and passes the result to
        // handleRecContent, which does the real work on the worker.
        RecommendHttp.getInstance().loadRecContent(categoryId, recId, recType, extra, pageSize, new MediaHttpCallBack<RecContent>() {

            @Override
            public void onSuccess(String type, RecContent recContent) {
                if (recContent != null) {
                    Log.i("u14-rec", "get RecContent success ：" + recContent.count);

                    // The server's algorithm id is kept in extra only for "rec" responses, and it
                    // is sent back with the next request.
                    if (recContent.data_from != null && "rec".equals(recContent.data_from.type)) {
                        if (recContent.data_from.info != null) {
                            extra = recContent.data_from.info.algo;
                        }
                    }

                    // A non-empty list is passed on; an empty or missing list goes on as null so
                    // the worker can switch to default data.
                    if (recContent.content != null && recContent.content.size() > 0) {
                        handleRecContent(type, recContent);
                    } else {
                        handleRecContent(type, null);
                    }

                } else {
                    // A null body is passed on as null, so the worker takes the same fallback path
                    // as for an empty list.
                    Log.i("u14-rec", "get RecContent success ：but data is null ; to default ");
                    handleRecContent(type, recContent);
                }


            }

            @Override
            public void onFailed(String type, final int code, final String message) {
                Log.i("u14-rec", "get RecContent onFailed ：" + message);
                // Fails every pending task whose listener is still alive and removes every task,
                // including those whose listener is gone. It is tagged with RESULT_TOKEN so
                // initRecList cancels it if it is still queued.
                workHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        List<RecTask> backList = new ArrayList<>(pendingTasks);
                        for (RecTask task : backList) {
                            if (task != null && task.listenerRef.get() != null) {
                                task.listenerRef.get().onLoadFailed(currentItem, task.start, task.end, code, message);
                            }
                            pendingTasks.remove(task);
                        }
                    }
                }, RESULT_TOKEN, SystemClock.uptimeMillis());
            }
        });

    }

    /**
     * 标记视频已经观看过;永久性标记；
     *
     * @param item 视频
     */
    public void markItemRead(final ItemData item) {
        // Posted so the filter is changed only on the worker, in order with handleRecContent's
        // reads and with saves; a null item is ignored.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    Log.i("u14-rec", "-------- has read data id : " + item.getId() + "/" + item.getTitle() + " -------- ");
                    bloomFilter.add(item.getId());
                }
            }
        });

    }


    /**
     * 返回已经添加过id, 数据以"_"分割
     */
    public final String getAllIds() {
        if (allIds.toString() != null && allIds.toString().length() > 0) {
            return allIds.toString().substring(0, allIds.toString().length() - 1);
        }
        return "";
    }

    /**
     * 返回前4~19访问过的视频集合, 数据以"_"分割
     */
    public final String getRank4to19Ids() {
        if (rank4to19Ids.toString() != null && rank4to19Ids.toString().length() > 0) {
            return rank4to19Ids.toString().substring(0, rank4to19Ids.toString().length() - 1);
        }
        return "";
    }

    /**
     * 返回前3访问过的视频集合, 数据以"_"分割
     */
    public final String getRank1to3Ids() {
        if (rank1to3Ids.toString() != null && rank1to3Ids.toString().length() > 0) {
            return rank1to3Ids.toString().substring(0, rank1to3Ids.toString().length() - 1);
        }
        return "";
    }

    /**
     * 判断该视频是否已看过
     *
     * @param item 视频
     */
    public final boolean isItemRead(ItemData item) {
        // The item must be non-null, since its id is read directly.
        return bloomFilter.check(item.getId());
    }


    /**
     * 添加过滤,用于计算钻取率
     *
     * @param videoId 视频id
     */
    public void addVisitedId(String videoId) {
        // Wrapping in "_" makes the match exact: with "12_3_", the test for "2" looks for "_2_" in
        // "_12_3_" and does not find it, so "2" is appended.
        if (!("_" + visitedIds.toString()).contains("_" + videoId + "_")) {
            visitedIds.append(videoId + "_");
        }
    }


    /**
     * 重置所有参数；
     *
     * @param categoryId 内容专辑ID
     * @param recId      个人定制id
     */
    public void initRecList(String categoryId, String recId) {

        requestCount = 0;

        this.categoryId = categoryId;
        this.recId = recId;

        Log.i("u14-rec", "rec player list int --> category_id : " + categoryId + " / rec_id :" + recId);

        // When both are given, the category wins and recId is cleared.
        if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(recId)) {
            this.recId = "";
        }

        //如果两个参数都为空， 取默认值，请求兜底数据
        if (TextUtils.isEmpty(categoryId) && TextUtils.isEmpty(recId)) {
            this.recId = "111";
        }

        // Dropping queued responses first stops them from adding items after the clear; queued
        // read marks and filter saves still run. The clear itself runs on the worker because only
        // the worker adds to itemList.
        workHandler.removeCallbacksAndMessages(RESULT_TOKEN);
        // Runs after any response still queued ahead of it has been dropped, so the new list
        // starts empty.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                itemList.clear();
            }
        });
        // Pending tasks are dropped with no callback of any kind to their listeners.
        pendingTasks.clear();

        // Restores personal mode and clears the algorithm id, so the next load asks for
        // personalized data again.
        recType = "rec";
        extra = "";
    }

    /**
     * 返回已经访问过的id, 数据以"_"分割
     */
    public final String getVisitedIds() {
        if (!TextUtils.isEmpty(visitedIds.toString()) && visitedIds.toString().length() > 0) {
            return visitedIds.toString().substring(0, visitedIds.toString().length() - 1);
        }
        return "";
    }

    /**
     * 添加服务器返回的数据
     *
     * @param type       数据类型
     * @param recContent 服务器返回的数据
     */
    public final void handleRecContent(final String type, final RecContent recContent) {

        // Runs on the worker under RESULT_TOKEN. It builds items and keeps the unread ones (all of
        // them for default data), reports analytics, serves pending tasks, and then decides
        // whether to fetch again.
        workHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (recContent != null) {
                    // Counts every returned video, filtered or not; addCount counts only the
                    // videos that are kept.
                    int videoCount = recContent.content.size();
                    int addCount = 0;
                    Log.i("u14-rec", "--------add data by type : " + type + "--------");

                    StringBuffer allSb = new StringBuffer();
                    StringBuffer tagSb = new StringBuffer();

                    for (BriefVideoInfo brief : recContent.content) {
                        ItemData item = new ItemData();
                        item.setId(brief.id);
                        item.setTitle(brief.title);
                        item.setPlay_count(brief.play_count);
                        item.setRelease_time(brief.release_time);

                        item.setDuration(ViewUtils.formatTime(brief.duration, false));
                        item.setAuthor_id(brief.author_id);
                        item.setAuth_name(brief.author_name);
                        item.setAuth_thumb(brief.author_thumb);
                        item.setPraise_points(brief.praise_points);
                        item.setInteresting_num(brief.interesting_num);
                        item.setAd_info(brief.ad_info);
                        item.setImages(brief.images);
                        item.setPlay_sources(brief.play_sources);

                        item.setAlgo_id(recContent.data_from != null && recContent.data_from.info != null ? recContent.data_from.info.algo : null);

                        String title = "--------to add : " + item.getId() + "/" + item.getTitle() + "-------- ??? : ";
                        String rollBack = "";

                        //判断是否无过滤已观看，或是兜底数据；
                        if ("default".equals(type) || !isItemRead(item)) {
                            rollBack = " yes ";
                            addCount += 1;
                            itemList.add(item);
                            tagSb.append(item.getId());
                            tagSb.append("-");
                        } else {
                            rollBack = " no ";
                        }

                        allSb.append(item.getId());
                        allSb.append("-");

                        Log.i("u14-rec", title + rollBack);
                    }

                    Log.i("u14-rec", "--------end data by type : " + type + "-------- : " + addCount);

                    try {

                        String pageType = "followYourHeart";
                        // The page is reported as "followYourHeart" with recId unless only a
                        // category is set, in which case it is "knowledge" with categoryId.
                        String pageId = recId;

                        if (TextUtils.isEmpty(recId) && !TextUtils.isEmpty(categoryId)) {
                            pageType = "knowledge";
                            pageId = categoryId;
                        }

                        // If data_from or its info is null, this throws. The catch below then
                        // skips both reports and leaves filterIds unchanged, but returnData still
                        // runs.
                        String parent_id = recContent.data_from.info.id;
                        String algo = recContent.data_from.info.algo;
                        String listSrc = "individual";
                        if ("default".equals(type)) {
                            listSrc = "backup";
                        }

                        String requestVideoAmount = String.valueOf(videoCount);
                        String effectiveVideoAmount = String.valueOf(addCount);

                        String requestVideoIDs = allSb.toString();
                        // Strips the trailing "-": "a-b-" becomes "a-b", and an empty string stays
                        // empty.
                        if (requestVideoIDs.length() > 1) {
                            requestVideoIDs = requestVideoIDs.substring(0, requestVideoIDs.length() - 1);
                        }

                        String effectiveVideoIDs = tagSb.toString();
                        if (effectiveVideoIDs.length() > 1) {
                            effectiveVideoIDs = effectiveVideoIDs.substring(0, effectiveVideoIDs.length() - 1);
                        }

                        EventTracker.getInstance().videoListGet(pageType, pageId, "", parent_id, algo, listSrc, requestVideoAmount, effectiveVideoAmount, requestVideoIDs, effectiveVideoIDs);

                        //第一次接口调用时没有上次的数据，不进行上报
                        if (!TextUtils.isEmpty(filterIds)) {

                            try {
                                //上报上次请求的视频播放统计
                                String videoId = recContent.data_from.info.id;
                                String tagVideoId = filterIds;
                                String tagOrigin = filterTags;
                                // The rank buffers were filled against the previous filterIds, so
                                // they are reported now and cleared before filterIds moves on to
                                // this response.
                                EventTracker.getInstance().lastRequestVideoPlay(videoId, tagVideoId, tagOrigin, getAllIds(), getRank1to3Ids(), getRank4to19Ids(), getRank20to39Ids(), getRank40to59Ids(), getVisitedIds());

                                //开启下次计算数据收集
                                clearIdBuffers();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // From here on, addIdByRank matches ids against this response's list.
                        filterIds = requestVideoIDs;
                        filterTags = effectiveVideoIDs;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Delivery happens before any refetch, so tasks whose range is already covered
                    // are served at once.
                    returnData(type);

                    if (addCount <= 0) {
                        Log.i("u14-rec", "mRequestCount---is all hasRead--->" + requestCount);
                        //防止好几次都是已看状态，开始请求兜底数据
                        if (requestCount == 3) {
                            Log.i("u14-rec", "--> !!!! to get default data !!! <---- by has read");
                            recType = "default";
                            // recType stays "default" and requestCount is not reset here; only
                            // initRecList and saveBloomFilter reset it.
                            requestRecData();
                        } else {
                            requestRecData();
                            requestCount += 1;
                        }
                    }

                } else {
                    //服务器返回的个人定制列表为空，开始请求兜底数据
                    if ("rec".equals(type)) {
                        Log.i("u14-rec", "--> !!!! to get default data !!! <---- by no rec");
                        recType = "default";
                        requestRecData();
                    } else {
                        //服务器返回的兜底数据也为空
                        returnData(type);
                        Log.i("u14-rec", "--> !!!! default data is null !!! <---- So sad !!!");

                        TaskExt.callInMainthread(new Callable<Object>() {

                            @Override
                            public Object call() throws Exception {
                                Toast.makeText(SkyContext.getContext(), "兜底数据为空", Toast.LENGTH_LONG).show();
                                return null;
                            }
                        });
                    }
                }

            }
        }, RESULT_TOKEN, SystemClock.uptimeMillis());
    }


    /**
     * 返回已有的数据
     *
     * @param type 数据类型
     */
    public final void returnData(String type) {
        Log.i("u14-rec", "--------returnData--tt : " + type + "--------");
        try {
            // Works on a copy, so deliverData may remove other tasks from pendingTasks during the
            // loop. A task stays pending until deliverData returns true, and then waits for the
            // next response.
            List<RecTask> backList = new ArrayList<>(pendingTasks);
            Log.i("u14-rec", "--------returnData--backList : " + backList.size() + "--------");
            for (RecTask task : backList) {
                Log.i("u14-rec", "--------returnData--task : " + task + "--------");
                if (task != null) {
                    boolean haveBack = deliverData(task.start, task.end, task.listenerRef.get(), type);
                    if (haveBack) {
                        pendingTasks.remove(task);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 回调数据
     *
     * @param start          起始位置
     * @param end            结束位置
     * @param videosListener 加载回调
     * @param type           数据类型
     * @return 表示是否有回调数据
     */
    public final boolean deliverData(int start, int end, AbsMovieDataLoader.DataLoaderListener videosListener, String type) {
        Log.i("u14-rec", "--------> hasData--videosListener--" + videosListener);

        //监听器不存在，也不影响后续逻辑
        if (videosListener == null) {
            // Returning true for a collected listener removes its task, so tasks whose page is
            // gone are dropped quietly.
            return true;
        }

        int startPos, endPos = 0;
        List<ItemData> items = new ArrayList<>();

        // Example: with 25 items, start 20 and end 40 give startPos 20 and endPos 25, so five
        // items are delivered; start 30 gives -1 and the task waits.
        int total = itemList.size();

        if (start <= total) {
            startPos = start;
        } else {
            startPos = -1;
        }

        if (end > total) {
            endPos = total;
        } else {
            endPos = end;
        }

        Log.i("u14-rec", "--------hasData--start : " + startPos + "----total----" + total);

        if ("default".equals(type)) {

            // When fallback data is empty, every pending task with a live listener fails, not just
            // this one, and true is returned so this task is removed too.
            if (startPos >= 0 && itemList.size() == 0) {

                List<RecTask> backList = new ArrayList<>(pendingTasks);

                for (RecTask task : backList) {
                    if (task != null && task.listenerRef.get() != null) {
                        task.listenerRef.get().onLoadFailed(currentItem, task.start, task.end, -1, "兜底数据为空");
                        pendingTasks.remove(task);
                    }
                }
                return true;
            }
        }

        //监听器存在，且有数据范围
        if (startPos >= 0 && itemList.size() > 0) {
            Log.i("u14-rec", "--------> return data start : " + startPos);
            // If start equals total, the loop adds nothing and false is returned, so the task
            // keeps waiting for more items.
            for (int i = startPos; i < endPos; i++) {
                ItemData data = itemList.get(i);
                Log.i("u14-rec", "--------> return data : " + data.getId() + "/" + data.getTitle());
                items.add(data);
            }
        } else {
            return false;
        }

        if (items.size() > 0) {
            NResultData temp = new NResultData<>();
            temp.setParent(currentItem);
            temp.setDatas(items);
            // Default data reports the real list size as total; personal data always reports 1000.
            if ("default".equals(type)) {
                temp.setTotal(itemList.size());
            } else {
                temp.setTotal(1000);
            }

            Log.i("u14-rec", "--------> start : " + start);
            Log.i("u14-rec", "--------> end : " + (start + items.size()));

            temp.setStart(start);
            // The end of the result is start plus the items actually sent, while the listener call
            // below is given the requested end.
            temp.setEnd(start + items.size());

            if (videosListener != null) {
                videosListener.onReceiveData(currentItem, start, end, temp);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载数据，页面需要实现加载回调；已有数据时会立即回调；
     * 没有数据时，在远端数据加载完成后通过之前的加载回调返回数据；
     *
     * @param data           当前视频
     * @param start          起始位置
     * @param end            结束位置
     * @param videosListener 加载回调
     */

    public void loadRecData(ItemData data, final int start, final int end, AbsMovieDataLoader.DataLoaderListener videosListener) {

        Log.i("u14-rec", "load--videosListener-->" + videosListener);

        // Each call asks the server for another page unless fallback mode is on, so items build up
        // in itemList as the user scrolls.
        currentItem = data;

        //非兜底模式时请求服务器数据
        if (!"default".equals(recType)) {
            requestRecData();
        }

        RecTask task = new RecTask(start, end, videosListener);
        // Queued before the post, so the worker finds the task when it runs returnData, which
        // reads recType at that moment. Data already in itemList is delivered at once; otherwise
        // the task waits for the next response.
        pendingTasks.add(task);
        workHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    returnData(recType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The listener is held weakly so a queued task does not keep it alive; once it is collected,
     * the task is dropped without a callback.
     */
    public class RecTask {

        public int start;
        public int end;

        public WeakReference<AbsMovieDataLoader.DataLoaderListener> listenerRef;

        public RecTask(int start, int end, AbsMovieDataLoader.DataLoaderListener listener) {
            this.start = start;
            this.end = end;
            this.listenerRef = new WeakReference<>(listener);
        }

    }

    /**
     * 清除标识数据中的所有id数据
     */
    public final void clearIdBuffers() {
        // Called after each report, so the next count starts from empty buffers.
        allIds.delete(0, allIds.length());
        rank1to3Ids.delete(0, rank1to3Ids.length());
        rank4to19Ids.delete(0, rank4to19Ids.length());
        rank20to39Ids.delete(0, rank20to39Ids.length());
        rank40to59Ids.delete(0, rank40to59Ids.length());
        visitedIds.delete(0, visitedIds.length());
    }

    /**
     * 判断Id是否在由接口返回的数据中有过回调，分别记录id，并按照其在列表中的rank来存储对应的字符串中
     *
     * @param videoId 视频id
     * @param rank    在列表中的位置
     */
    public void addIdByRank(String videoId, int rank) {
        try {
            if (TextUtils.isEmpty(videoId)) {
                return;
            }

            if (!TextUtils.isEmpty(filterIds)) {
                // Wrapping in "-" makes the match exact: "-a-b-" contains "-b-" but not "-" plus
                // "" plus "-". Ids not in the last response's list are ignored.
                if (("-" + filterIds + "-").contains("-" + videoId + "-")) {

                    // A rank of 0 or below is ignored. Ranks 1–3, 4–19, 20–39 and 40–59 each go to
                    // their own buffer, and every counted id also goes to allIds; for example,
                    // rank 5 lands in allIds and rank4to19Ids, while rank 60 or higher goes only
                    // to allIds.
                    if (rank > 0) {

                        if (!("_" + allIds.toString()).contains("_" + videoId + "_")) {
                            allIds.append(videoId + "_");
                        }

                        if (rank < 4) {
                            if (!("_" + rank1to3Ids.toString()).contains("_" + videoId + "_")) {
                                rank1to3Ids.append(videoId + "_");
                            }
                        } else if (rank < 20) {
                            if (!("_" + rank4to19Ids.toString()).contains("_" + videoId + "_")) {
                                rank4to19Ids.append(videoId + "_");
                            }
                        } else if (rank < 40) {
                            if (!("_" + rank20to39Ids.toString()).contains("_" + videoId + "_")) {
                                rank20to39Ids.append(videoId + "_");
                            }
                        } else if (rank < 60) {
                            if (!("_" + rank40to59Ids.toString()).contains("_" + videoId + "_")) {
                                rank40to59Ids.append(videoId + "_");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
