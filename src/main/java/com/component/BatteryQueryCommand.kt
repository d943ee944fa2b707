/*
 * Battery query command for one MAC, with no values.
 */
package com.component

class BatteryQueryCommand(mac: String) : ToyCommand(CommandFactory.batteryQueryType(), mac)
