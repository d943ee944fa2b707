/*
 * Single-method callback, usable as a lambda, receiving a toy id and its aid-light status integer.
 */
package com.allania.sdklibrary.callBack

import com.component.AidLightListener

/**
 * 助燃光开关监听器。
 */
fun interface OnCallBackAidLightStatusListener : AidLightListener {
    override fun aidLightStatus(toyId: String, status: Int)
}
