/*
 * Outcome of a certificate check: the device cannot be checked (NotConnected), the server has no
 * newer certificate (NoNewCertificate), the check failed at a given step, or the descriptor of the
 * certificate to download.
 */
package com.component

internal sealed class CertificateResult {
    object NotConnected : CertificateResult()
    object NoNewCertificate : CertificateResult()

    /**
     * The step defaults to CHECK, where the server reply itself was rejected.
     */
    data class Failure(val error: FailureReason, val stage: AuthStep = AuthStep.CHECK) : CertificateResult()

    data class Success(val certificate: CertificateArtifactDescriptor) : CertificateResult()
}
