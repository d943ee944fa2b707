/*
 * Sends the status query command to one device, with no values.
 */
package com.component

class QueryStatusCommand(mac: String) : ToyCommand(CommandConstants.getSiteCommand(), mac)
