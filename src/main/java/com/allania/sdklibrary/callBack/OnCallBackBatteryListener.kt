/*
 * Single-method battery callback taking a toy id and an integer level; it is deprecated, with
 * OnCallBackBatteryV2Listener named as its replacement.
 */
package com.allania.sdklibrary.callBack

import com.component.BatteryListener
import kotlin.ReplaceWith

/**
 * 获取电池电量
 */
@Deprecated("", replaceWith = ReplaceWith("OnCallBackBatteryV2Listener"))
fun interface OnCallBackBatteryListener : BatteryListener {
    override fun battery(toyId: String, battery: Int)
}
