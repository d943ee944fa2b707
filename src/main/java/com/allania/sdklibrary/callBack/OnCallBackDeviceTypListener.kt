/*
 * Single-method callback handing over the BaseToy object that describes a toy's device type,
 * together with its id.
 */
package com.allania.sdklibrary.callBack

import com.component.DeviceTypeCallback
import com.component.toymodule.toy.bean.BaseToy

/**
 * CallBack设备类型
 */
fun interface OnCallBackDeviceTypListener : DeviceTypeCallback<BaseToy> {
    override fun deviceType(toyId: String, toy: BaseToy)
}
