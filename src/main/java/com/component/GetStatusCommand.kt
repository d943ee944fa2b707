package com.component

/**
 * 获取玩具当前状态
 */
class GetStatusCommand(mac: String) : ToyCommand(CommandRegistry.statusCommand(), mac)
