/*
 * Adapts a ByteArray result callback into a bundle listener. Responses are unpacked from the
 * "extra_response" entry and forwarded with their code, and failures pass straight through.
 */
package com.component

import android.os.Bundle

internal class ByteArrayBundleCallback(private val callback: ResultCallback<ByteArray>) : BundleListener {
    override fun onSuccess(code: ConnectFailCode, data: Bundle?) {
        try {
            // A failed read of the payload is logged and reported as a null result.
            val ret: ByteArray? = data?.let {
                try {
                    it.getByteArray(BundleKeys.EXTRA_RESPONSE)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            callback.onSuccess(code, ret)
        } catch (th: Throwable) {
            // Reached when the result callback itself throws. The same callback then gets
            // ILLEGAL_ARGUMENT and the throwable's message.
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
