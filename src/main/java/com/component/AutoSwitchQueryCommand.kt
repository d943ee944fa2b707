package com.component

/**
 * 查询自动开启状态指令。
 */
class AutoSwitchQueryCommand(mac: String) : ToyCommand(CommandSet.getAutoSwitchCommand(), mac)
