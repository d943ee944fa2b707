/*
 * Sends a raw command text, given whole by the caller, to one toy through the command queue.
 */
package com.component

class RawCommandSender {
    fun sendCommand(mac: String, command: String) = ValueToyCommand.send(mac, command)
}
