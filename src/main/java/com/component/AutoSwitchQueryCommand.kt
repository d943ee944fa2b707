package com.component

/**
 * 设置查询指令。
 */
class AutoSwitchQueryCommand(mac: String) : ToyCommand(CommandSet.getAutoSwitchCommand(), mac)
