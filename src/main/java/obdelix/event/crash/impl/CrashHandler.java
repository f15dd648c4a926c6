/*
 * Catches uncaught exceptions process-wide. install makes the shared instance the default handler,
 * starts a log submitter once, and remembers either the custom handler or the previous default. On
 * a crash it submits an app crash event with process name, thread name and full stack trace,
 * delegates the throwable to the custom handler or else the saved default, and kills its own
 * process. All of this state is static, so repeated installs share it.
 */
package obdelix.event.crash.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import app.policy.LogSubmitPolicy;

import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.api.event.base.impl.BaseEventImpl;
import com.selsarix.obdelix.api.event.crash.AppCrashEvent;

import obdelix.event.crash.CrashEventFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

/**
 * sky app全局异常捕获，第一时间获取异常信息
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final static CrashHandler instance = new CrashHandler();
    /**
     * defaultHandler is captured at most once, on an install without a custom handler; a later
     * install with null never clears customHandler.
     */
    public static Thread.UncaughtExceptionHandler defaultHandler = null, customHandler = null;
    /**
     * Created and started on the first init, then reused; if creating it throws, it stays null and
     * the next init tries again.
     */
    public static LogSubmitPolicy logSubmitter = null;

    public static BaseEventImpl.BaseEventImplSubmitterImpl.LogPolicyFactory
            logPolicyFactory = new BaseEventImpl.BaseEventImplSubmitterImpl.LogPolicyFactory() {
        @Override
        public LogSubmitPolicy create(Context context) {
            return LogSubmitPolicy.getInstance(context);
        }
    };

    public ActivityManager activityManager = null;

    public static synchronized void init(Thread.UncaughtExceptionHandler instance,
                                         Thread.UncaughtExceptionHandler customHandler) {

        //提前创建日志提交者
        try {
            if (logSubmitter == null) {
                logSubmitter = logPolicyFactory.create(SkyObdelix.onCore().getContext());
                logSubmitter.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On the first install, reading the current default before it is replaced below keeps this
        // class from saving itself as its own fallback.
        if (customHandler == null) {
            if (defaultHandler == null)
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        } else
            CrashHandler.customHandler = customHandler;
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        // Printed first, so the trace reaches the log even if building or submitting the event
        // fails.
        throwable.printStackTrace();

        //提交异常日志
        try {
            // The whole report sits in one try, so a failure anywhere, including in
            // getProcessName, skips the rest of the report, but delegation and the process kill
            // still run.
            AppCrashEvent event = CrashEventFactory.getInstance().createEvent();
            event.withProcessName(getProcessName());
            event.withThreadName(thread.getName());
            String cause = stackTraceOf(throwable);
            Log.e("APP_CRASH", cause);
            event.withLog(cause);
            event.onCrash();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //调用自定义异常处理
        if (customHandler != null)
            customHandler.uncaughtException(thread, throwable);
        else if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, throwable);

        //杀死进程
        Process.killProcess(Process.myPid());
    }

    /**
     * 安装异常捕获，使用自定义异常处理
     */
    public final static void install(Thread.UncaughtExceptionHandler customHandler) {
        init(instance, customHandler);
    }

    /**
     * Writes the trace, including causes, into memory the way printStackTrace prints it, and
     * returns the text in the platform default charset.
     */
    public String stackTraceOf(Throwable throwable) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            throwable.printStackTrace(new PrintStream(out));
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return out.toString();
    }

    /**
     * Compares the current pid with each running app process, caching the activity service on the
     * first call, and returns an empty string when none matches.
     */
    public String getProcessName() {
        if (activityManager == null)
            activityManager = (ActivityManager) SkyObdelix.onCore().getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
        int curProcessId = Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos)
            if (appProcess.pid == curProcessId)
                return appProcess.processName;
        return "";
    }
}
