/*
 * Restarts the toy: a simple action command without values.
 */
package com.component

class RestartCommander(mac: String) : ToyCommand(CommandSet.simpleStatusCommand(), mac) {
    companion object {
        fun send(mac: String) = RestartCommander(mac).send()
    }
}
