/*
 * Wraps a success callback so that each response is handed to BackgroundExecutor.execute.
 */
package com.selsarix.app.core.http

import common.app.core.base.executor.BackgroundExecutor

class CallSuccessAdapter<T>(val onSuccess: (response: T) -> Unit) : (T) -> Unit {
    override fun invoke(p1: T) {
        BackgroundExecutor.execute {
            onSuccess(p1)
        }
    }
}
