package com.component

/**
 * 指令：查询设备固件版本号。
 */
class VersionQueryCommand2(mac: String) : ToyCommand(CommandFactory.versionQuery(), mac)
