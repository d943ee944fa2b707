/*
 * Answers, per mac, whether a toy can take an OTA update (its transport passes the OTA capability
 * check) and whether the toy side allows a silent update (a connected CODE_BE toy, the kind the
 * automatic certificate update serves). checker is the instance in use.
 */
package com.component

interface UpdateSupportChecker {
    fun supportsOta(mac: String): Boolean
    fun supportsSilentUpdateByToy(mac: String): Boolean

    companion object {
        val checker: UpdateSupportChecker = object : UpdateSupportChecker {
            override fun supportsOta(mac: String): Boolean = OtaUpdater.isOtaSupported(mac)

            override fun supportsSilentUpdateByToy(mac: String): Boolean =
                OtaCapabilityChecker.isDeviceTypeConnected(mac)
        }
    }
}
