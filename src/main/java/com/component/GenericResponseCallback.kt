/*
 * Hands a result code to a ResultCallback with a null result, ignoring the bundle's contents;
 * forwardMessage relays a code and text message.
 */
package com.component

import android.os.Bundle

class GenericResponseCallback(private val callback: ResultCallback) : BundleListener<Bundle> {
    override fun handleBundleResult(code: ResultCode, data: Bundle?) {
        var result: Any? = null

        // 处理响应结果
        try {
            // A throw here leads to a second callback carrying ILLEGAL_ARGUMENT and the exception
            // message.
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
