/*
 * A request that always succeeds: executing it calls onStart, then after a 3000 ms delay it
 * notifies REQUEST_SUCCESS through the base request.
 */
package com.component

internal class ScheduledSuccessRequest(response:BundleListener?) : BaseRequest(response) {

    override fun execute() {
        scheduleSuccess()
    }

    override fun scheduleSuccess() {
        onStart()
        ExecutorHolder.postDelayed({ notifySuccess(this)}, 3000)
    }

    private companion object {
        fun notifySuccess(request:ScheduledSuccessRequest){
            request.notifyResult(ConnectFailCode.REQUEST_SUCCESS)
        }
    }
}
