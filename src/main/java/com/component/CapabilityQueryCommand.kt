package com.component

/**
 * 设备信息指令。
 */
class CapabilityQueryCommand(mac: String) : ToyCommand(CommandConstants.getCapCommand(), mac)
