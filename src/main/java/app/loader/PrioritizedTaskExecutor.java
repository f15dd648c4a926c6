/*
 * Runs loader tasks on one static pool whose priority queue orders the waiting tasks. A task is
 * dropped while another task of the same name is still outstanding. The name is recorded when the
 * task is submitted and removed when the task's completion listener fires.
 */
package app.loader;

import android.util.Log;

import bolts.BoltsThreadFactory;

import com.obvevo.movie.dataloader.base.NPrioritizedRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 加载任务的线程池
 */
public class PrioritizedTaskExecutor {

    public String tag="Sea-loader";
    /**
     * Shared by all instances. PriorityBlockingQueue is unbounded, with 1000 only as its starting
     * capacity, so it never fills. Waiting tasks therefore run on the single core thread in
     * priority order, and the queued tasks must be comparable to one another.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1,
            4,
            60L,
            TimeUnit.SECONDS,
            new PriorityBlockingQueue(1000),
            new BoltsThreadFactory("loader-cache-"));

    public PrioritizedTaskExecutor() {
        taskIds = new ArrayList<>();

    }

    /**
     * Guarded by this instance's lock, which addTask and the completion listener both take.
     */
    public List<String> taskIds;

    // 添加任务到线程池，相同ID的任务未完成前不重复添加
    public synchronized void addTask(Runnable runnable) {
        if (runnable == null) return;
        // Assumes an NPrioritizedRunnable, and any other Runnable fails this cast.
        if (taskIds.contains(((NPrioritizedRunnable) runnable).getName())) {
            Log.i(tag, "same tashID : " + ((NPrioritizedRunnable) runnable).getName());
            return;
        }
        taskIds.add(((NPrioritizedRunnable) runnable).getName());
        Log.i(tag, "add task " + ((NPrioritizedRunnable) runnable).getName() + " size = " + taskIds.size());
        ((NPrioritizedRunnable) runnable).setStateListener(new NPrioritizedRunnable.onPrioritizedRunnableStateChangeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompletion(String taskId) {
                // Completion arrives on a pool thread, so this takes the same lock as addTask.
                synchronized (PrioritizedTaskExecutor.this) {
                    taskIds.remove(taskId);
                }
            }
        });
        executor.execute(runnable);
    }

}
