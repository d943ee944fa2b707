package com.component

import com.component.dxbluetooth.lib.bean.BleDeviceBean

/**
 * 设备监听
 */
interface BleDeviceCallback:Listener<BleDeviceBean>
