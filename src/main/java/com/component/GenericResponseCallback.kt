/*
 * Hands a result code to a ResultCallback with a null result, ignoring the bundle's contents;
 * onFailure relays a code and text message.
 */
package com.component

import android.os.Bundle

class GenericResponseCallback<T>(private val callback: ResultCallback<T>) : BundleListener {
    override fun onSuccess(code: ResultCode, data: Bundle?) {
        // 处理响应结果
        try {
            // A throw here leads to a second callback carrying ILLEGAL_ARGUMENT and the exception
            // message.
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
