/*
 * Request body for the certificate download, pairing dtxToken with the download token.
 */
package com.component.dxtoy.update.wifiable.certificate

internal data class CertificateDownloadReqBean(
    val dtxToken: String,
    val downloadToken: String
)
