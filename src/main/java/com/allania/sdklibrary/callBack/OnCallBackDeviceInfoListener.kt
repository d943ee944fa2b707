/*
 * Single-method callback delivering a toy's device information as one string, keyed by toy id.
 */
package com.allania.sdklibrary.callBack

import com.component.ToyDeviceInfoListener

/**
 * 设备信息变化监听器。
 */
fun interface OnCallBackDeviceInfoListener : ToyDeviceInfoListener {
    override fun deviceInfo(toyId: String, info: String)
}
