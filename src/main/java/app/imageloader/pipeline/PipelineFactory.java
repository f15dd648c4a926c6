/*
 * Builds and keeps the Fresco pipeline setup: bitmap and disk cache limits, an OkHttp client with
 * its own dispatcher pool, and a custom executor supplier. initialize creates the config lazily
 * and starts Fresco once; destroy shuts Fresco down and clears the flag so a later initialize
 * starts it again. The config stays in a static field after first creation, so applyThreadPriority
 * can reach its executors and re-initialization reuses the same settings.
 */
package app.imageloader.pipeline;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import app.cheese.base.device.DeviceInfo;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public class PipelineFactory {
    /**
     * Sizes are in bytes; for example 40 * 1024 * 1024 is 41943040 bytes, or 40 MiB.
     */
    public static final int MAX_SMALL_DISK_CACHE_SIZE = 40 * 1024 * 1024;
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 20 * 1024 * 1024;
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 10 * 1024 * 1024;

    public static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_LOW_SIZE = 60 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 20 * 1024 * 1024;

    public static final int MAX_MEMORY_CACHE_SIZE = 40 * 1024 * 1024;

    public static ImagePipelineConfig pipelineConfig;
    private static final long totalMemory = Runtime.getRuntime().maxMemory();
    /**
     * Volatile so getImagePipelineSafely, which reads it outside the class lock, sees changes made
     * by initialize and destroy.
     */
    public static volatile boolean initialized = false;

    public static String buildResUri(String packageName, int drawableId) {
        return String.format("res://%s/%d", packageName, drawableId);
    }

    public static String buildResUriForContext(Context context, int drawableId) {
        return buildResUri(context.getPackageName(), drawableId);
    }

    public static ImagePipeline getImagePipeline() {
        return Fresco.getImagePipeline();
    }

    /**
     * Builds the config on the first call and returns the cached one afterwards, ignoring the
     * context passed to later calls.
     */
    public static ImagePipelineConfig getPipelineConfig(Context context) {
        if (pipelineConfig == null) {
            pipelineConfig = createPipelineConfig(context);
        }

        return pipelineConfig;
    }

    /**
     * Does nothing until a config exists. ThreadPoolSupplier uses one executor for local storage
     * reads and writes, so covering forLocalStorageRead reaches both.
     */
    public static void applyThreadPriority(final int priority) {
        if (pipelineConfig != null) {
            ExecutorSupplier executorSupplier = pipelineConfig.getExecutorSupplier();

            setExecutorPriority(executorSupplier.forBackgroundTasks(), priority);
            setExecutorPriority(executorSupplier.forDecode(), priority);
            setExecutorPriority(executorSupplier.forLightweightBackgroundTasks(), priority);
            setExecutorPriority(executorSupplier.forLocalStorageRead(), priority);
        }
    }

    public synchronized static boolean isInitialized() {
        return initialized;
    }

    // Queues one task per pool thread so the pool's threads change their own priority
    public static void setExecutorPriority(Executor executor, final int priority) {
        // Executors of other types are skipped; a pool whose maximum size is 4 receives four
        // queued tasks.
        if (executor instanceof ThreadPoolExecutor) {
            int maximumPoolSize = ((ThreadPoolExecutor) executor).getMaximumPoolSize();
            for (int i = 0; i < maximumPoolSize; i++) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("priority", "change thread " + Thread.currentThread().getName() + " priority " + priority);
                        Process.setThreadPriority(priority);
                    }
                });
            }
        }
    }

    /**
     * Synchronized and guarded by the flag, so repeated calls start Fresco only once until destroy
     * resets it.
     */
    public static synchronized void initialize(Context context) {
        if (!initialized) {
            Fresco.initialize(context, getPipelineConfig(context));
            Log.i("imageloader", "initialize imageloader");
            initialized = true;
        }
    }

    /**
     * If building a controller throws and the flag says Fresco should be running, Fresco is
     * initialized again with the cached config; after destroy only an error is logged. The retry
     * sits outside the try, so a second failure reaches the caller.
     */
    public static PipelineDraweeControllerBuilder getImagePipelineSafely(Context context) {
        try {
            return Fresco.newDraweeControllerBuilder();
        } catch (Exception e) {
            e.printStackTrace();
            if (initialized) {
                Fresco.initialize(context, getPipelineConfig(context));
            } else {
                Log.e("imageloader", "has destroy imageloader,please check you code!");
            }
            return Fresco.newDraweeControllerBuilder();
        }
    }

    /**
     * Clearing the flag lets a later initialize start Fresco afresh and stops
     * getImagePipelineSafely from re-initializing it.
     */
    public static synchronized void destroy() {
        initialized = false;
        Fresco.shutDown();
        Log.i("imageloader", "destroy imageloader");
    }

    public static ImagePipelineConfig createPipelineConfig(Context context) {
        int bigCacheSize, smallCacheSize;

        // Both bitmap cache sizes are 40 MiB on a high-memory device and 20 MiB otherwise.
        bigCacheSize = DeviceInfo.isHighMemory() ? MAX_MEMORY_CACHE_SIZE : MAX_MEMORY_CACHE_SIZE / 2;
        smallCacheSize = DeviceInfo.isHighMemory() ? MAX_MEMORY_CACHE_SIZE : MAX_MEMORY_CACHE_SIZE / 2;

        // The three Integer.MAX_VALUE arguments leave the entry-count and per-entry limits
        // effectively unbounded, so only the byte sizes constrain the cache.
        final MemoryCacheParams memoryParams = new MemoryCacheParams(
                bigCacheSize,
                Integer.MAX_VALUE,
                smallCacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        // Returns the same params object on each call, so the limits stay fixed once the pipeline
        // is built.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return memoryParams;
            }
        };

        // configBig gets 40, 20 and 10 MiB and is the small-image disk cache. configSmall gets 100,
        // 60 and 20 MiB and is the main disk cache.
        DiskCacheConfig configBig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("imagepipeline_small_cache")
                .setMaxCacheSize((long) MAX_MEMORY_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace((long) MAX_DISK_CACHE_VERYLOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace((long) MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .build();


        DiskCacheConfig configSmall = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("imagepipeline_cache")
                .setMaxCacheSize((long) MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace((long) MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace((long) MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .build();


        // Passed unreduced to ThreadPoolSupplier, which applies its own high-memory check.
        int threadCore = Runtime.getRuntime().availableProcessors();

        // With 8 processors, a high-memory device gets 8 core and 8 maximum threads; any other
        // device gets 1 core and 4 maximum.
        final int NUMBER_OF_CORES = DeviceInfo.isHighMemory() ? threadCore : 1;
        final int MINIMUM_THREAD_COUNT = Math.max(4, NUMBER_OF_CORES);

        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                NUMBER_OF_CORES,
                MINIMUM_THREAD_COUNT,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                Util.threadFactory("ImgDispather-", false)
        );

        // Connections time out after 10 seconds, up to 10 idle connections are kept for 10
        // minutes, and network calls run on the executor built above.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.MINUTES))
                .dispatcher(new Dispatcher(executor));

        ImagePipelineConfig.Builder configBuilder = OkHttpImagePipelineConfigFactory.newBuilder(context, builder.build());
        configBuilder.setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams);
        configBuilder.setCacheKeyFactory(DefaultCacheKeyFactory.getInstance());
        configBuilder.setExecutorSupplier(new ThreadPoolSupplier(threadCore));

        configBuilder.setMainDiskCacheConfig(configSmall);
        configBuilder.setSmallImageDiskCacheConfig(configBig);

        configBuilder.setDownsampleEnabled(false);

        return configBuilder.build();
    }


}
