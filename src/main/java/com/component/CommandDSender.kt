/*
 * Sends the toy's D action: a simple action command without values.
 */
package com.component

class CommandDSender(mac: String) : ToyCommand(CommandSet.simpleStatusCommand(), mac) {
    companion object {
        fun send(mac: String) = CommandDSender(mac).send()
    }
}
