/*
 * Single-method callback receiving a toy id and two separate integer status values for automatic
 * switching.
 */
package com.allania.sdklibrary.callBack

import com.component.ToyStatusSwitchListener

/**
 *  获取自动切换状态
 */
fun interface OnCallBackGetAutoSwitchListener : ToyStatusSwitchListener {
    override fun switchStatus(toyId: String, firstStatus: Int, secondStatus: Int)
}
