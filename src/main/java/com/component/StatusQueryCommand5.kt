package com.component

/**
 * 状态查询命令
 */
class StatusQueryCommand5(mac: String) : ToyCommand(
    CommandRegistry.statusQuery(),
    mac
)
