/*
 * Acts on the certificate check of an automatic task. NotConnected and NoNewCertificate end the
 * task without an event, Failure reports its stage and error, and Success fills in the descriptor
 * and starts the download.
 */
package com.component

internal class CertificateCallback(
    private val task: WifiableOtaCoordinator.Task,
    private val address: String
) : (CertificateResult) -> Unit {
    override fun invoke(result: CertificateResult) {
        if (!WifiableOtaCoordinator.isTaskCurrent(task)) return
        when (result) {
            CertificateResult.NotConnected,
            CertificateResult.NoNewCertificate -> WifiableOtaCoordinator.finishTask(task)

            is CertificateResult.Failure ->
                WifiableOtaCoordinator.autoFail(task, result.stage, result.error)

            is CertificateResult.Success -> {
                // The descriptor must be replaced before prepareTask, which passes task.descriptor
                // to PackageDownloader.
                task.descriptor = WifiableArtifactDescriptor(
                    toyIdentifier = address,
                    artifactType = ArtifactType.CERTIFICATE,
                    targetVersion = result.certificate.targetVersion,
                    payloadUrl = result.certificate.payloadUrl,
                    tlvUrl = result.certificate.tlvUrl,
                )
                WifiableOtaCoordinator.prepareTask(task)
            }
        }
    }
}
