package com.component

/**
 * 获取设备信息
 */
class DeviceInfoRequest(mac: String) : ToyCommand(CommandRegistry.getDeviceInfoType(), mac)
