/*
 * Outcome of parsing a certificate reply: parsed info on success, or one shared failure object.
 */
package com.component.dxtoy.update.wifiable.certificate

internal sealed class WifiableCertificateInfoParseResult {
    data class Success(
        val info: WifiableCertificateInfo
    ) : WifiableCertificateInfoParseResult()

    object Failure : WifiableCertificateInfoParseResult()
}
