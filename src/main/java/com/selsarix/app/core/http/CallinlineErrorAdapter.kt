/*
 * Wraps an ERROR callback and invokes it directly on the caller's thread.
 */
package com.selsarix.app.core.http

import com.selsarix.app.core.http.HttpServiceManager.ERROR

class CallinlineErrorAdapter(val onError: (error: ERROR) -> Unit) : (ERROR) -> Unit {
    override fun invoke(p1: ERROR) {
        onError(p1)
    }
}
