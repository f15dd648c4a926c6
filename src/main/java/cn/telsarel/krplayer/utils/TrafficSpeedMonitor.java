/*
 * Measures download speed by sampling a received-byte counter on a Timer thread. The formatted
 * rate is posted to the given Handler as a message with what 100 and a String obj. start records a
 * baseline byte count and time, samples after 500 ms and then every 1000 ms. Each sample divides
 * the byte delta by the elapsed milliseconds and becomes the next baseline; stop cancels the
 * timer.
 */
package cn.telsarel.krplayer.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 速度监视器原理：网络传输速度即为总接受的byte值的 增长速度<br>
 * 此值需要两次采样.t1和t2时刻分别采样一次,其中t2-t1=interval<br>
 * 然后两次采样值相减,最后除以interval(timer时间间隔) 即为速度
 * </p>
 * <p/>
 * <p>
 * 定时器周期:1000ms<br>
 * 即为速度计算公式中的t2-t1
 * </p>
 *
 */
public class TrafficSpeedMonitor {
    public Timer timer;
    public Context context;
    public long lastTimeMillis = 0;
    public long lastRxBytes = 0;
    public Handler handler;

    public TrafficSpeedMonitor(Context c, Handler hand) {
        context = c;
        this.handler = hand;
    }

    /**
     * Picks the largest power-of-1024 unit the value reaches: 1536 gives 1.5KB/s and 300000 gives
     * 293.0KB/s. Values under 1024 print as whole bytes, such as 500B/s.
     */
    public static String formatSpeed(long speed) {
        StringBuffer traffic_rate = new StringBuffer();
        DecimalFormat df = new DecimalFormat("###.0");
        if (speed >= 1024 * 1024 * 1024) {
            traffic_rate.append(df.format((double) speed / (1024 * 1024 * 1024)))
                    .append("GB/s");
        } else if (speed >= 1024 * 1024) {
            traffic_rate.append(df.format((double) speed / (1024 * 1024)))
                    .append("MB/s");
        } else {
            if (speed >= 1024) {
                traffic_rate.append(df.format((double) speed / (1024)))
                        .append("KB/s");
            } else {
                traffic_rate.append((int) speed).append("B/s");
            }
        }
        return traffic_rate.toString();
    }

    /**
     * @See #android.net.TrafficStats.getTotalRxBytes()
     */
    private long getTotalBytes() {
        // Returns 0 when per-uid counts are UNSUPPORTED; otherwise it returns the device-wide
        // received total, not this app's.
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes());
    }

    private void updateSpeed() throws ArithmeticException {
        long total = getTotalBytes();
        long curTimeMillis = System.currentTimeMillis();
        long speed = 0;
        try {
            // Scaled to bytes per second: 300000 new bytes over 1000 ms gives 300000. Equal
            // timestamps divide by zero, which is caught, so 0 is reported.
            speed = (total - lastRxBytes) * 1000
                    / (curTimeMillis - lastTimeMillis);
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        lastTimeMillis = curTimeMillis;
        lastRxBytes = total;
        Message msg = handler.obtainMessage();
        msg.what = 100;
        msg.obj = formatSpeed(speed);
        handler.sendMessage(msg);
    }

    public void start() {
        // Stopping first keeps repeated start calls from leaving an earlier timer running.
        stop();
        lastRxBytes = getTotalBytes();
        lastTimeMillis = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    updateSpeed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500, 1000);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
