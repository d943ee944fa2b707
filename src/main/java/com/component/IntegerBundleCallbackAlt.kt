/*
 * Public adapter from an Int result callback to a bundle listener, usable outside the module. It
 * forwards the "extra_response" integer with the code and passes failures through.
 */
package com.component

import android.os.Bundle

class IntegerBundleCallbackAlt(private val callback: ResultCallback<Int>) : BundleListener {

    override fun onSuccess(code: ConnectFailCode, data: Bundle?) {
        try {
            // A failed read of the payload is logged and reported as a null result.
            val ret: Int? = data?.let {
                try {
                    // A missing key gives -1, so a bundle with no entry makes onSuccess receive the
                    // code and -1.
                    it.getInt("extra_response", -1)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            callback.onSuccess(code, ret)
        } catch (th: Throwable) {
            callback.onFailure(ConnectFailCode.ILLEGAL_ARGUMENT, th.message)
            th.printStackTrace()
        }
    }

    override fun onFailure(code: ConnectFailCode, msg: String?) {
        try {
            callback.onFailure(code, msg)
        } catch (th: Throwable) {
            // Exceptions from the wrapped failure handler are only logged and never reach the
            // caller.
            th.printStackTrace()
        }
    }
}
