/*
 * Status query command for one MAC, with no values.
 */
package com.component

class StatusQueryCommand2(mac: String) : ToyCommand(CommandFactory.statusQueryType(), mac)
