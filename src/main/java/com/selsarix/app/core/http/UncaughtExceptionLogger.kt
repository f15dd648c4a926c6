/*
 * Handles uncaught thread exceptions by printing the stack trace and nothing else.
 */
package com.selsarix.app.core.http

object UncaughtExceptionLogger : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread?, e: Throwable?) {
        e?.printStackTrace()
    }
}
