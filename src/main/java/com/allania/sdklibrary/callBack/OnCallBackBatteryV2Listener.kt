/*
 * Single-method battery callback passing the toy id, integer level and whether the toy is
 * charging.
 */
package com.allania.sdklibrary.callBack

import com.component.BatteryChangeListener

fun interface OnCallBackBatteryV2Listener : BatteryChangeListener {
    override fun battery(toyId: String, battery: Int, isCharging: Boolean)
}
