/*
 * Builds a ToyCommand for the given mac from CommandFactory.getInfo() and passes no parameter
 * array.
 */
package com.component

class GetInfoCommand(mac: String) : ToyCommand(CommandFactory.getInfo(), mac)
