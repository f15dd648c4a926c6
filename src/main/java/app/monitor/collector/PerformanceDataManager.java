/*
 * Samples this app's CPU share, memory and frame rate once a second, turns each round into a
 * PerformanceSample, appends it to a PerformanceReport and passes it to a listener. init creates a
 * worker HandlerThread whose handler loops three messages: 1 reads CPU, 2 reads memory and 3
 * records a sample. Frame counting runs separately on the main Looper through Choreographer. The
 * readers and the frame counter write shared fields (cpu, curMemory, availMemory, isLowMemory,
 * fps) that recordSample copies into each sample. Calls must go init, then start, then stop, and
 * init must run again before a later start, because stop nulls the worker handler.
 */
package app.monitor.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Choreographer;

import app.activity.CurrentActivity;
import app.monitor.model.PerformanceReport;
import app.monitor.model.PerformanceSample;

import com.lanlavel.Util.MonitorUtils;
import com.lanlavel.monitor.performance.OnPerformanceChangeListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PerformanceDataManager {

    public Context appContext;
    public OnPerformanceChangeListener listener;
    /**
     * Null until the first sample is recorded; start drops it so each run builds a new report.
     */
    public PerformanceReport performanceData;
    public boolean running;


    public HandlerThread workThread;

    /**
     * 60 minus the last fps, so 0 when the last second reached 60 frames.
     */
    public int droppedFrames;

    /**
     * Frames counted over the last second, capped at 60; it stays 60 until the first count
     * completes.
     */
    public int fps = 60;
    /**
     * Per-app heap limit in MB from getMemoryClass, fetched once by scheduleMemoryUpdate.
     */
    public float maxMemory;
    /**
     * Total PSS of this process in MB, written by measureMemory on the worker thread.
     */
    public float curMemory;
    public boolean isLowMemory = false;
    /**
     * Device-wide available memory in MB.
     */
    public float availMemory;
    /**
     * Percent of CPU time used by this process, from whichever reader useTopCommand selects.
     */
    public float cpu;

    public Handler workHandler;

    public Handler mainHandler;
    public FrameCounter frameCounter;
    public ActivityManager activityManager;
    /**
     * True from Android O on, which makes computeCpuUsage use readCpuFromTop instead of
     * readCpuFromProc.
     */
    public boolean useTopCommand;

    public boolean isRunning() {
        return running;
    }

    public PerformanceDataManager() {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The frame counter's Runnable is posted through this main-looper handler, so its run()
        // executes on the UI thread whatever thread calls start.
        mainHandler = new Handler(Looper.getMainLooper());
        frameCounter = new FrameCounter();
    }

    /**
     * The JVM initializes this holder class on first access, so the single instance is created
     * lazily and only once.
     */
    public static class InstanceHolder {
        public static PerformanceDataManager instance = new PerformanceDataManager();

        public static PerformanceDataManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static PerformanceDataManager getInstance() {
        return InstanceHolder.getInstance();
    }


    public void setListener(OnPerformanceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before start. Thread and handler are created only when null, so calling it again
     * after stop() builds fresh ones.
     */
    public void init(Context context) {
        this.appContext = context.getApplicationContext();
        MonitorUtils.init(context);
        activityManager = ((ActivityManager) (MonitorUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            useTopCommand = true;
        }
        if (workThread == null) {
            workThread = new HandlerThread("handler-thread");
            workThread.start();
        }
        if (workHandler == null) {
            workHandler = new Handler(workThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Copied before handling, so once stop has nulled workHandler the message in
                    // progress does not reschedule itself.
                    Handler handler = workHandler;
                    // Each of the three message codes does its work and re-posts itself 1000 ms
                    // later, so each one loops once a second on the worker thread until it is
                    // removed.
                    if (msg.what == 1) {
                        computeCpuUsage();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    } else if (msg.what == 2) {
                        measureMemory();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    } else if (msg.what == 3) {
                        recordSample();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(3, 1000);
                        }
                    }
                }
            };
        }
    }

    public final void measureMemory() {
        curMemory = readMemory();
    }

    public final void computeCpuUsage() {
        if (useTopCommand) {
            cpu = readCpuFromTop();
        } else {
            cpu = readCpuFromProc();
        }
    }

    public RandomAccessFile statFile;
    public RandomAccessFile processStatFile;
    /**
     * Boxed so that null marks that no baseline reading has been taken yet.
     */
    public Long lastTotalCpu;
    public Long lastProcessCpu;

    // 通过 /proc/stat 与 /proc/<pid>/stat 计算本进程 cpu 占比，首次调用只记录基准值
    public final float readCpuFromProc() {
        float cpu = 0;
        try {
            // The files stay open between calls and are rewound, so each read sees fresh kernel
            // counters.
            if (statFile != null && processStatFile != null) {
                statFile.seek(0L);
                processStatFile.seek(0L);
            } else {
                statFile = new RandomAccessFile("/proc/stat", "r");
                processStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            }
            // cpu相关行参数
            String[] statsLineArray = statFile.readLine().split(" ");
            String[] processStatsLineArray = processStatFile.readLine().split(" ");

            // The aggregate line begins with "cpu" and two spaces, so splitting on single spaces
            // leaves an empty token at 1 and user time at 2; the sum covers all cores.
            long user = Long.parseLong(statsLineArray[2]);
            long nice = Long.parseLong(statsLineArray[3]);
            long system = Long.parseLong(statsLineArray[4]);
            long idle = Long.parseLong(statsLineArray[5]);
            long iowait = Long.parseLong(statsLineArray[6]);
            long irq = Long.parseLong(statsLineArray[7]);
            long softirq = Long.parseLong(statsLineArray[8]);
            long currentTotalCpu = user + nice + system + idle + iowait + irq + softirq;

            // Zero-based tokens 13 and 14 hold this process's user and kernel clock ticks.
            long utime = Long.parseLong(processStatsLineArray[13]);
            long cutime = Long.parseLong(processStatsLineArray[14]);
            long currentProcessCpu = utime + cutime;

            // The first call only stores the baseline and reports 0, since a share needs two
            // readings.
            if (null == lastTotalCpu && null == lastProcessCpu) {
                lastTotalCpu = currentTotalCpu;
                lastProcessCpu = currentProcessCpu;
                return 0;
            }

            // Share of the ticks over the interval, e.g. a process delta of 20 against a total
            // delta of 400 gives 5.0; if no total ticks elapsed, the float division yields NaN or
            // Infinity rather than throwing.
            cpu = ((float) (currentProcessCpu - lastProcessCpu) / (float) (currentTotalCpu - lastTotalCpu)) * 100f;
            lastTotalCpu = currentTotalCpu;
            lastProcessCpu = currentProcessCpu;
        } catch (Exception e) {
            // On any parse or I/O failure the error is logged and 0 is returned.
            Log.e("PerformanceDataManager", "getCPUData fail: " + e.toString());
        }
        return cpu;
    }

    // 通过 top 命令输出中本进程所在行的 CPU 列计算 cpu 占比
    public final float readCpuFromTop() {
        float cpu = 0;
        Process process = null;
        try {
            // Runs one iteration of top and scans its output line by line; the child process is
            // destroyed in finally.
            process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String oneLine;
            int sysIndex = -1;
            while ((oneLine = bufferedReader.readLine()) != null) {
                oneLine = oneLine.trim();
                if (TextUtils.isEmpty(oneLine))
                    continue;
                // A header line sets the CPU column index that later process rows are read with.
                int index = findCpuColumn(oneLine);
                if (index != -1) {
                    sysIndex = index;
                    continue;
                }
                // Only a row starting with this pid is parsed, and only after a header has been
                // seen.
                if (oneLine.startsWith(String.valueOf(android.os.Process.myPid())) && sysIndex != -1) {
                    String[] stringArray = oneLine.split("\\s+");
                    if (stringArray.length <= sysIndex)
                        continue;
                    String pCpu = stringArray[sysIndex];
                    if (pCpu.endsWith("%")) {
                        pCpu = pCpu.substring(0, pCpu.lastIndexOf("%"));
                    }
                    // Divides by the core count, e.g. "80%" on 4 cores gives 20.
                    cpu = Float.parseFloat(pCpu) / Runtime.getRuntime().availableProcessors();
                    return cpu;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != process)
                process.destroy();
        }
        // Reached when no matching row was found or an IOException occurred.
        return 0;
    }

    /**
     * Returns the CPU column found from the first token containing "CPU". For "PID USER PR NI VIRT
     * RES SHR S %CPU" that is 8; the result is -1 if there is none.
     */
    public final int findCpuColumn(String oneLine) {
        if (oneLine.contains("CPU")) {
            String[] headString = oneLine.split("\\s+");
            for (int i = 0; i < headString.length; i++) {
                if (headString[i].contains("CPU")) {
                    // A token such as "S[%CPU]" joins the state column to the CPU column, whose
                    // values sit one column further on in the process row.
                    String head = headString[i].substring(0, headString[i].indexOf("CPU"));
                    // For a "%CPU" token the stripped prefix is empty and i is kept; only the
                    // first token containing CPU counts.
                    return head.replace("%", "").replace("[", "").isEmpty() ? i : i + 1;
                }
            }
        }
        return -1;
    }


    public void scheduleCpuUpdate() {
        // Needs init first, because workHandler is null before init and after stop.
        workHandler.sendEmptyMessageDelayed(1, 1000);
    }

    public void cancelCpuUpdate() {
        if (null != workHandler) {
            workHandler.removeMessages(1);
        }
    }

    public void scheduleMemoryUpdate() {
        if (maxMemory == 0) {
            // getMemoryClass gives the per-app heap limit in MB; it is fetched only while the
            // field is still 0.
            maxMemory = activityManager.getMemoryClass();
        }
        workHandler.sendEmptyMessageDelayed(2, 1000);
    }

    public void cancelMemoryUpdate() {
        if (null != workHandler) {
            workHandler.removeMessages(2);
        }
    }

    public final float readMemory() {
        float usedMemory = 0;
        Debug.MemoryInfo memoryInfo[] = null;
        try {
            // Debug.MemoryInfo for this pid supplies PSS, and ActivityManager.MemoryInfo supplies
            // the device-wide figures.
            memoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            // Bytes to MB, e.g. 2147483648 gives 2048.
            availMemory = outInfo.availMem / 1024f / 1024f;
            isLowMemory = outInfo.lowMemory;
            if (memoryInfo.length > 0) {
                int memSize = memoryInfo[0].getTotalPss();
                if (memSize >= 0) {
                    // getTotalPss is in KB, so 153600 gives 150 MB.
                    usedMemory = memSize / 1024f;
                }
            }
        } catch (Exception e) {
            // On failure 0 is returned, though availMemory and isLowMemory may already have been
            // updated.
            Log.e("PerformanceDataManager", "getMemoryData fail: " + e.toString());
        }
        return usedMemory;
    }


    public void scheduleFrameCounting() {
        // Both chains keep themselves going: the Runnable re-posts every 1000 ms on the main
        // handler, and doFrame re-posts on each frame.
        mainHandler.postDelayed(frameCounter, 1000);
        // Choreographer.getInstance() is tied to the calling thread's Looper, so start must run on
        // a Looper thread; called from the main thread it counts UI frames.
        Choreographer.getInstance().postFrameCallback(frameCounter);
    }

    public void stopFrameCounting() {
        // Removing both the frame callback and the Runnable ends both self-posting chains.
        Choreographer.getInstance().removeFrameCallback(frameCounter);
        mainHandler.removeCallbacks(frameCounter);
    }

    public void start() {
        this.running = true;
        // Discards the previous report so that recordSample starts a new sample list.
        if (performanceData != null) {
            performanceData = null;
        }
        scheduleFrameCounting();
        scheduleCpuUpdate();
        scheduleMemoryUpdate();
        // Message 3 starts the once-a-second sampling, which copies the latest CPU, memory and fps
        // values.
        workHandler.sendEmptyMessageDelayed(3, 1000);
    }

    // 统计每秒绘制的帧数，作为 fps（最高 60）
    public class FrameCounter implements Runnable, Choreographer.FrameCallback {
        public int frameCount;

        public FrameCounter() {
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            // Runs on each frame while posted; re-posting keeps the count going.
            frameCount++;
            Choreographer.getInstance().postFrameCallback(this);
        }

        @Override
        public void run() {
            // Once a second: e.g. 48 frames gives fps 48 and droppedFrames 12, while 90 frames on
            // a faster display are capped to 60 with 0 dropped.
            fps = frameCount;
            if (fps > 60) {
                fps = 60;
            }
            droppedFrames = 60 - fps;
            frameCount = 0;
            mainHandler.postDelayed(this, 1000);
        }
    }


    public final void recordSample() {
        // Runs on the worker thread and creates the report and its list lazily on the first
        // sample.
        if (performanceData == null) {
            performanceData = new PerformanceReport();
            appContext.getPackageName();
            if (performanceData.samples == null) {
                performanceData.samples = new ArrayList<>();
            }
        }
        PerformanceSample sample = new PerformanceSample();
        sample.cpu = cpu;
        sample.fps = fps;
        sample.curMemory = curMemory;
        sample.availMemory = availMemory;
        sample.isLowMemory = isLowMemory;
        System.currentTimeMillis();
        // Takes the top tracked activity's class name, or "unkown" when there is none.
        sample.activityName = CurrentActivity.getCurrentActivity() != null ? CurrentActivity.getCurrentActivity().getLocalClassName() : "unkown";
        // The list grows by one entry per second until start discards the report.
        performanceData.samples.add(sample);
        if (listener != null) {
            // Called on the worker thread, so listeners must hand any UI work over to the main
            // thread.
            listener.onPerformanceChange(sample);
        }
    }

    public void stop() {
        cancelMemoryUpdate();
        cancelCpuUpdate();
        stopFrameCounting();
        // Quitting the thread and nulling it and workHandler lets a later init build new ones.
        if (workThread != null) {
            workThread.quit();
        }
        workThread = null;
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }
        listener = null;
    }
}
