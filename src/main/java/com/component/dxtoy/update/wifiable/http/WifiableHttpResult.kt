/*
 * Result handed to postJson callbacks: the parsed DXHttpApiResponse, or a FailureReason when the
 * request fails.
 */
package com.component.dxtoy.update.wifiable.http

import com.component.FailureReason
import com.component.dxhttp2.business.bean.DXHttpApiResponse

internal sealed class WifiableHttpResult<out T> {
    data class Success<T>(val response: DXHttpApiResponse<T>) : WifiableHttpResult<T>()

    /**
     * Typed with Nothing so one Failure fits a result of any T.
     */
    data class Failure(val error: FailureReason) : WifiableHttpResult<Nothing>()
}
