package com.component

/**
 * 简单查询类命令
 */
class SimpleQueryCommand(mac: String) : ToyCommand(CommandSet.simpleQueryCommand(), mac)
