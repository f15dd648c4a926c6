/*
 * Supplies Fresco's executors from four fixed pools built eagerly in the constructor and returned
 * unchanged on each call. Local storage reads and writes share one two-thread pool, lightweight
 * tasks get one thread, and the decode and background pools each get the processor count on
 * high-memory devices, else one thread; with 8 processors that is 8 and 8, otherwise 1 and 1. All
 * pools share one factory, so their threads start at priority 0 under the imageloader name prefix.
 */
package app.imageloader.pipeline;

import app.cheese.base.device.DeviceInfo;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPoolSupplier implements ExecutorSupplier {

    public final Executor localStorageExecutor;
    public final Executor decodeExecutor;
    public final Executor backgroundExecutor;
    public final Executor lightweightExecutor;

    public ThreadPoolSupplier(int threadCore) {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory(0, "imageloader", true);
        int NUMBER_OF_CORES = DeviceInfo.isHighMemory() ? threadCore : 1;
        localStorageExecutor = Executors.newFixedThreadPool(2, threadFactory);
        decodeExecutor = Executors.newFixedThreadPool(NUMBER_OF_CORES, threadFactory);
        backgroundExecutor = Executors.newFixedThreadPool(NUMBER_OF_CORES, threadFactory);
        lightweightExecutor = Executors.newFixedThreadPool(1, threadFactory);
    }
    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forLocalStorageRead() {
        return localStorageExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return localStorageExecutor;
    }

    @Override
    public Executor forDecode() {
        return decodeExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightweightExecutor;
    }
}
