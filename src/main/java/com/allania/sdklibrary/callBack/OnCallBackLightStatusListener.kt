/*
 * Single-method callback, usable as a lambda, receiving a toy id and its light status integer.
 */
package com.allania.sdklibrary.callBack

import com.component.LightStatusListener

/**
 * 灯开关监听器。
 */
fun interface OnCallBackLightStatusListener : LightStatusListener {
    override fun lightStatus(toyId: String, status: Int)
}
