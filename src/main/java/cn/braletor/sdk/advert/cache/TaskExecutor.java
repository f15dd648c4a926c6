/*
 * Wraps a ThreadPoolExecutor with no core threads and an unbounded queue. The queue never refuses
 * a task, so the pool never grows past one worker. Tasks therefore run one at a time, and that
 * worker ends after 60 idle seconds. ExecutorHolder holds the shared instance.
 */
package cn.braletor.sdk.advert.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 这个是一个工作线程和多个线程操作的任务处理线程，线程池的缓存机处理
 */
public class TaskExecutor {

	/** 核心线程数. */
	public static final int MIN_THREADS = 0;

	/** 最大的线程数. */
	public static final int MAX_THREADS = Integer.MAX_VALUE;

	/** 最大多余的线程闲置时间. */
	private static final long DEFAULT_KEEP_ALIVE = 60 * 1000L;

	public static final String THREAD_NAME = "ThreadExecutor";

	/** 线程执行池. */
	public ExecutorService executor;

	public TaskExecutor() {
		/* 创建一个工作线程以及多线程的任务执行. */
		executor = new ThreadPoolExecutor(MIN_THREADS, MAX_THREADS, DEFAULT_KEEP_ALIVE,
				TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

		if (executor == null) {
			executor = new ThreadPoolExecutor(MIN_THREADS, MAX_THREADS, DEFAULT_KEEP_ALIVE,
					TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		}
	}

	public TaskExecutor(ConstructorMarker marker) {
		this();
	}

	public static TaskExecutor getInstance() {
		return ExecutorHolder.getInstance();
	}

	public void shutdown() {
		executor.shutdownNow();
	}

	/**
	 * Null tasks are ignored. The Future from submit is dropped, so an exception thrown by a task
	 * is held there and not reported.
	 */
	public void execute(Runnable task) {
		if (task != null) {
			executor.submit(task);
		}
	}

}
