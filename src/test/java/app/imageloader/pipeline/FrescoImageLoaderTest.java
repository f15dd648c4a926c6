package app.imageloader.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import app.imageloader.ImageLoaderManager;

import com.obbetia.util.imageloader.OnBitmapLoadListener;
import com.obbetia.util.imageloader.fresco.GenericDraweeView;

import com.obvevo.movie.StandInApp;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The loader's one shared request chain, as the app's views use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class FrescoImageLoaderTest {

    /** Two callers waiting for the chain: releasing it lets one start its chain and keeps the other waiting. */
    @Test
    public void releasedChainGoesToOneWaitingCaller() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final FrescoImageLoader loader = new FrescoImageLoader();
        loader.with(context);
        final AtomicInteger started = new AtomicInteger();
        Thread[] callers = new Thread[2];
        for (int i = 0; i < 2; i++) {
            callers[i] = new Thread(() -> {
                loader.with(context);
                started.incrementAndGet();
            });
            callers[i].start();
        }
        for (Thread caller : callers) {
            while (caller.getState() != Thread.State.TIMED_WAITING) Thread.sleep(10);
        }

        loader.releaseRequest();
        Thread.sleep(500);
        assertEquals(1, started.get());
        loader.releaseRequest();
        for (Thread caller : callers) caller.join(2000);
        assertEquals(2, started.get());
    }

    /** A poster asked for on the main thread gets its fade set on the main thread, not on the loader's worker. */
    @Test
    public void posterFadeIsSetOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FrescoImageLoader loader = (FrescoImageLoader) ImageLoaderManager.getImageLoader();
        GenericDraweeView view = (GenericDraweeView) loader.getView(context);
        int fadeBefore = view.getHierarchy().getFadeDuration();
        loader.with(context).load("http://127.0.0.1/poster.png").showFade(true, 500).into(view);
        // The worker has applied the request once it drops the view's pending entry.
        for (int i = 0; i < 500 && loader.pendingRequests.containsKey(view); i++) Thread.sleep(10);
        assertFalse(loader.pendingRequests.containsKey(view));

        assertEquals(fadeBefore, view.getHierarchy().getFadeDuration());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, view.getHierarchy().getFadeDuration());
    }

    /** A bitmap asked for with no URL reports its failure to the listener. */
    @Test
    public void bitmapWithNoUrlFails() throws Exception {
        final CountDownLatch failed = new CountDownLatch(1);
        ImageLoaderManager.getImageLoader().with(RuntimeEnvironment.getApplication()).load("").getBitmap(new OnBitmapLoadListener() {
            @Override
            public void loadSuccess(Bitmap bitmap, String url) {
            }

            @Override
            public void loadFailed(String url) {
                failed.countDown();
            }
        });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }
}
