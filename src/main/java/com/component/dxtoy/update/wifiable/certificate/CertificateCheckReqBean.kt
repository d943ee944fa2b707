/*
 * Request body for the renewal check: token plus the certificate's current expiry.
 */
package com.component.dxtoy.update.wifiable.certificate

internal data class CertificateCheckReqBean(
    val dtxToken: String,
    val validityPeriodEnd: String?
)
