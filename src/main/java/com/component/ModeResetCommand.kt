/*
 * Resets the toy's mode: a simple action command without values.
 */
package com.component

class ModeResetCommand(mac: String) : ToyCommand(CommandSet.simpleStatusCommand(), mac) {
    companion object {
        fun send(mac: String) = ModeResetCommand(mac).send()
    }
}
