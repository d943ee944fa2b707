/*
 * Decides whether a device needs a new certificate and, if so, finds where to download it,
 * reporting a single CertificateResult through a callback. The expiry comes from the device's
 * installed certificate or from the request. It is sent with a freshly built dtxToken to the
 * renewal check. A positive reply yields a download token, which is exchanged in a second request
 * for the manifest and binary URLs. Every branch calls the callback once and then returns, and
 * most failures carry the AuthStep at which they happened.
 */
package com.component.dxtoy.update.wifiable.certificate

import com.component.AuthStep
import com.component.CertificateArtifactDescriptor
import com.component.CertificateResult
import com.component.FailureReason
import com.component.OtaCapabilityChecker
import com.component.ToyRegistry
import com.component.WifiCertCheckRequest
import com.component.dxhttp.bean.BaseResponse
import com.component.dxtoy.update.wifiable.http.WifiableDtxTokenResult
import com.component.dxtoy.update.wifiable.http.WifiableHttpResult
import com.component.dxtoy.update.wifiable.http.WifiableHttpSupport

internal class WifiableCertificateHandler {

    /**
     * Results arrive asynchronously through callback rather than as a return value.
     */
    fun checkCertificate(request: WifiCertCheckRequest, callback: (CertificateResult) -> Unit) {
        val mac = request.toyIdentifier

        // Registered devices are queried for their installed certificate; others use the request's value
        if (!mac.isNullOrBlank() && ToyRegistry.devices[mac] != null) {
            // A registered device that is not connected cannot be queried, so it ends as
            // NotConnected before any network call.
            if (!OtaCapabilityChecker.isDeviceTypeConnected(mac)) {
                callback(CertificateResult.NotConnected)
                return
            }
            WifiableCertificateInfoQuery.query(mac) { certResult ->
                val certificateInfo = certResult.getOrElse {
                    callback(CertificateResult.Failure(FailureReason.CertificateQueryFailure, AuthStep.CERTIFICATE_QUERY))
                    return@query
                }
                checkServer(mac, certificateInfo.validityPeriodEnd, callback)
            }
        } else {
            // A null, blank or unregistered mac lands here, so only the request's deviceType is
            // checked, and mac may reach the descriptor as null.
            if (!OtaCapabilityChecker.matchesDeviceType(request.deviceType)) {
                callback(CertificateResult.NotConnected)
                return
            }
            checkServer(mac, request.certificateValidityPeriodEnd, callback)
        }
    }

    private fun checkServer(
        mac: String?,
        certificateValidityPeriodEnd: String?,
        callback: (CertificateResult) -> Unit
    ) {
        // The token is built first because both requests need it; if it cannot be built, no
        // request is sent.
        val dtxTokenResult = WifiableHttpSupport.buildDtxToken()
        val dtxToken = when (dtxTokenResult) {
            is WifiableDtxTokenResult.Failure -> {
                // A missing-context failure is tagged CONTEXT; any other token failure is tagged
                // CHECK.
                callback(CertificateResult.Failure(
                    dtxTokenResult.error,
                    if (dtxTokenResult.error is FailureReason.MissingContextFailure) AuthStep.CONTEXT else AuthStep.CHECK
                ))
                return
            }
            is WifiableDtxTokenResult.Success -> dtxTokenResult.token
        }

        WifiableHttpSupport.postJson(
                "/gfw/common/ota/checkCertificateRenewal",
                CertificateCheckReqBean(dtxToken, certificateValidityPeriodEnd)
            ) { checkResult ->
            when (checkResult) {
                is WifiableHttpResult.Failure -> {
                    callback(CertificateResult.Failure(checkResult.error, AuthStep.CHECK))
                }
                is WifiableHttpResult.Success -> {
                    // The same dtxToken is passed on, so it is reused for the download request.
                    handleCheckResponse(mac, dtxToken, checkResult.response, callback)
                }
            }
        }
    }

    private fun handleCheckResponse(
        mac: String?,
        dtxToken: String,
        response: BaseResponse<String>,
        callback: (CertificateResult) -> Unit
    ) {
        // A null result also counts as failure. Example: code 400 with message "No new CA renewal"
        // gives NoNewCertificate, while code 400 with any other message, or code 500, gives
        // NetworkFailure(code, message).
        if (response.result != true) {
            if (response.code == 400 && response.message == NO_NEW_CERTIFICATE) {
                callback(CertificateResult.NoNewCertificate)
            } else {
                callback(CertificateResult.Failure(
                    FailureReason.NetworkFailure(response.code, response.message)
                ))
            }
            return
        }

        // decryptData returns a Result; if decrypting or parsing fails, the reply is reported as
        // MalformedResponseFailure.
        val checkData = WifiableHttpSupport.decryptData(response.data, CertificateCheckResBean::class.java).getOrElse {
            callback(CertificateResult.Failure(FailureReason.MalformedResponseFailure))
            return
        }

        val downloadToken = checkData.downloadToken
        val serverValidityPeriodEnd = checkData.serverValidityPeriodEnd
        // Blank values count as missing, and without both fields the download step cannot start.
        if (downloadToken.isNullOrBlank() || serverValidityPeriodEnd.isNullOrBlank()) {
            callback(CertificateResult.Failure(FailureReason.MalformedResponseFailure))
            return
        }

        WifiableHttpSupport.postJson(
                "/gfw/common/ota/downloadCertificate",
                CertificateDownloadReqBean(dtxToken, downloadToken)
            ) { downloadResult ->
            when (downloadResult) {
                is WifiableHttpResult.Failure -> {
                    callback(CertificateResult.Failure(
                        mapErrorToToken(downloadResult.error), AuthStep.TOKEN_EXCHANGE
                    ))
                }
                is WifiableHttpResult.Success -> {
                    handleDownloadResponse(mac, downloadResult.response, callback)
                }
            }
        }
    }

    private fun handleDownloadResponse(
        mac: String?,
        response: BaseResponse<String>,
        callback: (CertificateResult) -> Unit
    ) {
        // Any result other than true becomes a TokenExchangeFailure carrying the server's code and
        // message, whatever the code is.
        if (response.result != true) {
            callback(CertificateResult.Failure(
                FailureReason.TokenExchangeFailure(response.code, response.message),
                AuthStep.TOKEN_EXCHANGE
            ))
            return
        }

        val downloadData = WifiableHttpSupport.decryptData(response.data, CertificateDownloadResBean::class.java).getOrElse {
            callback(CertificateResult.Failure(FailureReason.MalformedResponseFailure, AuthStep.TOKEN_EXCHANGE))
            return
        }

        val manifestTlvUrl = downloadData.manifestTlvUrl
        val binUrl = downloadData.binUrl
        val serverValidityPeriodEnd = downloadData.serverValidityPeriodEnd
        // All three values must be non-blank; otherwise the whole reply is reported as malformed
        // rather than as a partial success.
        if (manifestTlvUrl.isNullOrBlank() || binUrl.isNullOrBlank() || serverValidityPeriodEnd.isNullOrBlank()) {
            callback(CertificateResult.Failure(FailureReason.MalformedResponseFailure, AuthStep.TOKEN_EXCHANGE))
            return
        }

        // The server's validity end is used as the artifact version, so two downloads with the
        // same expiry share one version string.
        callback(CertificateResult.Success(
            CertificateArtifactDescriptor(
                toyIdentifier = mac,
                targetVersion = serverValidityPeriodEnd,
                payloadUrl = binUrl,
                tlvUrl = manifestTlvUrl,
                certificateValidityPeriodEnd = serverValidityPeriodEnd
            )
        ))
    }

    // Network failures during the download step are reported as token exchange failures
    private fun mapErrorToToken(error: FailureReason): FailureReason {
        // Example: NetworkFailure(503, msg) becomes TokenExchangeFailure(503, msg); any other
        // reason, such as MalformedResponseFailure, passes through unchanged.
        return when (error) {
            is FailureReason.NetworkFailure -> FailureReason.TokenExchangeFailure(error.code, error.message)
            else -> error
        }
    }

    private companion object {
        /**
         * Compared exactly, case-sensitively, with the server message, and only when the code is
         * 400.
         */
        const val NO_NEW_CERTIFICATE = "No new CA renewal"
    }
}
