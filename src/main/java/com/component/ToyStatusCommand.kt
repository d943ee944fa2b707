/*
 * A toy command that carries only the GetDeviceInfo command type and the device address.
 */
package com.component

internal class ToyStatusCommand(mac: String) : ToyCommand(CommandFactory.CommandSet.getDeviceInfoCommand(), mac)
