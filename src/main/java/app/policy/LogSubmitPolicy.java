/*
 * Queues logs into local tables and sends them in batches: records are inserted through
 * LogOperator, and submissions are triggered by messages to a handler on its own thread, either
 * directly or from a fixed-delay timer for base_data and a second one for base_data_custom. A
 * message of type 10010 names a table and leads to submitTable, which runs SubmitTableTask on a
 * single-thread executor so only one table is sent at a time; type 10088 carries a period in
 * minutes and starts the custom timer. start must run first, since it creates that executor, and
 * it also replays the custom period saved in preferences.
 */
package app.policy;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.db.sqlite.SharedPrefsHelper;
import app.log.model.LogRecord;

import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.policy.ILogPolicy;
import com.selsarix.obdelix.policy.LogOperator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LogSubmitPolicy implements ILogPolicy {
    public PolicyHandler handler;

    public Context context = null;

    /**
     * Static, so it is shared by every instance; set to 1 minute in debug or timely mode and 5
     * otherwise, then changed by updateBackoff.
     */
    public static int submitIntervalMinutes;

    public LogOperator logOperator = null;
    public ExecutorService executor = null;

    public ScheduledFuture scheduledTask;
    public ScheduledExecutorService scheduler = null;
    /**
     * True after a failed submit; it lets scheduleSubmission replace an already running timer.
     */
    public boolean backoffActive = false;

    public ScheduledExecutorService customScheduler = null;
    public static LogSubmitPolicy instance;

    public LogSubmitPolicy(Context c ){
        handler = null;
        this.context = c;
        executor = null;
        scheduler = null;
        customScheduler = null;

        if(SkyObdelix.onCore().isDebugMode()) {
            submitIntervalMinutes = 1;
        }else{
            if(SkyObdelix.onCore().isTimelySubmitMode()){
                //实时提交
                submitIntervalMinutes = 1;
            }else{
                //正常模式
                submitIntervalMinutes = 5;
            }
        }

        if(handler == null){
            try {
                // A dedicated looper thread means every message, and so every submit request, is
                // handled in order off the caller's thread.
                HandlerThread handlerThread = new HandlerThread("PolicyHandler");
                handlerThread.start();
                handler = new PolicyHandler(handlerThread.getLooper(), this);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                SkyObdelix.logger.e("new handler error!" + ex);
            }
        }
        if(logOperator == null){
            logOperator = new LogOperator(this.context);
        }
    }

    public class TimedSubmitTask implements Runnable {

        public String tableName = "";

        public TimedSubmitTask(String tableNameArg) {
            this.tableName = tableNameArg;
        }

        @Override
        public void run() {
            // The timer thread does not submit directly; it posts to the handler so timed and
            // on-demand submissions share one queue.
            sendMessage(this.tableName, 10010);
        }
    }

    public class SubmitTableTask implements Runnable {

        public String tableName = "";

        public SubmitTableTask(String tableNameArg) {
            this.tableName = tableNameArg;
        }

        @Override
        public void run() {
            try {
                SkyObdelix.logger.i("######################### Submit Top300 条日志的表" + this.tableName);

                // Only the ids returned by submitPending are deleted; an empty or null result
                // leaves the table unchanged.
                List completeIds = logOperator.submitPending(this.tableName);
                SkyObdelix.logger.d("start Submit:" + (completeIds == null ? "null" : completeIds.size()));
                if (completeIds != null && completeIds.size() > 0) {
                    logOperator.deleteByIds(this.tableName, completeIds);
                    SkyObdelix.logger.i("######################### tableName 删除成功的条数 " + this.tableName + " " + completeIds.size());
                }

            }
            catch(Exception e){
                e.printStackTrace();
                SkyObdelix.logger.e("submit exception!"+e);
            }
        }
    }


    public static class PolicyHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep the policy alive; once it is
         * collected, messages are dropped.
         */
        public WeakReference<LogSubmitPolicy> outerRef = null;

        public PolicyHandler(Looper looper, LogSubmitPolicy outer) {
            super(looper);
            outerRef = new WeakReference<LogSubmitPolicy>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                LogSubmitPolicy outer = outerRef.get();
                if (outer == null) {
                    return;
                }

                if (msg == null) {
                    return;
                }

                switch (msg.what) {
                    case 10010: {
                        if (msg.obj == null) {
                            return;
                        }
                        SkyObdelix.logger.i("#########################开始提交的表： " + msg.obj);
                        outer.submitTable((String) msg.obj);
                        break;
                    }
                    case 10088: {
                        // A zero period is ignored and never reaches scheduleCustomSubmission.
                        if (msg.arg1 == 0) {
                            return;
                        }
                        outer.scheduleCustomSubmission(msg.arg1);
                        break;
                    }
                    default:
                        break;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                SkyObdelix.logger.e("hanldle message error!" + ex);
            }
        }
    }


    /**
     * Only the first call's context is kept; later arguments are ignored once the instance exists.
     */
    public static synchronized LogSubmitPolicy getInstance(Context c) {
        if (instance == null) {
            instance = new LogSubmitPolicy(c);
        }
        return instance;
    }

    /**
     * 首次调用时提交各表并开启定时提交
     */
    public void start(){
        // A null executor marks the first call, so repeated calls neither resubmit nor add timers.
        if(executor == null){
            executor = Executors.newSingleThreadExecutor();
            sendMessage("base_data_timely",10010);

            sendMessage("base_data",10010);
            sendMessage("base_data_custom",10010);
            scheduleSubmission();
            //以启动定时任务提交自定义
            int policyTime = (int)SharedPrefsHelper.getValue(context,"policy_time",0);
            if(policyTime != 0){
                Message message = Message.obtain();
                message.obj = "base_data_custom";
                message.what = 10088;
                message.arg1 = policyTime;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void insertLog(LogRecord record) {
        try{
            logOperator.insertLog("base_data",record);
            if(SkyObdelix.onCore().isDebugMode() || SkyObdelix.onCore().isTimelySubmitMode()){
                //实时提交
                sendMessage("base_data",10010);
            }
            //日志过多时删除
            if(logOperator.getLogCount("base_data") >= 40960L){
                SkyObdelix.logger.e("log count > (400 * 1024) so delete");
                logOperator.deleteLogs("base_data", LogOperator.DelReason.OUT_OF_RANGE);
            }

        }catch (Exception e){
            SkyObdelix.logger.e("insert failed!"+e);
        }
    }

    /**
     * 按策略提交自定义日志
     * @param record        入库日志
     */
    @Override
    public void submitWithPolicy(LogRecord record,int time,int r) {
        try{
            logOperator.insertLog("base_data_custom",record);
            if(SkyObdelix.onCore().isDebugMode() || SkyObdelix.onCore().isTimelySubmitMode()){
                sendMessage("base_data_custom",10010);
            }
            long count = logOperator.getLogCount("base_data_custom");
            // Three cases by row count: under 500 the period in time is saved and the custom timer
            // requested; from 500 up to r - 1 an immediate submit is queued; at r or more the
            // table is trimmed. For example with r = 1000, a count of 700 submits at once; if r is
            // 500 or less the middle case never occurs.
            if(count < 500 ){
                //定时提交
                Message message = Message.obtain();
                message.obj = "base_data_custom";
                message.what = 10088;
                message.arg1 = time;
                handler.sendMessage(message);
                // Saved so start can restore the same period; only the first period reaches the
                // timer, as scheduleCustomSubmission schedules once.
                SharedPrefsHelper.putValue(context,"policy_time",time);
                SkyObdelix.logger.d(" CUSTOM_TABLE log count = "+count);
            }else {
                if(count < r)
                {
                    sendMessage("base_data_custom",10010);
                }
                else{
                    // At r rows or more the table is trimmed instead of submitted.
                    SkyObdelix.logger.e("log count > "+r+"so delete 1024");
                    logOperator.deleteLogs("base_data_custom",LogOperator.DelReason.OUT_OF_RANGE);
                }
            }


        }catch (Exception e){
            SkyObdelix.logger.e("insert failed!"+e);
        }
    }

    public final void sendMessage(String table ,int what ) {
        Message msg = Message.obtain();
        msg.obj = table;
        msg.what = what;
        handler.sendMessage(msg);
    }


    public void updateBackoff(boolean success) {
        if (!success) {
            // Each failure adds 2 minutes; from 5 the delays go 7, 9, up to 25, and the next
            // failure resets to 5.
            if (submitIntervalMinutes < 25) {
                submitIntervalMinutes += 2;
            }
            else {
                submitIntervalMinutes = 5;
            }

            backoffActive = true;
        }
        else {
            backoffActive = false;
        }

        scheduleSubmission();
    }

    public final void scheduleSubmission() {
        // With a running timer and no backoff nothing changes, which is why a success leaves the
        // backed-off delay in place.
        if (scheduler == null || backoffActive == true) {
            if (scheduler == null) {
                scheduler =  Executors.newScheduledThreadPool(1);
            }

            if (scheduledTask != null) {
                // cancel(false) lets a run already in progress finish instead of interrupting it.
                scheduledTask.cancel(false);
            }
            //提交base_data表数据
            scheduledTask = scheduler.scheduleWithFixedDelay(new TimedSubmitTask("base_data"), submitIntervalMinutes, submitIntervalMinutes, TimeUnit.MINUTES);
            SkyObdelix.logger.i("######################### 开启 几min 提交 " + submitIntervalMinutes);
        }
    }

    public final void scheduleCustomSubmission(int time) {
        //设置一次
        if(customScheduler == null) {
            // Only the first call creates the timer; later periods are ignored for the life of
            // this instance.
            customScheduler = Executors.newScheduledThreadPool(1);
            customScheduler.scheduleWithFixedDelay(new TimedSubmitTask("base_data_custom"), time, time, TimeUnit.MINUTES);
            SkyObdelix.logger.i("######################### 开启自定义 " + time + "min 提交");
        }

    }

    public final void submitTable(String tableName) {
        // Hands the work to the single-thread executor so the handler thread is not blocked by the
        // submission itself.
        executor.execute(new SubmitTableTask(tableName));
    }

}
