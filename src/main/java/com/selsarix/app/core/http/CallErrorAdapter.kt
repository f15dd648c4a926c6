/*
 * Wraps an ERROR callback so that each call is handed to BackgroundExecutor.execute rather than
 * run directly.
 */
package com.selsarix.app.core.http

import com.selsarix.app.core.http.HttpServiceManager.ERROR
import common.app.core.base.executor.BackgroundExecutor

class CallErrorAdapter(val onError: (error: ERROR) -> Unit) : (ERROR) -> Unit {
    override fun invoke(p1: ERROR) {
        BackgroundExecutor.execute {
            onError(p1)
        }
    }
}
