/*
 * Acts on the certificate check of an automatic task. Pending and Unsupported end the task without
 * an event, Failure reports its stage and error, and Success fills in the descriptor and starts
 * the download.
 */
package com.component

internal class CertificateCallback(
    private val task: LaunchCoordinator.Task,
    private val address: String
) : (CertificateResult) -> Unit {
    override fun invoke(result: CertificateResult) {
        if (!LaunchCoordinator.isTaskCurrent(task)) return
        when (result) {
            CertificateResult.Pending,
            CertificateResult.Unsupported -> LaunchCoordinator.finishTask(task)

            is CertificateResult.Failure ->
                LaunchCoordinator.autoFail(task, result.stage, result.error)

            is CertificateResult.Success -> {
                // The descriptor must be replaced before prepareTask, which passes task.descriptor
                // to PackageDownloader.
                task.descriptor = WifiableArtifactDescriptor(
                    toyIdentifier = address,
                    artifactType = ArtifactType.CERTIFICATE,
                    downloadSignatureMd5 = result.certificate.signatureMd5,
                    downloadSignatureSha256 = result.certificate.signatureSha256,
                    downloadUrl = result.certificate.downloadUrl,
                )
                LaunchCoordinator.prepareTask(task)
            }
        }
    }
}
