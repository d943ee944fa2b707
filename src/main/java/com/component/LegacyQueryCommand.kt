package com.component

/**
 * 指令：旧版查询。
 */
class LegacyQueryCommand(mac: String) : ToyCommand(CommandConstants.legacyQuery(), mac)
