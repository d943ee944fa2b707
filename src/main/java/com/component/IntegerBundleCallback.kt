/*
 * Adapts an Int result callback into a bundle listener. It forwards the "extra_response" integer
 * with the response code and passes failures straight through.
 */
package com.component

import android.os.Bundle

internal class IntegerBundleCallback(private val callback: ResultCallback<Int>) : BundleListener {
    override fun onSuccess(code: ConnectFailCode, data: Bundle?) {
        try {
            // A failed read of the payload is logged and reported as a null result.
            val ret: Int? = data?.let {
                try {
                    // A bundle without the key yields -1, while a null bundle yields a null
                    // result.
                    it.getInt("extra_response", -1)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            callback.onSuccess(code, ret)
        } catch (th: Throwable) {
            // Runs when the result callback throws, and reports ILLEGAL_ARGUMENT instead.
            callback.onFailure(ConnectFailCode.ILLEGAL_ARGUMENT, th.message)
            th.printStackTrace()
        }
    }

    override fun onFailure(code: ConnectFailCode, msg: String?) {
        try {
            callback.onFailure(code, msg)
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }
}
