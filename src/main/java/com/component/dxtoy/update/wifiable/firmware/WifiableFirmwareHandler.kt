/*
 * Turns the HTTP result of a firmware check into a WifiableFirmwareCheckResult.
 * CheckResultListener serves as the HTTP callback. Transport failures go straight through as
 * Failed, and successful responses go to handleResponse. handleResponse treats a 400 with a known
 * no-firmware message as UpToDate, and otherwise decrypts the payload and converts it with
 * toUpdateBean. Every path calls the callback exactly once.
 */
package com.component.dxtoy.update.wifiable.firmware

import com.component.FailureReason
import com.component.dxhttp.bean.BaseResponse
import com.component.dxtoy.update.bean.ToyUpdateResBean
import com.component.dxtoy.update.wifiable.http.WifiableHttpResult
import com.component.dxtoy.update.wifiable.http.WifiableHttpSupport

internal class WifiableFirmwareHandler {

    private companion object {

        const val NO_NEW_FIRMWARE = "No new firmware"
        const val NO_FIRMWARE_CONFIGURATION =
            "Unable to find firmware upgrade configuration"
        /**
         * Server messages that mean no firmware is pending. They are compared exactly, so any
         * change in wording or letter case makes the response a NetworkFailure instead.
         */
        val NO_FIRMWARE_MESSAGES = setOf(
            NO_NEW_FIRMWARE,
            NO_FIRMWARE_CONFIGURATION,
        )
    }

    /** 判断固件检查响应是可升级、无需升级、请求失败还是格式错误。 */
    private fun handleResponse(
        response: BaseResponse<String>,
        callback: (WifiableFirmwareCheckResult) -> Unit
    ) {
        if (response.result != true) {
            // Only a 400 with one of those messages counts as up to date. A 400 with any other
            // message, or a 500, becomes NetworkFailure carrying that code and message.
            if (response.code == 400 && response.message in NO_FIRMWARE_MESSAGES) {
                callback(WifiableFirmwareCheckResult.UpToDate)
            } else {
                callback(
                    WifiableFirmwareCheckResult.Failed(
                        FailureReason.NetworkFailure(response.code, response.message)
                    )
                )
            }
            return
        }
        val decryptResult =
            WifiableHttpSupport.decryptData(response.data, WifiableFirmwareResBean::class.java)
        if (decryptResult.isFailure) {
            callback(WifiableFirmwareCheckResult.Failed(FailureReason.MalformedResponseFailure))
            return
        }
        // getOrThrow cannot throw here because the failure case has already returned. A decoded
        // bean that lacks required fields is still reported as malformed.
        val update = decryptResult.getOrThrow().toUpdateBean()
        if (update == null) {
            callback(WifiableFirmwareCheckResult.Failed(FailureReason.MalformedResponseFailure))
        } else {
            callback(WifiableFirmwareCheckResult.UpdateAvailable(update))
        }
    }

    private class CheckResultListener(
        private val callback: (WifiableFirmwareCheckResult) -> Unit,
        private val firmwareHandler: WifiableFirmwareHandler
    ) : (WifiableHttpResult<String>) -> Unit {

        /** 将 HTTP 层结果交给固件响应处理器。 */
        private fun onResult(result: WifiableHttpResult<String>) {
            when (result) {
                is WifiableHttpResult.Failure -> callback(
                    WifiableFirmwareCheckResult.Failed(result.error)
                )

                is WifiableHttpResult.Success -> {
                    firmwareHandler.handleResponse(result.response, callback)
                }
            }
        }

        /**
         * Lets the listener be passed wherever a (WifiableHttpResult<String>) -> Unit is expected.
         */
        override fun invoke(result: WifiableHttpResult<String>) {
            onResult(result)
        }

    }
}

/**
 * Returns null unless version is positive and both the bin and manifest URLs are non-blank. For
 * example, version 0 or a blank binUrl gives null. Blank Wi-Fi URLs become null, and the update is
 * always marked mandatory.
 */
internal fun WifiableFirmwareResBean.toUpdateBean(): ToyUpdateResBean? {
    val firmwareVersion = this.version ?: return null
    val binUrl = this.binUrl ?: return null
    val manifestTlvUrl = this.manifestTlvUrl ?: return null
    if (firmwareVersion <= 0 || binUrl.isBlank() || manifestTlvUrl.isBlank()) return null

    val wifiBinUrl = this.wifiBinUrl?.takeIf { it.isNotBlank() }
    val wifiManifestTlvUrl = this.wifiManifestTlvUrl?.takeIf { it.isNotBlank() }
    val bean = ToyUpdateResBean(
        version = firmwareVersion,
        isMandatoryUpdate = true,
        isSpeedMode = this.isSpeedMode,
        url = binUrl,
    )
    bean.tlvUrl = manifestTlvUrl
    bean.wifiBinUrl = wifiBinUrl
    bean.wifiManifestTlvUrl = wifiManifestTlvUrl
    return bean
}
