package home.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainThreadRunnerTest {

    @Test
    public void removeCallbacksCancelsADelayedRunnable() {
        final AtomicInteger runs = new AtomicInteger();
        Runnable cancelled = new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        };
        Runnable kept = new Runnable() {
            @Override
            public void run() {
                runs.addAndGet(10);
            }
        };
        MainThreadRunner.runDelayedOnMain(5000L, cancelled);
        MainThreadRunner.runDelayedOnMain(5000L, kept);
        MainThreadRunner.removeCallbacks(cancelled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(10, runs.get());
    }
}
