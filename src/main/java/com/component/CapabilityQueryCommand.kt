package com.component

/**
 * 查询设备能力指令（GetCap）。
 */
class CapabilityQueryCommand(mac: String) : ToyCommand(CommandConstants.getCapCommand(), mac)
