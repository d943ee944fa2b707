/*
 * Single-method callback handing over the BaseToy object that describes a toy's device type,
 * together with its id.
 */
package com.allania.sdklibrary.callBack

import com.component.ToyCallback2
import com.component.toymodule.toy.bean.BaseToy

/**
 * CallBack设备类型
 */
fun interface OnCallBackDeviceTypListener : ToyCallback2<BaseToy> {
    override fun deviceType(toyId: String, toy: BaseToy)
}
