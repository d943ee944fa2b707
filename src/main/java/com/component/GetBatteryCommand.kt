/*
 * Builds a ToyCommand for the given mac from CommandFactory.getBattery() and passes no parameter
 * array.
 */
package com.component

class GetBatteryCommand(mac: String) : ToyCommand(CommandFactory.getBattery(), mac)
