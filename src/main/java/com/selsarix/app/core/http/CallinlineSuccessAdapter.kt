/*
 * Wraps a success callback and invokes it directly on the caller's thread.
 */
package com.selsarix.app.core.http

class CallinlineSuccessAdapter<T>(val onSuccess: (response: T) -> Unit) : (T) -> Unit {
    override fun invoke(p1: T) {
        onSuccess(p1)
    }
}
