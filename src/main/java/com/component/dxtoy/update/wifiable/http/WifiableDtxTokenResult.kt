/*
 * Outcome of buildDtxToken: the encrypted token, or the FailureReason that stopped it.
 */
package com.component.dxtoy.update.wifiable.http

import com.component.FailureReason

internal sealed class WifiableDtxTokenResult {
    data class Success(val token: String) : WifiableDtxTokenResult()

    data class Failure(val error: FailureReason) : WifiableDtxTokenResult()
}
