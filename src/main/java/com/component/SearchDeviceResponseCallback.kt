/*
 * Passes bundle responses to a ResultCallback, but onSuccess never reads the bundle and
 * always reports a null result; onFailure relays a code and text message.
 */
package com.component

import android.os.Bundle

class SearchDeviceResponseCallback<T>(private val callback: ResultCallback<T>) : BundleListener {
    override fun onSuccess(code: ResultCode, data: Bundle?) {
        // 处理响应结果
        try {
            // If the callback throws here, it is called a second time with ILLEGAL_ARGUMENT and
            // the exception message.
            callback.onSuccess(code, null)
        } catch (e: Throwable) {
            // 处理结果向前传递时可能出现的异常
            callback.onFailure(
                ResultCode.ILLEGAL_ARGUMENT,
                e.message
            )
            e.printStackTrace()
        }
    }

    override fun onFailure(code: ResultCode, msg: String?) {
        try {
            callback.onFailure(code, msg)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
