/*
 * Manages stored log tables by name: it inserts and counts records, trims a batch when a table is
 * out of range, and uploads pending records. Uploads run as SubmitTasks on a single-thread
 * executor. submitPending blocks until its task ends and returns the ids of the uploaded batch.
 * Deleting those ids is left to deleteByIds, which accepts that list directly, even when it is
 * null. Each database call passes one name both to SqliteDbManager.getInstance and as the table
 * name, and without a context nothing touches the database.
 */
package com.selsarix.obdelix.policy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.db.sqlite.SqliteDbManager;
import app.log.model.LogRecord;

import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.m.http.HttpMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogOperator implements ILogOperator {

    /**
     * Batch size given to queryTop, both for an upload and for an out-of-range trim.
     */
    public static final int PACKAGE_SIZE = 500;
    public Context context = null;
    public HttpMethods httpMethods = null;
    /**
     * SubmitTask checks this before doing work and clears it after each attempt.
     */
    public AtomicBoolean running = null;
    /**
     * A single worker thread runs this operator's SubmitTasks one after another, never
     * concurrently.
     */
    public ExecutorService executor = null;

    /**
     * Only OUT_OF_RANGE triggers deletion in deleteLogs; OUT_OF_DAY is accepted but does nothing
     * there.
     */
    public enum DelReason {
        OUT_OF_DAY, OUT_OF_RANGE
    }

    public LogOperator(Context context){
        this.context = context;
        // Also records this context as the static context HttpMethods uses for uploads.
        httpMethods = HttpMethods.getInstance(context);
        running = new AtomicBoolean(false);
        executor = Executors.newSingleThreadExecutor();
    }


    public void deleteLogs(String fileName,LogOperator.DelReason reason) {
        Log.i("SkyObdelix", " ：*****************  optDeleteLog " + reason);
        if (reason.equals(LogOperator.DelReason.OUT_OF_RANGE)) {
            if (context != null) {
                // Deletes the whole queryTop batch one id at a time, with no check of whether
                // those records were uploaded.
                List<LogRecord> logRecordList = SqliteDbManager.getInstance(fileName,context).queryTop(PACKAGE_SIZE, context, fileName);
                for (LogRecord log : logRecordList) {
                    SqliteDbManager.getInstance(fileName,context).deleteById(log.logId, context, fileName);
                }
            }
        }
    }

    /**
     * Returns null when offline, when interrupted, when the task fails, or when the upload fails;
     * otherwise it returns the ids of the uploaded batch.
     */
    public List<String> submitPending(String name) {
        List<String> retList = null;
        if (isNetworkConnected()) {
            Future<List<String>> future = executor.submit(new SubmitTask(name));
            try {
                // Blocks the calling thread until the worker finishes this task, including the
                // HTTP upload.
                retList = future.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } else {
            SkyObdelix.logger.d("network dosn't connect so not submit");
        }
        return retList;
    }

    public void deleteByIds(String tableName, List<String> ids) {
        // A null list, which submitPending returns on any failure, is logged and ignored.
        if (ids == null) {
            SkyObdelix.logger.e("list is nulll so return!");
            return;
        }
        if (context != null) {
            for (String logId : ids) {
                SqliteDbManager.getInstance(tableName,context).deleteById(logId, context, tableName);
            }
        }
    }

    public void insertLog(String fileName,LogRecord log) {
        // A null record or a missing context is dropped without notice, and insert's boolean
        // result is discarded.
        if(null != log && context != null) {
            SqliteDbManager.getInstance(fileName,context).insert(log, context, fileName);
        }
    }

    public long getLogCount(String fileName) {
        long count = 0;
        if (context != null) {
            // The store's int count is widened to long; the method returns 0 when there is no
            // context.
            count = SqliteDbManager.getInstance(fileName,context).getCount(context, fileName);
        }
        return count;
    }

    public final boolean isNetworkConnected() {
        if (context == null) return false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Connected only if an active network exists and passes both the isConnected and
            // CONNECTED checks. A null context, manager or active network all count as not
            // connected.
            if (mNetworkInfo != null && mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the executor thread; name selects both the SqliteDbManager instance and the table.
     */
    public class SubmitTask implements Callable<List<String>> {
        public String name ="";
        public SubmitTask(String name){
            this.name = name;
        }
        @Override
        public List<String> call() throws Exception {
            List<String> idList = null;
            // Work happens only while running is false. The finally block clears it after every
            // attempt, including the early return and exceptions.
            if (!running.get()){
                try {
                    if (context == null) return null;
                    List<LogRecord> logList = SqliteDbManager.getInstance(name,context).queryTop(PACKAGE_SIZE, context,name);
                    if (logList != null && logList.size() > 0) {
                        // Ids are collected only after the batch upload succeeds, so a failed
                        // upload leaves every record in the table for a later attempt.
                        boolean isSuccess = httpMethods.submitLogs(logList,name);
                        if (isSuccess) {
                            idList = new ArrayList<>();
                            for (LogRecord log : logList) {
                                idList.add(log.getLogId());
                            }
                        }
                    }else {
                        // A null or empty query is logged and returns null, leaving nothing for
                        // the caller to delete.
                        SkyObdelix.logger.e("-SubmitCallAble- queryTop:" + (logList == null ? "null" : ("size=" + logList.size())));
                    }
                } catch (Exception e) {
                    // Any exception from the query or upload is logged and the task returns null
                    // instead of failing the Future. So submitPending's ExecutionException branch
                    // is never reached from here.
                    SkyObdelix.logger.e("submit failed!" + e.toString());
                } finally{
                    running.set(false);
                }
            }
            return idList;
        }
    }
}
