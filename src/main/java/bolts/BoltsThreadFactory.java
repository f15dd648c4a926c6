/*
 * ThreadFactory that names each thread with the prefix plus a counter starting at 1, so the prefix
 * "io-" gives "io-1", then "io-2". The AtomicInteger keeps the numbers unique across concurrent
 * calls.
 */
package bolts;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 新建线程通用类
 */
public class BoltsThreadFactory implements ThreadFactory {

    public final AtomicInteger mThreadIndex;
    public String mPrefix = "";

    public BoltsThreadFactory(String pPrefix) {
        mPrefix = pPrefix;
        mThreadIndex = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(mPrefix + mThreadIndex.getAndIncrement());
        return thread;
    }
}
