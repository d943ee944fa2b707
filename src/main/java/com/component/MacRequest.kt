/*
 * Sends the MAC command to one device address, with no parameters.
 */
package com.component

class MacRequest(mac: String) : ToyCommand(CommandFactory.macCommand(), mac)
