/*
 * Builds analytics events through a fluent builder, stamps their times and hands them to a shared
 * static submitter that does its work on one background HandlerThread. Each builder call writes
 * into a single BaseEventData. The submit methods first check that the core is created and that
 * single-key mode is off, then stamp the times and pass the data on. The submitter converts the
 * data to a LogRecord and handles it in one of three ways: it gives the record to a lazily created
 * LogSubmitPolicy, posts it straight over HTTP with a local table as fallback, or collects it in a
 * pre-calculation table. That table is summarised and uploaded once more than 24 hours have passed
 * since the last summary for that event ID.
 */
package com.selsarix.obdelix.api.event.base.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import app.db.sqlite.SharedPrefsHelper;
import app.db.sqlite.SqliteDbManager;
import app.log.model.LogRecord;
import app.policy.LogSubmitPolicy;
import util.digest.Md5Utils;

import com.alibaba.fastjson.JSON;
import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.api.event.base.BaseEvent;
import com.selsarix.obdelix.api.event.base.BaseEventData;
import com.selsarix.obdelix.m.http.HttpMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fluent event builder; every with-method mutates the same data object and returns this, so calls
 * can be chained before one of the submit methods.
 */
public class BaseEventImpl implements BaseEvent {


    /**
     * All builder state lives here; it is what gets stamped, serialised, hashed and converted to a
     * LogRecord.
     */
    public BaseEventData data;
    /**
     * Static and replaceable, so every event instance in the process shares one submitter and
     * therefore one background thread and one policy.
     */
    public static BaseEventImplSubmitter submitter = new BaseEventImplSubmitterImpl();
    /**
     * MD5 of the JSON of the last event accepted by submit(), shared across all instances; it
     * starts empty, so the first submit is never a repeat.
     */
    public static String lastQuickSubmitSignature = "";
    /**
     * Wall-clock time of the last accepted submit(); together with the signature it drops repeats
     * arriving within one second.
     */
    public static long lastQuickSubmitTime = 0L;

    static {
        String.class.getSimpleName().toLowerCase();
    }

    public BaseEventImpl() {
        this.data = new BaseEventData();
    }

    @Override
    public BaseEvent withProduct(String pro) {
        data.setProductID(pro);
        return this;
    }

    @Override
    public BaseEvent withEventID(String eventID) {
        data.setEventID(eventID);
        return this;
    }

    @Override
    public BaseEvent withParam(String key, String value) {
        data.putExtra(key, value);
        return this;
    }

    @Override
    public BaseEvent withParams(Map<String, String> map) {
        data.putAllExtras(map);
        return this;
    }

    /**
     * Stores the given value through setTimestamp, which stampTimes later copies into the
     * "_occurrence_time" extra.
     */
    @Override
    public BaseEvent withLogOccurrenceTime(long timestamp) {
        data.setTimestamp(timestamp);
        return this;
    }

    /**
     * Stores the given value through setOccurrenceTime, which stampTimes keeps when it is not -1.
     */
    @Override
    public BaseEvent withLogTimestamp(long occurrenceTime) {
        data.setOccurrenceTime(occurrenceTime);
        return this;
    }

    /**
     * Fills in unset times, using -1 as the "not set" marker: a missing occurrence time becomes
     * the current wall-clock time, and the "_occurrence_time" extra gets the timestamp, or
     * SystemClock uptime if the timestamp is unset.
     */
    public final void stampTimes() {
        if(this.data.getOccurrenceTime() == -1) {
            this.data.setOccurrenceTime(System.currentTimeMillis());
        } else {
            this.data.setOccurrenceTime(this.data.getOccurrenceTime());
        }
        if(this.data.getTimestamp() == -1) {
            this.data.putExtra("_occurrence_time", String.valueOf(SystemClock.uptimeMillis()));
        } else {
            this.data.putExtra("_occurrence_time", String.valueOf(this.data.getTimestamp()));
        }
    }

    /**
     * Runs without the created or single-key checks that the submit methods apply.
     */
    @Override
    public void preCalculateSubmit() {
        stampTimes();
        submitter.preCalculateSubmit(this.data);
    }

    @Override
    public void submit() {
        if (SkyObdelix.onCore().isCreated()) {
            if (SkyObdelix.onCore().isSingleKey()) {
                Log.e("SkyObdelix", "factory singleKey is open !   data no submit !!!");
                return;
            }
            //防止重发
            long current = System.currentTimeMillis();
            long timeDur = current - lastQuickSubmitTime;
            // The signature is taken before stampTimes, so it covers only what the caller set plus
            // any earlier stamping.
            String md5 = Md5Utils.md5(JSON.toJSONString(data));
            if (0 < timeDur && timeDur < 1000 && lastQuickSubmitSignature.equals(md5)) {
                Log.e("SkyObdelix", "timeDur:" + timeDur + "   cEventID: " + data.getEventID());
                return;
            } else {
                stampTimes();
                submitter.submit(this.data);
                // The time and signature are updated only for accepted submits, so a dropped
                // repeat does not extend the one-second window.
                lastQuickSubmitTime = current;
                lastQuickSubmitSignature = md5;
            }
        } else {
            Log.e("SkyObdelix", "SkyObdelix.onCore() is not created!!  can not submit now!!!!!");
        }
    }

    @Override
    public void submitSync() {
        if (SkyObdelix.onCore().isCreated()) {
            if (SkyObdelix.onCore().isSingleKey()) {
                Log.e("SkyObdelix", "factory singleKey is open !   data no submit !!!");
                return;
            }
            stampTimes();
            submitter.submitSync(this.data);
        } else {
            Log.e("SkyObdelix", "SkyObdelix.onCore() is not created!!  can not submit now!!!!!");
        }
    }

    @Override
    public void submitWithPolicy(int policy, int seconds) {
        if (SkyObdelix.onCore().isCreated()) {
            if (SkyObdelix.onCore().isSingleKey()) {
                Log.e("SkyObdelix", "factory singleKey is open !   data no submit !!!");
                return;
            }
            stampTimes();
            submitter.submitWithPolicy(this.data, policy, seconds);
        } else {
            Log.e("SkyObdelix", "SkyObdelix.onCore() is not created!!  can not submit now!!!!!");
        }
    }

    @Override
    public String toString() {
        return JSON.toJSONString(data);
    }

    public interface BaseEventImplSubmitter {

        void submit(BaseEventData data);

        void submitWithPolicy(BaseEventData data, int policy, int seconds);

        void preCalculateSubmit(BaseEventData data);

        void submitSync(BaseEventData data);
    }

    public static class BaseEventImplSubmitterImpl implements BaseEventImplSubmitter {

        public HandlerThread thread = null;
        public Handler handler = null;
        public LogSubmitPolicy policy = null;
        public boolean recentlyCalculated = true;

        /**
         * Synchronized so concurrent first calls create only one HandlerThread; every task posted
         * afterwards runs in order on that single thread.
         */
        public final synchronized void ensureHandlerThread() {
            if(thread == null) {
                thread = new HandlerThread("BaseEventImplSubmitter");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }

        @Override
        public void preCalculateSubmit(final BaseEventData data) {
            final Context context = SkyObdelix.onCore().getContext();
            Long defaultTime = 0L;
            // The last summary time for each event ID is kept in shared preferences under the
            // event ID itself, defaulting to 0, so the first call for an ID is always due.
            Long storedTime = (Long) SharedPrefsHelper.getValue(context, data.identity.eventID, defaultTime);
            Long lastSubmitTime = storedTime != null ? storedTime : defaultTime;
            // Due when more than 86,400,000 ms (24 hours) have passed; the stored time is reset to
            // now here on the caller thread, before the background task runs.
            final boolean due = System.currentTimeMillis() - lastSubmitTime > 86400000L;
            if(due) {
                recentlyCalculated = false;
                SharedPrefsHelper.putValue(context, data.identity.eventID, Long.valueOf(System.currentTimeMillis()));
            } else {
                recentlyCalculated = true;
            }
            data.bindAll();
            // The record is built on the caller thread, so the background task inserts and later
            // rewrites this same object.
            final LogRecord dataRecord = converter.convert(data);
            ensureHandlerThread();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The policy is created and started lazily on the handler thread, so creation
                    // and use stay on one thread.
                    if(policy == null) {
                        policy = policyFactory.create(SkyObdelix.onCore().getContext());
                        policy.start();
                    }
                    data.bindAll();
                    SkyObdelix.logger.d( "[[---\n创建预处理日志:\n" + JSON.toJSONString(data) + "\n---]]");
                    // The current event is inserted before the count below, so the reported num
                    // includes it.
                    SqliteDbManager.getInstance("base_data_pre_calculate", context).insert(dataRecord, context, "base_data_pre_calculate");

                    // This is the value captured at post time, not a field read when the task runs
                    // on the handler thread.
                    if(due) {
                        // Rows are matched by record name, which the converter sets from the event
                        // ID.
                        int size = SqliteDbManager.getInstance("base_data_pre_calculate", context).queryCountByName(dataRecord.name, context, "base_data_pre_calculate");
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("num", String.valueOf(size));
                        Map jsonData = JSON.toJavaObject(JSON.parseObject(dataRecord.data), Map.class);
                        Long dur = 0l;
                        try {
                            // A missing "dur" makes get() return null, and the exception is
                            // caught, so dur stays 0 and the sum is skipped.
                            dur = Long.parseLong(jsonData.get("dur").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The duration total is computed only when the current event carries a
                        // positive dur; rows whose dur cannot be parsed add nothing.
                        if(jsonData.containsKey("dur") && dur > 0) {
                            List<LogRecord> queryResult = SqliteDbManager.getInstance("base_data_pre_calculate", context).queryByName(dataRecord.name, context, "base_data_pre_calculate");
                            if(queryResult != null && queryResult.size() > 0) {
                                Long totalSum = 0l;
                                for(LogRecord record : queryResult) {
                                    jsonData = JSON.toJavaObject(JSON.parseObject(record.data), Map.class);
                                    try {
                                        totalSum += Long.parseLong(jsonData.get("dur").toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if(totalSum > 0) {
                                    result.put("dur", String.valueOf(totalSum));
                                }
                            }
                        }
                        // The summary replaces the record's data: three stored rows with dur 10,
                        // 20 and 30 give {"num":"3","dur":"60"}.
                        dataRecord.data = JSON.toJSONString(result);
                        SkyObdelix.logger.d("[[---\n预处理日志提交:size: " + size + "---]]");
                        uploadOrStore(dataRecord);
                        // Stored rows for this name are deleted after the upload attempt whether
                        // or not it succeeded; a failed upload has already been copied to the
                        // timely table.
                        SqliteDbManager.getInstance("base_data_pre_calculate", context).deleteByName(dataRecord.name, context, "base_data_pre_calculate");
                    }
                }
            });
        }

        @Override
        public void submit(final BaseEventData data) {
            ensureHandlerThread();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if(policy == null) {
                        policy = policyFactory.create(SkyObdelix.onCore().getContext());
                        policy.start();
                    }
                    data.bindAll();
                    SkyObdelix.logger.d( "[[---\n创建日志:\n" + JSON.toJSONString(data) + "\n---]]");
                    // Delivery is left to the policy, which receives the converted record.
                    policy.insertLog(converter.convert(data));
                }
            });
        }

        @Override
        public void submitWithPolicy(final BaseEventData data, final int policyType, final int interval) {
            ensureHandlerThread();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if(policy == null) {
                        policy = policyFactory.create(SkyObdelix.onCore().getContext());
                        policy.start();
                    }
                    data.bindAll();
                    SkyObdelix.logger.d( "[[---\n创建自定义策略日志:\n" + JSON.toJSONString(data) + "\n---]]");
                    // The policy type and interval are passed through unchanged for the policy to
                    // interpret.
                    policy.submitWithPolicy(converter.convert(data), policyType, interval);
                }
            });
        }

        @Override
        public void submitSync(final BaseEventData data) {
            ensureHandlerThread();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        data.bindAll();
                        SkyObdelix.logger.d("[[---\n同步创建日志:\n" + JSON.toJSONString(data) + "\n---]]");
                        List<LogRecord> infoList = new ArrayList<>();
                        infoList.add(converter.convert(data));
                        // Sent straight away under "base_data_timely"; if submitLogs reports
                        // failure, a freshly converted record, whose ID comes from the same data
                        // JSON, is saved in that table.
                        if (!HttpMethods.getInstance(SkyObdelix.onCore().getContext()).submitLogs(infoList, "base_data_timely")) {
                            LogRecord r = converter.convert(data);
                            SqliteDbManager.getInstance("base_data_timely", SkyObdelix.onCore().getContext()).insert(r, SkyObdelix.onCore().getContext(), "base_data_timely");
                        }
                    } catch (Exception e) {
                        // Any failure, including conversion or database errors, is only printed,
                        // so the event may be lost without notice.
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Called on the handler thread from the daily summary; it uploads under
         * "base_data_pre_calculate" but falls back to the "base_data_timely" table.
         */
        public final void uploadOrStore(final LogRecord record) {
            List<LogRecord> infoList = new ArrayList<>();
            infoList.add(record);
            if (!HttpMethods.getInstance(SkyObdelix.onCore().getContext()).submitLogs(infoList, "base_data_pre_calculate")) {
                SqliteDbManager.getInstance("base_data_timely", SkyObdelix.onCore().getContext()).insert(record, SkyObdelix.onCore().getContext(), "base_data_timely");
            }
        }

        /**
         * Static hooks that can be replaced to change how data becomes a LogRecord and which
         * policy instance is used.
         */
        public static Convert converter = new LogDataConverter();
        public static LogPolicyFactory policyFactory = new LogPolicyFactory() {
            @Override
            public LogSubmitPolicy create(Context context) {
                return LogSubmitPolicy.getInstance(context);
            }
        };

        public interface Convert {

            LogRecord convert(BaseEventData data);

        }

        public interface LogPolicyFactory {

            LogSubmitPolicy create(Context context);

        }


        public static class LogDataConverter implements Convert {

            @Override
            public LogRecord convert(BaseEventData data) {
                LogRecord model = new LogRecord();
                // The log ID is the MD5 of the whole data JSON, so two events with identical
                // content get the same ID.
                model.setLogId(Md5Utils.md5(JSON.toJSONString(data)));
                // The event ID becomes the record name, which the pre-calculation table uses for
                // counting, querying and deleting.
                model.setName(data.identity.eventID);
                model.setInfoB(data.identity.activeID);
                model.setInfoC(data.identity.mac);
                model.setInfoD(data.identity.sid);
                model.setInfoA(data.identity.openID);
                model.setTime(String.valueOf(data.identity.occurrenceTime));
                model.setPkg(JSON.toJSONString(data.packageData));
                model.setDevice(JSON.toJSONString(data.device));
                // Only the extras go into the data column, which is where the pre-calculation step
                // looks for "dur".
                model.setData(JSON.toJSONString(data.extras));
                return model;
            }
        }

    }

}
