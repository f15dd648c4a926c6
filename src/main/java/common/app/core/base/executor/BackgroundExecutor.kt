package common.app.core.base.executor

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.cheese.base.AppContext
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work on a shared cached pool, or on the main thread; gives the app's Context to code
 * that has none of its own.
 */
class BackgroundExecutor {
    companion object {
        private val pool: ExecutorService = Executors.newCachedThreadPool()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun execute(run: Runnable) {
            pool.execute(run)
        }

        @JvmStatic
        fun execute(block: () -> Unit) {
            pool.execute { block() }
        }

        @JvmStatic
        fun runInBackground(block: () -> Unit) = execute(block)

        @JvmStatic
        fun runOnUiThread(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post { block() }
        }

        @JvmStatic
        fun getContext(): Context? = AppContext.appContext
    }
}
