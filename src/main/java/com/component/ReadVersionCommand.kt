/*
 * ToyCommand for one address using the readVersion command type and carrying no values.
 */
package com.component

class ReadVersionCommand(mac: String): ToyCommand(
    commandType = CommandFactory.CommandSet.readVersion(), mac = mac
)
