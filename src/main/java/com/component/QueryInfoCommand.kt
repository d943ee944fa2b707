package com.component

/**
 * 查询设备信息
 */
class QueryInfoCommand(mac: String) : ToyCommand(CommandRegistry.getDeviceTypeCommand(), mac)
