package com.component

import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiSwitchState

/**
 * 设备开关状态
 */
class MacSwitchState(@JvmField val mac: String, @JvmField val state: ToyAAWifiSwitchState)
