package com.component

/**
 * @param mac 设备MAC
 */
internal class TouchValueQueryCommand(mac: String) : ToyCommand(CommandFactory.getTouchValueCommand(), mac)
