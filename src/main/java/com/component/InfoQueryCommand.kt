/*
 * Info query sent to the toy with the given MAC, carrying no values.
 */
package com.component

class InfoQueryCommand(mac: String) : ToyCommand(CommandConstants.infoQueryCommand(), mac)
