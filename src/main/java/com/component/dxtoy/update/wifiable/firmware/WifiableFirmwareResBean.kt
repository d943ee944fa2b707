/*
 * Decrypted firmware-check payload whose fields all have defaults. A missing version or main URL
 * stays null, and toUpdateBean then rejects it.
 */
package com.component.dxtoy.update.wifiable.firmware

internal data class WifiableFirmwareResBean(
    val manifestTlvUrl: String? = null,
    val binUrl: String? = null,
    val wifiManifestTlvUrl: String? = null,
    val wifiBinUrl: String? = null,
    val version: Int? = null,
    val isSpeedMode: Boolean = false,
)
