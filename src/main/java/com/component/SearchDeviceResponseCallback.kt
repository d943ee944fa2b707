/*
 * Passes bundle responses to a ResultCallback, but handleBundleResult never reads the bundle and
 * always reports a null result; forwardMessage relays a code and text message.
 */
package com.component

import android.os.Bundle

class SearchDeviceResponseCallback(private val callback: ResultCallback) : BundleListener<Bundle> {
    override fun handleBundleResult(code: ResultCode, data: Bundle?) {
        var result: Any? = null

        // 处理响应结果
        try {
            // If the callback throws here, it is called a second time with ILLEGAL_ARGUMENT and
            // the exception message.
            callback.onResult(code, result)
        } catch (e: Throwable) {
            // 处理结果向前传递时可能出现的异常
            callback.onResult(
                ResultCode.ILLEGAL_ARGUMENT,
                e.message
            )
            e.printStackTrace()
        }
    }

    override fun forwardMessage(code: ResultCode, msg: String?) {
        try {
            callback.onResult(code, msg)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
