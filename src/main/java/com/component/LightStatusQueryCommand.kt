package com.component

/**
 * 获取灯光状态
 */
class LightStatusQueryCommand(mac: String) : ToyCommand(CommandRegistry.getLightStatusCommand(), mac)
