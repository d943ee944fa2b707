/*
 * Result of one HTTP request: the body parsed into T, or the error that stopped it. The type
 * argument of the anonymous subclass is what the body is parsed into.
 */
package com.component.dxhttp.callback

import com.component.HttpError

abstract class ResponseCallback<T> {
    abstract fun onSuccess(response: T?)

    abstract fun onError(e: HttpError?)
}
