/*
 * Sends the toy a simple action: a simple action command without values.
 */
package com.component

class SimpleCommandSender(mac: String) : ToyCommand(CommandSet.simpleStatusCommand(), mac) {
    companion object {
        fun send(mac: String) = SimpleCommandSender(mac).send()
    }
}
