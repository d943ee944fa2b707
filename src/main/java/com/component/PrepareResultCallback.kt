/*
 * Handles the download result started by prepareTask. A result for a stale task is dropped, a
 * failure ends the task, and a parsed artifact is passed to transferArtifact.
 */
package com.component

internal class PrepareResultCallback(
    private val task: WifiableOtaCoordinator.Task
) : (Result<WifiablePreparedArtifact>) -> Unit {
    override fun invoke(result: Result<WifiablePreparedArtifact>) {
        if (!WifiableOtaCoordinator.isTaskCurrent(task)) {
            logger.logEvent(task.address, "prepare-result-dropped", "id" to task.id)
            return
        }
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            // A DownloadException supplies its own FailureReason; any other throwable is reported
            // as ArtifactDownloadFailure.
            val reason = (throwable as? PackageDownloader.DownloadException)?.error
                ?: FailureReason.ArtifactDownloadFailure
            logger.logEvent(
                task.address,
                "prepare-failed",
                "id" to task.id,
                "error" to reason.reason,
                "automatic" to task.automatic
            )
            if (task.automatic) {
                // For automatic tasks, a preflight failure is reported at the PREFLIGHT step and
                // every other download reason at DOWNLOAD.
                val step = if (reason == FailureReason.ArtifactPreflightFailure) {
                    AuthStep.PREFLIGHT
                } else {
                    AuthStep.DOWNLOAD
                }
                WifiableOtaCoordinator.autoFail(task, step, reason)
            } else {
                // finishTask is in finally so the address is freed even if the listener throws.
                try {
                    task.listener?.onResult(task.address, false, "Download content error")
                } finally {
                    WifiableOtaCoordinator.finishTask(task)
                }
            }
            return
        }
        // This cannot throw, because the failure case has already returned.
        val artifact = result.getOrThrow()
        logger.logEvent(
            task.address,
            "prepare-ok",
            "id" to task.id,
            "imageSize" to artifact.payload.size,
            "manifest" to ManifestParser.describeManifest(artifact.manifest)
        )
        WifiableOtaCoordinator.transferArtifact(task, artifact)
    }
}
