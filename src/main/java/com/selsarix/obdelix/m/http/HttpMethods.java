/*
 * Turns batches of stored LogRecords into newline-separated JSON and uploads them to a log
 * collector. InstanceHolder lazily creates one shared instance, and its constructor picks the
 * collector address once, from serverRegistry or from customUrl. submitLogs converts each record
 * into SubmitData and corrects timestamps older than a fixed reference. It then hands the text to
 * the static submit, which uploads through a lazily created LogUploader and feeds the outcome to
 * the backoff policy. Uploads use whichever Context was last passed to getInstance.
 */
package com.selsarix.obdelix.m.http;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.http.LogUploader;
import app.http.OkHttpUploader;
import app.log.model.LogRecord;
import app.policy.LogSubmitPolicy;

import com.alibaba.fastjson.JSON;
import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.m.data.SubmitData;
import com.selsarix.obdelix.tools.ServiceConfigUtils;

import java.util.List;
import java.util.Map;

public class HttpMethods {

    /**
     * Filled in the static block during class initialization, so it is ready before the
     * constructor reads it.
     */
    public static ServiceConfigUtils.DeviceValueHolder<ILogServer> serverRegistry;

    static {
        // A default entry plus two device-specific entries; the constructor reads either the
        // default or the getValue() result.
        serverRegistry = ServiceConfigUtils.DeviceValueHolder.create();
        serverRegistry.setDefaultValue(new DefaultLogServer());
        serverRegistry.putValue(ServiceConfigUtils.DEVICE_TYPE.JSCN, new JscnLogServer());
        serverRegistry.putValue(ServiceConfigUtils.DEVICE_TYPE.OCN, new OcnLogServer());
    }

    /**
     * Created on first use by getHttpSender; assigning another LogUploader here beforehand makes
     * submit use that one.
     */
    public static LogUploader httpSender = null;
    /**
     * The constructor overwrites this, so the resolved address is only known once the shared
     * instance exists.
     */
    public static String logServerUrl = "http://collector.vendor.example";
    /**
     * Replaced on every getInstance call; submit passes it to the uploader and the backoff policy,
     * so the latest caller's Context is the one used.
     */
    public static Context context;
    /**
     * Takes effect only if set before the shared instance is built, because the constructor runs
     * once.
     */
    public static String customUrl = null;

    /**
     * Always returns the same instance, but it still updates the static context first.
     */
    public synchronized static HttpMethods getInstance(Context context) {
        HttpMethods.context = context;
        return InstanceHolder.get();
    }

    public HttpMethods() {
        boolean higoLogSdk = SkyObdelix.onCore().isDefaultServer();
        Log.i("SkyObdelix", " isDefaultServer： " + higoLogSdk);
        // Default-server mode takes the registry's default entry; otherwise it uses the entry
        // getValue() returns.
        if (higoLogSdk) {
            logServerUrl = serverRegistry.getDefaultValue().getLogConfigServer();
        } else {
            logServerUrl = serverRegistry.getValue().getLogConfigServer();
        }
        // A non-empty customUrl overrides either registry choice; an empty string is ignored just
        // like null.
        if (!TextUtils.isEmpty(customUrl)) {
            logServerUrl = customUrl;
            Log.i("SkyObdelix", " 地址是外部传入的:  " + customUrl);
        }
        Log.i("SkyObdelix", " logSDK： " + logServerUrl);
    }

    /**
     * Holder idiom: the JVM builds instance exactly once, on first access to this class, with no
     * explicit locking.
     */
    public static class InstanceHolder {
        public static final HttpMethods instance = new HttpMethods();

        public static HttpMethods get() {
            return instance;
        }
    }

    public synchronized boolean submitLogs(List<LogRecord> logRecordLst, String name) {
        // Null or empty input returns false without any network use; otherwise the whole batch
        // succeeds or fails together through submit.
        if (logRecordLst == null || logRecordLst.size() == 0) {
            return false;
        }
        Thread.currentThread().setContextClassLoader(Map.class.getClassLoader());
        StringBuffer logStringBuffer = new StringBuffer();
        // One SubmitData is reused for every record. That is why each branch below assigns null
        // explicitly: a record without device, pkg or data must not carry the previous record's
        // maps.
        SubmitData logData = new SubmitData();
        for (LogRecord log : logRecordLst) {
            logData.name = log.name;
            logData.logid = log.logId;
            logData.uid = log.infoA;
            logData.did = log.infoB;
            logData.mac = log.infoC;
            logData.sid = log.infoD;
            logData.time = log.time;
            if (log.device != null) {
                logData.device = JSON.parseObject(log.device, Map.class);
            } else {
                logData.device = null;
            }
            if (log.pkg != null) {
                logData.pkg = JSON.parseObject(log.pkg, Map.class);
            } else {
                logData.pkg = null;
            }
            if (log.data != null) {
                logData.data = JSON.parseObject(log.data, Map.class);
                // The correction needs data's _occurrence_time, so records without data keep their
                // stored time unchanged.
                logData.time = adjustTime(logData.time, logData.data);
            } else {
                logData.data = null;
            }
            // Each record becomes one JSON object followed by a newline, so two records give two
            // lines.
            logStringBuffer.append(JSON.toJSONString(logData));
            logStringBuffer.append("\n");
        }
        return submit(logStringBuffer.toString(), name);
    }

    /**
     * 修复当开机时间没有校准时，日志记录的时间不正确, 修正为开机后事件产生时，UTC估值
     */
    public final String adjustTime(String timeStr, Map<String, String> data) {
        String t = timeStr;
        long refTime = 1602345600000L; // 1602345600000： 2020-10-11 00:00:00 UTC+8
        long time = parseLongOr(t, 0L);
        // Any time before the reference counts as taken with an unset clock; this includes empty
        // or unparseable text, which parses to 0.
        boolean needFix = (time < refTime);
        if (needFix) {
            String occurrenceTimeStr = data.get("_occurrence_time");
            // A missing or non-numeric entry yields -1, so the original time is returned as is.
            long occurrenceTime = parseLongOr(occurrenceTimeStr, -1);
            if (occurrenceTime <= 0) {
                return t; // not fix
            }

            // _occurrence_time is read on the uptime clock. Its distance from the current uptime
            // is subtracted from the current wall time. Example: now 1700000000000, uptime 50000,
            // occurrence 20000 gives diff 30000 and a result of 1699999970000.
            long currUtc = System.currentTimeMillis();
            long currUptime = SystemClock.uptimeMillis();
            long diff = currUptime - occurrenceTime;
            t = String.valueOf(currUtc - diff);
            return t;
        } else {
            return t;
        }
    }

    /**
     * Never throws; null, empty or non-numeric text gives defaultValue. For example, ("12", 0)
     * gives 12 and ("abc", 0) gives 0.
     */
    public final long parseLongOr(String value, long defaultValue) {
        long result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    /**
     * Locks on the class, so calls to submit run one at a time across all callers; empty text
     * returns false before any upload.
     */
    public synchronized static boolean submit(String sdata, String name) {
        if (TextUtils.isEmpty(sdata)) {
            return false;
        }
        boolean success = getHttpSender().upload(sdata, context, name);
        // The backoff only tracks uploads to the default server outside debug mode, and it
        // receives both successes and failures.
        if (SkyObdelix.onCore().isDefaultServer() && !SkyObdelix.onCore().isDebugMode()) {
            LogSubmitPolicy.getInstance(context).updateBackoff(success);
        }
        return success;
    }

    /**
     * Not synchronized itself; submit calls it while holding the class lock.
     */
    public static LogUploader getHttpSender() {
        if (null == httpSender) {
            httpSender = new OkHttpUploader();
        }
        return httpSender;
    }

    /**
     * Supplies a collector base address; the constructor calls it once to set logServerUrl.
     */
    public interface ILogServer {
        String getLogConfigServer();
    }

    public static class DefaultLogServer implements ILogServer {

        @Override
        public String getLogConfigServer() {
            // Debug mode returns the shared test collector, which is the same address all three
            // server types use in debug mode.
            if (SkyObdelix.onCore().isDebugMode()) {
                return "http://test.collector.vendor.example:81";
            }
            return "http://collector.vendor.example";
        }
    }

    public static class JscnLogServer implements ILogServer {

        @Override
        public String getLogConfigServer() {
            // Like the default server, debug mode selects the shared test collector; otherwise a
            // JSCN-specific collector is returned.
            boolean isDebugMode = SkyObdelix.onCore().isDebugMode();
            Log.i("SkyObdelix", " JSCNServer isDebugMode： " + isDebugMode);
            if (isDebugMode) {
                return "http://test.collector.vendor.example:81";
            }
            return "http://collector.partner-one.example";
        }
    }

    public static class OcnLogServer implements ILogServer {

        @Override
        public String getLogConfigServer() {
            // Same debug switch as the other servers; outside debug mode an OCN-specific collector
            // is returned.
            boolean isDebugMode = SkyObdelix.onCore().isDebugMode();
            Log.i("SkyObdelix", " OCNServer isDebugMode： " + isDebugMode);
            if (isDebugMode) {
                return "http://test.collector.vendor.example:81";
            }
            return "http://collector.partner-two.example ";
        }
    }
}
