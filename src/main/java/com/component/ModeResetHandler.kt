/*
 * Resets the toy's mode: a simple action command without values.
 */
package com.component

class ModeResetHandler(mac: String) : ToyCommand(CommandSet.simpleStatusCommand(), mac) {
    companion object {
        fun request(mac: String) = ModeResetHandler(mac).send()
    }
}
