/*
 * Tests whether a connected device, or a device-type string, matches the CODE_BE product code.
 */
package com.component

object OtaCapabilityChecker {

    fun isDeviceTypeConnected(mac: String): Boolean {
        val toy = ToyRegistry.connectedToys()[mac]
        return toy != null && hasToyCode(toy, ProductCode.CodeBe)
    }

    fun matchesDeviceType(deviceType: String?): Boolean {
        // Only the text before the first colon is compared, trimmed and case-insensitive, so "ab :
        // 12" is compared as "ab".
        val type = deviceType?.substringBefore(':')?.trim() ?: ""
        return type.equals(ProductCode.CodeBe.code, ignoreCase = true)
    }
}
