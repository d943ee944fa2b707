/*
 * Serializable request carrying a toy identifier, device type and certificate end date, each
 * optional and null by default.
 */
package com.component

import java.io.Serializable

data class WifiCertCheckRequest(
    val toyIdentifier: String? = null,
    val deviceType: String? = null,
    val certificateValidityPeriodEnd: String? = null
) : Serializable {

    /**
     * Prints the three fields under the fixed label given here, not the class name.
     */
    override fun toString(): String =
        "DXWifiCertificateCheckReqBean(toyIdentifier=$toyIdentifier, deviceType=$deviceType, certificateValidityPeriodEnd=$certificateValidityPeriodEnd)"
}
