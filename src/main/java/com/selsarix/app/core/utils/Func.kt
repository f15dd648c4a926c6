@file:JvmName("FuncKt")

package com.selsarix.app.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import common.app.core.base.executor.BackgroundExecutor

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun runOnUiThread(block: () -> Unit) = BackgroundExecutor.runOnUiThread(block)

fun runOnUiThreadDelayed(delay: Long, block: () -> Unit) {
    mainHandler.postDelayed({ block() }, delay)
}

fun runDelayed(delay: Long, block: () -> Unit) {
    mainHandler.postDelayed({ BackgroundExecutor.execute(block) }, delay)
}

fun runOnIoThread(run: Runnable) = BackgroundExecutor.execute(run)

fun runAsync(run: Runnable) = BackgroundExecutor.execute(run)

fun runAsync(block: () -> Unit) = BackgroundExecutor.execute(block)

fun execute(run: Runnable) = BackgroundExecutor.execute(run)

fun execute(block: () -> Unit) = BackgroundExecutor.execute(block)

@Suppress("DEPRECATION")
fun Context.isNetworkConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    return cm.activeNetworkInfo?.isConnected == true
}
