/*
 * Result handed to postJson callbacks: the parsed BaseResponse, or a FailureReason when the
 * request fails.
 */
package com.component.dxtoy.update.wifiable.http

import com.component.FailureReason
import com.component.dxhttp.bean.BaseResponse

internal sealed class WifiableHttpResult<out T> {
    data class Success<T>(val response: BaseResponse<T>) : WifiableHttpResult<T>()

    /**
     * Typed with Nothing so one Failure fits a result of any T.
     */
    data class Failure(val error: FailureReason) : WifiableHttpResult<Nothing>()
}
