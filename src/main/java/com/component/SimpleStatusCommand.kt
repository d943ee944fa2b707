package com.component

/**
 * 简单设置类命令，不带参数，执行对应动作
 */
class SimpleStatusCommand(mac: String) : ToyCommand(CommandSet.simpleStatusCommand(), mac)
