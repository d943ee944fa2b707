/*
 * Status query command for one device, with no extra values attached.
 */
package com.component

class QueryStatusCommand2(mac: String) : ToyCommand(CommandSet.queryStatus(), mac)
