/*
 * Reads signal strength once: start fails at once if the request is invalid, otherwise it arms a
 * 1500 ms timeout. The first RSSI status cancels that timeout, and state 0 completes with success
 * and the rssi under "extra_response"; any other state completes as failed.
 */
package com.component

class RssiRequest(response: BundleListener?) : BaseRequest(response), RssiStatusListener {

    private fun startRequestTimer() {
        if (!readRemoteRssi()) {
            complete(ResultCode.REQUEST_FAILED)
            return
        }
        resetTimer()
        scheduleTimeout(ResultCode.REQUEST_TIMEOUT, 1500)
    }

    override fun start() {
        startRequestTimer()
    }

    override fun onRssiStatus(rssi: Int, state: Int) {
        cancelTimeout()
        if (state ==0) {
            putExtra("extra_response", rssi)
            complete(ResultCode.REQUEST_SUCCESS)
        } else {
            complete(ResultCode.REQUEST_FAILED)
        }
    }

}
