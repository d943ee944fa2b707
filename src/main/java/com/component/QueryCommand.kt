/*
 * Sends the factory query command to one device, with no values.
 */
package com.component

internal class QueryCommand(mac: String) : ToyCommand(CommandFactory.query(), mac)
