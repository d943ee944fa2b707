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
    data class NetworkFailure(val code: Int?, val message: String?) : FailureReason(message ?: "Network request failed")
    /**
     * Code and message are private, so only reason is visible outside, though data class equality
     * still compares them.
     */
    data class TokenExchangeFailure(private val code: Int?, private val message: String?) : FailureReason(message ?: "Certificate token exchange failed")
    data class MissingContextFailure(private val fieldName: String) : FailureReason("Missing context: $fieldName")
    object MalformedResponseFailure : FailureReason("Malformed response")
    object CertificateQueryFailure : FailureReason("Certificate query failed")
    object ArtifactPreflightFailure : FailureReason("Artifact preflight failed")
    object ArtifactDownloadFailure : FailureReason("Artifact download failed")
    object BleTransferFailure : FailureReason("BLE transfer failed")
    object DtxOperationFailure : FailureReason("DTX operation failed")
    object ProvisioningInProgressFailure : FailureReason("Provisioning is in progress")
    object DeviceDisconnectedFailure : FailureReason("Device disconnected")
}
