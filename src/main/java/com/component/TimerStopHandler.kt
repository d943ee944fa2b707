/*
 * Stops the toy's timer: a simple action command without values.
 */
package com.component

class TimerStopHandler(mac: String) : ToyCommand(CommandSet.simpleStatusCommand(), mac) {
    companion object {
        fun request(mac: String) = TimerStopHandler(mac).send()
    }
}
