/*
 * Asks the toy for its status: the status query, no values.
 */
package com.component

class StatusQuery(mac: String) : ToyCommand(CommandRegistry.statusQuery(), mac) {
    companion object {
        fun query(mac: String) = StatusQuery(mac).send()
    }
}
