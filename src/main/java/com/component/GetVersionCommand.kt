package com.component

/**
 * 查询设备版本信息
 */
class GetVersionCommand(mac: String) : ToyCommand(CommandCatalog.versionCommand(), mac)
