/*
 * Cancels the toy's running task: a simple action command without values.
 */
package com.component

class TaskCanceller(mac: String) : ToyCommand(CommandSet.simpleStatusCommand(), mac) {
    companion object {
        fun send(mac: String) = TaskCanceller(mac).send()
    }
}
