/*
 * Static facade for statistics: onCore fetches the core from ObdelixCoreHolder on each call,
 * getEventIndex returns one shared ObdelixEventIndex, and logger writes to Android Log. Errors are
 * always logged, while debug and info text is logged only when the core is in debug mode or has
 * its log switch on, and is split into chunks by logChunked.
 */
package com.selsarix.obdelix.api;

import android.util.Log;

import app.event.index.ObdelixEventIndex;

import com.selsarix.obdelix.api.core.SkyObdelixCore;
import com.selsarix.obdelix.api.event.IEventIndex;

import obdelix.core.holder.ObdelixCoreHolder;

/**
 * 数据统计门面
 */
public class SkyObdelix {

    public static interface Logger {

        void d(String msg);

        void i(String msg);

        void e(String msg);

    }

    public static final String TAG = "SkyObdelix";

    public static final Logger logger = new Logger() {

        @Override
        public void d(String msg) {
            // Both switches are read from the core on every message, so changing either takes
            // effect at once.
            if (SkyObdelix.onCore().isDebugMode() || SkyObdelix.onCore().getLogSwitch())
                log(TAG, msg);
        }

        @Override
        public void e(String msg) {
            Log.e(TAG, "<!!!!!>" + msg);
        }

        @Override
        public void i(String msg) {
            if (SkyObdelix.onCore().isDebugMode() || SkyObdelix.onCore().getLogSwitch())
                log(TAG, msg);
        }
    };

    public static void log(String tag, String msg) {
        logChunked(tag, msg);
    }

    /**
     * 按3072字符分段输出日志
     */
    public static void logChunked(String tag, String msg) {

        // A null or empty tag or message logs nothing.
        if (tag != null && tag.length() != 0
                && msg != null && msg.length() != 0) {
            if (msg.length() <= 3072) {
                Log.i(tag, msg);
            } else {
                // A 7000-character message goes out as 3072, 3072 and 856 characters; one of
                // exactly 3072 goes out whole through the branch above.
                while (msg.length() > 3072) {
                    String logContent = msg.substring(0, 3072);
                    msg = msg.substring(3072);
                    Log.i(tag, logContent);
                }
                Log.i(tag, msg);
            }
        }
    }

    public static final IEventIndex eventIndex = new ObdelixEventIndex();

    public static IEventIndex getEventIndex() {
        return eventIndex;
    }

    public static SkyObdelixCore onCore() {
        return ObdelixCoreHolder.getInstance().getCore();
    }

}
