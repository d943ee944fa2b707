/*
 * Sets a toy's provisioning or updating flag, checking the primary map before the secondary. It
 * returns false only when neither map has the mac.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

object OwnerFlagSetter : (String, ToyUpgradeType, Boolean) -> Boolean {
    override fun invoke(mac: String, ownerType: ToyUpgradeType, enabled: Boolean): Boolean {
        val info: ToyInfo? = ToyRegistry.primaryToyMap().get(mac) ?: ToyRegistry.secondaryToyMap().get(mac)
        if (info == null) return false
        if (ownerType == ToyUpgradeType.PROVISIONING) {
            info.isProvisioning = enabled
        }
        if (ownerType == ToyUpgradeType.OTA) {
            info.isUpdating = enabled
        }
        return true
    }
}
