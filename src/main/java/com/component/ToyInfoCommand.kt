/*
 * A toy command that carries only the info command type and the device address.
 */
package com.component

internal class ToyInfoCommand(mac: String) : ToyCommand(CommandFactory.CommandSet.infoType(), mac)
