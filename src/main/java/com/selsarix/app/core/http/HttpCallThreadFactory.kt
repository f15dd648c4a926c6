/*
 * Creates pool threads with numbered names and attaches UncaughtExceptionLogger as each thread's
 * uncaught-exception handler.
 */
package com.selsarix.app.core.http

import java.util.concurrent.ThreadFactory

class HttpCallThreadFactory : ThreadFactory {
    var threadCount : Int = 0
    override fun newThread(runnable:Runnable):Thread {
        val thread = Thread(runnable, "httpcall_pool_thread_"+threadCount++)
        thread.uncaughtExceptionHandler = UncaughtExceptionLogger
        return thread
    }
}
