/*
 * Pulls the MAC field out of a colon-separated device type string, without reading the ToyInfo
 * receiver.
 */
@file:JvmName("ToyInfo_NormalMothedKt")

package com.component.dxtoy.core.toy.ext

import com.component.dxtoy.base.data.bean.ToyInfo

/**
 * 得到 toy 设备 类型 对应的 MAC
 */
fun ToyInfo.getDeviceTypeMac(deviceType: String?, isLowercase: Boolean = false): String? {
    val list = deviceType?.split(":")
    // Needs exactly three colon fields: "a:b:X1;y" gives "X1", while null input or a two-field
    // string gives null.
    if (list == null || list.size != 3) return null
    return if (isLowercase) {
        list[2].lowercase().split(";")[0]
    } else {
        list[2].split(";")[0]
    }
}
