/*
 * Runs certificate OTA updates so that each device address has at most one task. Automatic
 * requests wait in a FIFO queue, and startNext starts them one at a time. Each task is registered
 * in activeTasks and moves through three stages: certificate check, download (prepareTask) and
 * transfer (doTransfer), with the callback classes driving each step. Every path ends in
 * finishTask, which frees the address, promotes any pending task for it and starts the next
 * request. Callbacks check isTaskCurrent so results from a finished or cancelled task are ignored.
 */
package com.component

import com.component.dxtoy.update.wifiable.certificate.WifiableCertificateHandler
import com.component.dxtoy.utils.EventUtils
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong

internal object WifiableOtaCoordinator {
    /**
     * A new task starts in CHECKING, prepareTask sets PREPARING, and TRANSFER is set only after
     * the transfer gate is passed in doTransfer.
     */
    enum class Phase {
        CHECKING,
        PREPARING,
        TRANSFER
    }

    private data class AutomaticRequest(val request: WifiCertCheckRequest)

    internal data class Task(
        val id: Long,
        var descriptor: WifiableArtifactDescriptor,
        val listener: DeviceProgressListener?,
        val automatic: Boolean,
        var phase: Phase = Phase.CHECKING,
        var cancelled: Boolean = false
    ) {
        val address: String get() = descriptor.toyIdentifier
        /**
         * The token is unique per task because ids come from nextTaskId; for example, id 7 gives
         * "wifiable-ota:7". The same token goes to the transfer gate and to every releaseOwner
         * call for the task.
         */
        val transferToken: String get() = "wifiable-ota:$id"
    }

    // Tasks waiting for the active task on the same address to finish.
    private val pendingTasks = LinkedHashMap<String, Task>()
    private val activeTasks = LinkedHashMap<String, Task>()
    private val requestQueue = ArrayDeque<AutomaticRequest>()
    private val nextTaskId = AtomicLong()
    // Set while an automatic task runs; queued automatic requests start one at a time.
    private var busy = false

    @Synchronized
    fun enqueue(request: WifiCertCheckRequest) {
        val address = request.toyIdentifier ?: return
        // A device that is being provisioned gets a CHECK-step failure event instead of being
        // queued.
        if (isProvisioningDevice(address)) {
            EventUtils.post(
                OtaEvent(address, AuthStep.CHECK, FailureReason.ProvisioningInProgressFailure)
            )
            return
        }
        // Duplicates are ignored: an address already active or already waiting in the queue is not
        // queued again.
        if (activeTasks.containsKey(address)
            || requestQueue.any { it.request.toyIdentifier == address }
        ) return
        requestQueue.addLast(AutomaticRequest(request))
        startNext()
    }

    @Synchronized
    private fun startNext() {
        // Only one automatic task runs at a time; finishTask clears busy and calls back here.
        if (busy) return
        val pending = requestQueue.pollFirst() ?: return
        val address = pending.request.toyIdentifier ?: return
        // If the address already has an active task, this request is discarded and the next queued
        // one is tried.
        if (activeTasks.containsKey(address)) {
            startNext()
            return
        }
        busy = true
        logger.logEvent(address, "auto-start", "queueLeft" to requestQueue.size)
        // CertificateCallback replaces these certificate fields on success before prepareTask uses
        // the descriptor.
        val descriptor = WifiableArtifactDescriptor(
            toyIdentifier = address,
            artifactType = ArtifactType.CERTIFICATE,
            targetVersion = "pending",
            payloadUrl = "pending",
            tlvUrl = "pending",
        )
        val task = Task(
            id = nextTaskId.incrementAndGet(),
            descriptor = descriptor,
            listener = null,
            automatic = true
        )
        activeTasks[address] = task
        WifiableCertificateHandler().checkCertificate(pending.request, CertificateCallback(task, address))
    }

    private fun isProvisioningDevice(address: String): Boolean {
        val device = ToyRegistry.connectedToys[address] ?: ToyRegistry.cachedToys[address]
        // Only a registry device that has ProductCode.CodeBe and reports provisioning blocks the
        // request; an address in neither registry never blocks.
        return device != null && device.hasToyCode(ProductCode.CodeBe) && device.isProvisioning
    }

    internal fun prepareTask(task: Task) {
        task.phase = Phase.PREPARING
        logger.logEvent(
            task.address,
            "prepare-start",
            "id" to task.id,
            "artifact" to task.descriptor.artifactType
        )
        PackageDownloader.download(
            task.descriptor,
            PrepareProgressCallback(task),
            PrepareResultCallback(task)
        )
    }

    internal fun transferArtifact(task: Task, preparedArtifact: WifiablePreparedArtifact) {
        logger.logEvent(task.address, "transfer-enter", "id" to task.id)
        // Any throwable from doTransfer, including one from OtaUpdater.startOta, goes to failTask
        // so the task still finishes.
        try {
            doTransfer(task, preparedArtifact)
        } catch (throwable: Throwable) {
            logger.logEvent(task.address, "transfer-error", "id" to task.id, "error" to throwable)
            failTask(task)
        }
    }

    /**
     * Each notification runs inside runCatching, and the finally block still calls releaseOwner
     * and finishTask, so a throwing listener cannot leave the address in activeTasks.
     */
    private fun failTask(task: Task) {
        try {
            if (task.automatic) {
                runCatching {
                    EventUtils.post(OtaEvent(task.address, AuthStep.TRANSFER, FailureReason.BleTransferFailure))
                }
            } else {
                runCatching {
                    task.listener?.onResult(task.address, false, "OTA update failed")
                }
            }
        } finally {
            runCatching {
                ToyLockManager.releaseOwner(
                    task.address,
                    task.transferToken,
                    ToyUpgradeType.OTA
                )
            }
            finishTask(task)
        }
    }

    private fun doTransfer(task: Task, preparedArtifact: WifiablePreparedArtifact) {
        if (!isTaskCurrent(task)) {
            logger.logEvent(task.address, "transfer-dropped", "id" to task.id)
            return
        }
        val token = task.transferToken
        logger.logEvent(task.address, "transfer-gate-acquire", "id" to task.id, "token" to token)
        // The transfer goes ahead only when acquireOwner returns true for this address and token;
        // otherwise the task ends as a provisioning failure.
        if (!ToyLockManager.acquireOwner(
                task.address,
                token,
                ToyUpgradeType.OTA
            )
        ) {
            logger.logEvent(task.address, "transfer-gate-denied", "id" to task.id, "token" to token)
            // An automatic task reports through autoFail, which also finishes it. A manual task
            // notifies its listener and finishes in a finally block, so the address is freed even
            // if the listener throws.
            if (task.automatic) {
                autoFail(task, AuthStep.TRANSFER, FailureReason.ProvisioningInProgressFailure)
            } else {
                try {
                    task.listener?.onResult(
                        task.address,
                        false,
                        FailureReason.ProvisioningInProgressFailure.reason
                    )
                } finally {
                    finishTask(task)
                }
            }
            return
        }

        task.phase = Phase.TRANSFER
        logger.logEvent(task.address, "transfer-start", "id" to task.id, "token" to token)
        OtaUpdater.startOta(
            preparedArtifact,
            task.address,
            task.descriptor.isSpeedMode,
            TransferListener(task)
        )
    }

    internal fun autoFail(task: Task, step: AuthStep, reason: FailureReason) {
        // A stale or cancelled task posts no event, so a late failure is never reported against a
        // newer task on the same address.
        if (!isTaskCurrent(task)) {
            logger.logEvent(
                task.address,
                "auto-failed-dropped",
                "id" to task.id,
                "cancelled" to task.cancelled,
                "activeId" to activeIdFor(task.address)
            )
            return
        }
        logger.logEvent(
            task.address,
            "auto-failed",
            "id" to task.id,
            "stage" to step,
            "error" to reason.reason
        )
        try {
            runCatching {
                EventUtils.post(OtaEvent(task.address, step, reason))
            }.onFailure { throwable ->
                logger.logEvent(
                    task.address,
                    "auto-event-error",
                    "id" to task.id,
                    "error" to throwable
                )
            }
        } finally {
            finishTask(task)
        }
    }

    @Synchronized
    internal fun finishTask(task: Task) {
        val current = activeTasks[task.address]
        // A second call, or a call for a task that has already been replaced, only logs and leaves
        // the current task alone.
        if (current?.id != task.id) {
            logger.logEvent(
                task.address,
                "finish-skipped",
                "id" to task.id,
                "activeId" to activeIdFor(task.address)
            )
            return
        }
        logger.logEvent(task.address, "finish", "id" to task.id, "automatic" to task.automatic)
        ToyLockManager.releaseOwner(
            task.address,
            task.transferToken,
            ToyUpgradeType.OTA
        )
        activeTasks.remove(task.address)
        // Only automatic tasks set busy, so finishing a manual task leaves the queue state
        // unchanged.
        if (task.automatic) busy = false
        // A waiting task for the same address takes the slot directly and skips the certificate
        // check, starting at PREPARING.
        val pending = pendingTasks.remove(task.address)
        if (pending != null) {
            activeTasks[task.address] = pending
            prepareTask(pending)
        }
        startNext()
    }

    @Synchronized
    private fun activeIdFor(address: String): Long? = activeTasks[address]?.id

    /**
     * For example, once task 3 has finished and task 4 is active on the address, every late
     * callback from task 3 gets false.
     */
    @Synchronized
    internal fun isTaskCurrent(task: Task): Boolean =
        !task.cancelled && activeTasks[task.address]?.id == task.id
}
