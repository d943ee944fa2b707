/*
 * An immutable, serializable record of certificate artifact fields. Only toyIdentifier may be
 * null, and data-class equality compares all five values.
 */
package com.component

import java.io.Serializable

/**
 * Wi-Fi certificate artifact descriptor: target version, payload and TLV URLs,
 * and the end of the certificate validity period.
 */
data class CertificateArtifactDescriptor(
    val toyIdentifier: String?,
    val targetVersion: String,
    val payloadUrl: String,
    val tlvUrl: String,
    val certificateValidityPeriodEnd: String
) : Serializable {
    /**
     * Prints all five fields under the DXWifiCertificateArtifactDescriptor label rather than the
     * Kotlin class name.
     */
    override fun toString(): String =
        "DXWifiCertificateArtifactDescriptor(toyIdentifier=$toyIdentifier, targetVersion=$targetVersion, payloadUrl=$payloadUrl, tlvUrl=$tlvUrl, certificateValidityPeriodEnd=$certificateValidityPeriodEnd)"
}
