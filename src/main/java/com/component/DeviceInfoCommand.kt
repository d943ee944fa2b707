package com.component

/**
 * 设备信息指令。
 */
class DeviceInfoCommand(mac: String) : ToyCommand(CommandConstants.deviceInfo(), mac)
