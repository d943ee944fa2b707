/*
 * Status query sent to the toy with the given MAC, carrying no values.
 */
package com.component

class StatusQueryCommand(mac: String) : ToyCommand(CommandFactory.statusQueryCommand(), mac)
