/*
 * ToyCommand for one address using the GetBattery command type and carrying no values.
 */
package com.component

class ReadMacCommand(mac: String): ToyCommand(
    commandType = CommandFactory.CommandSet.getBatteryCommand(), mac = mac
)
