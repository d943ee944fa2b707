package com.component

/**
 * 指令：查询设备工作状态。
 */
class StatusQueryCommand4(mac: String) : ToyCommand(CommandFactory.statusQuery(), mac)
