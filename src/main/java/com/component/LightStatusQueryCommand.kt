package com.component

/**
 * 获取设备状态
 */
class LightStatusQueryCommand(mac: String) : ToyCommand(CommandRegistry.getLightStatusCommand(), mac)
