/*
 * ToyCommand for one address using the GetTouchMode command type and carrying no values.
 */
package com.component

class ReadStatusCommand(mac: String): ToyCommand(
    commandType = CommandFactory.CommandSet.getTouchModeCommand(), mac = mac
)
