package com.component

/**
 * 信息查询命令
 */
class InfoQueryCommand2(mac: String) : ToyCommand(
    CommandRegistry.infoQuery(),
    mac
)
