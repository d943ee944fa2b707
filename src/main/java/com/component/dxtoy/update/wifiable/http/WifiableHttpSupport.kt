/*
 * Stateless helpers that build an encrypted token from app config, decrypt and parse encrypted
 * payloads, and post JSON bodies. buildDtxToken and decryptData share one Gson instance. postJson
 * builds the URL from the current domain and sends the request through DXHttp2. PostResultHandler
 * turns the library's result into a WifiableHttpResult for the caller. Failures come back as
 * values rather than thrown exceptions.
 */
package com.component.dxtoy.update.wifiable.http

import com.component.AnalyticsHub
import com.component.DomainUtils
import com.component.FailureReason
import com.component.ResultWrapper
import com.component.dxdtxutils.lib.JsonTextDecoder
import com.component.dxhttp2.DXHttp2Api
import com.component.dxhttp.bean.BaseResponse
import com.component.dxhttp2.core.callback.DXHttpResponseCallback
import com.google.gson.Gson

internal object WifiableHttpSupport {
    /**
     * Used by both token building and decryption, so one instance serves every call.
     */
    private val gson = Gson()

    // Encrypts the app code and version into a DTX token.
    fun buildDtxToken(): WifiableDtxTokenResult {
        val pluginId = AnalyticsHub.config().appInfo().appCode()
        val appVersion = AnalyticsHub.config().appVersion()
        // Blank values are rejected before any encryption, with appCode checked first, so a config
        // missing both reports only appCode.
        if (pluginId.isBlank()) {
            return WifiableDtxTokenResult.Failure(
                FailureReason.MissingContextFailure(fieldName = "appCode")
            )
        }
        if (appVersion.isBlank()) {
            return WifiableDtxTokenResult.Failure(
                FailureReason.MissingContextFailure(fieldName = "appVersion")
            )
        }
        // runCatching turns any exception from serialization or encryption, including the
        // blank-result check, into DtxOperationFailure.
        return runCatching {
            val encrypted = JsonTextDecoder.encrypt(
                gson.toJson(DtxTokenPayload(appName = pluginId, version = appVersion))
            )
            check(!encrypted.isNullOrBlank()) { "DTX encryption failed" }
            encrypted
        }.fold(
            onSuccess = { WifiableDtxTokenResult.Success(it) },
            onFailure = { WifiableDtxTokenResult.Failure(FailureReason.DtxOperationFailure) }
        )
    }

    /**
     * Each step throws on failure, so the Result fails when data is null or blank, decryption
     * yields nothing, Gson throws on bad JSON, or Gson returns null.
     */
    fun <T> decryptData(data: String?, type: Class<T>): Result<T> {
        return runCatching {
            check(!data.isNullOrBlank()) { "Missing encrypted data" }
            val decrypted = JsonTextDecoder.decrypt(data)
            check(!decrypted.isNullOrBlank()) { "DTX decryption failed" }
            checkNotNull(gson.fromJson(decrypted, type)) { "Malformed decrypted data" }
        }
    }

    fun postJson(
        path: String,
        body: Any,
        callback: (WifiableHttpResult<String>) -> Unit
    ) {
        val requestUrl = DomainUtils.defaultUrl.trimEnd('/') + path

        DXHttp2Api.createRequest()
            .setUrl(requestUrl)
            .useMainThread(false)
            .executePostJson(
                body,
                PostResultHandler(callback)
            )
    }

    private class PostResultHandler(
        private val callback: (WifiableHttpResult<String>) -> Unit,
    ) : DXHttpResponseCallback<BaseResponse<String>>() {
        override fun handleResult(result: ResultWrapper<BaseResponse<String>>?) {
            when (result) {
                is ResultWrapper.Success -> {
                    callback(WifiableHttpResult.Success(result.response))
                }
                is ResultWrapper.Failure -> {
                    // The library error is wrapped in a NetworkFailure with a null first argument.
                    callback(WifiableHttpResult.Failure(FailureReason.NetworkFailure(null, result.message)))
                }
                // A null result is ignored and the callback is not invoked.
                null -> Unit
            }
        }
    }
}
