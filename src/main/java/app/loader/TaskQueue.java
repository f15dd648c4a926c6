/*
 * Feeds submitted Tasks through a bounded FIFO queue to worker threads. Each startWorker call
 * starts one more thread, which takes tasks and runs them forever.
 */
package app.loader;

import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 任务队列
 */
public class TaskQueue {

    /**
     * With capacity 1000, submit blocks while the queue is full.
     */
    public ArrayBlockingQueue<Task> queue = new ArrayBlockingQueue<>(1000);

    public void startWorker(){
        new Thread(){
            @Override
            public void run() {
                while (true){
                    Task t = take();
                    // A null comes only from an interrupted take and is skipped. A Task that
                    // throws ends this worker's loop.
                    if (t != null) t.run();
                }
            }
        }.start();
    }

    public void submit(Task task){
        try {
            queue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final Task take(){
        try {
            return queue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static abstract class Task implements Runnable {

        public Task() {
            UUID.randomUUID().toString();
        }

        @Override
        public void run() {
            // run passes the task itself to execute.
            execute(this);
        }

        public abstract void execute(Task task);
    }


}
