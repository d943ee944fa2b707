/*
 * Describes an installed certificate by source, a numeric version and an optional validity end.
 */
package com.component.dxtoy.update.wifiable.certificate

internal data class WifiableCertificateInfo(
    val source: String,
    val version: Long,
    val validityPeriodEnd: String?
)
