/*
 * Adapts a (Boolean) -> Unit lambda to IntegerListener: onSuccess calls it with true and onFailure
 * with false, ignoring code, data and message.
 */
package com.component

class WriteResultCallback(private val callback: (Boolean) -> Unit) : IntegerListener {
    override fun onSuccess(code: ResultCode, data: Int?) {
        callback(true)
    }

    override fun onFailure(code: ResultCode, msg: String?) {
        callback(false)
    }
}
