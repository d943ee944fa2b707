/*
 * Renewal-check reply; the handler rejects it unless both fields are non-blank.
 */
package com.component.dxtoy.update.wifiable.certificate

internal data class CertificateCheckResBean(
    val downloadToken: String? = null,
    val serverValidityPeriodEnd: String? = null
)
