package com.component

import com.component.dxbluetooth.lib.bean.BleDeviceBean

/**
 * 设备监听
 */
typealias ConnectCallback = BleDeviceCallback

interface BleDeviceCallback:Listener<BleDeviceBean>
