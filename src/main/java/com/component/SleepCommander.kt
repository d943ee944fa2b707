/*
 * Puts the toy to sleep: a simple action command without values.
 */
package com.component

class SleepCommander(mac: String) : ToyCommand(CommandSet.simpleStatusCommand(), mac) {
    companion object {
        fun send(mac: String) = SleepCommander(mac).send()
    }
}
