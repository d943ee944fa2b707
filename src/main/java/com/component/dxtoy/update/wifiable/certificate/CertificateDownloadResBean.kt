/*
 * Download reply; the handler needs all three fields non-blank before reporting success.
 */
package com.component.dxtoy.update.wifiable.certificate

internal data class CertificateDownloadResBean(
    val manifestTlvUrl: String? = null,
    val binUrl: String? = null,
    val serverValidityPeriodEnd: String? = null
)
