package com.component

/**
 * @param mac 设备MAC
 */
internal class QueryCommand3(mac: String) : ToyCommand(CommandFactory.getQueryType(), mac)
