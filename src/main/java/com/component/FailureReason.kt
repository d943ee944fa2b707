/*
 * Models each way an operation can fail as a closed set of cases, each with a readable reason, so
 * callers can match them exhaustively with when.
 */
package com.component

sealed class FailureReason(val reason: String) {
    /**
     * When message is null, reason falls back to a fixed default text, so reason is never null;
     * code is stored but not used in reason.
     */
    data class Network(val code: Int?, val message: String?) : FailureReason(message ?: "Network request failed")
    /**
     * Code and message are private, so only reason is visible outside, though data class equality
     * still compares them.
     */
    data class TokenExchangeFailed(private val code: Int?, private val message: String?) : FailureReason(message ?: "Certificate token exchange failed")
    data class MissingContext(private val field: String) : FailureReason("Missing context: $field")
    object MalformedResponse : FailureReason("Malformed response")
    object CertificateQueryFailed : FailureReason("Certificate query failed")
    object ArtifactPreflightFailed : FailureReason("Artifact preflight failed")
    object ArtifactDownloadFailed : FailureReason("Artifact download failed")
    object BleTransferFailed : FailureReason("BLE transfer failed")
    object DtxOperationFailed : FailureReason("DTX operation failed")
    object ProvisioningInProgress : FailureReason("Provisioning is in progress")
    object DeviceDisconnected : FailureReason("Device disconnected")
}
