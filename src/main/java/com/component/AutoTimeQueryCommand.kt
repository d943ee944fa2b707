/*
 * AutoTime query sent to the toy with the given MAC, carrying no values.
 */
package com.component

class AutoTimeQueryCommand(mac: String) : ToyCommand(CommandFactory.autoTimeCommand(), mac)
