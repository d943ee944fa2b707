package com.component

/**
 * 获取设备状态
 */
class DeviceStatusRequest(mac: String) : ToyCommand(CommandRegistry.getLightStatusCommand(), mac)
