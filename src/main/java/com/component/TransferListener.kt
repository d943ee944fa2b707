/*
 * Receives OTA transfer callbacks for one task and ends the task when a result arrives. Progress
 * reaches the task's listener only while the task is current, and write progress is ignored.
 */
package com.component

internal class TransferListener(
    private val task: WifiableOtaCoordinator.Task
) : DeviceProgressListener {
    override fun onWriteProgress(address: String, progress: Int) = Unit

    override fun onProgress(address: String, progress: Int) {
        val listener = task.listener
        if (WifiableOtaCoordinator.isTaskCurrent(task) && listener != null) {
            listener.onProgress(address, progress)
        }
    }

    override fun onResult(address: String, isSuccess: Boolean, errMsg: String?) {
        // releaseOwner runs before the isTaskCurrent check, so it is called even when the result
        // is dropped as stale.
        ToyLockManager.releaseOwner(
            address,
            task.transferToken,
            ToyUpgradeType.OTA
        )
        if (!WifiableOtaCoordinator.isTaskCurrent(task)) {
            logger.logEvent(
                address,
                "transfer-result-dropped",
                "id" to task.id,
                "success" to isSuccess
            )
            return
        }
        if (task.automatic) {
            if (!isSuccess) {
                // Only the exact message "Device disconnect" counts as a disconnection; any other
                // message, including null, becomes BleTransferFailure.
                val reason = if (errMsg == "Device disconnect") {
                    FailureReason.DeviceDisconnectedFailure
                } else {
                    FailureReason.BleTransferFailure
                }
                WifiableOtaCoordinator.autoFail(task, AuthStep.TRANSFER, reason)
                return
            }
        } else {
            try {
                task.listener?.onResult(address, isSuccess, errMsg)
            } finally {
                WifiableOtaCoordinator.finishTask(task)
            }
            return
        }
        WifiableOtaCoordinator.finishTask(task)
    }
}
