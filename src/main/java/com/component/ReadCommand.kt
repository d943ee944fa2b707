package com.component

/**
 * 读取指令。
 */
class ReadCommand(mac: String) : ToyCommand(CommandSet.read(), mac)
