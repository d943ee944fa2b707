/*
 * Asks the toy for its info: the info query, no values.
 */
package com.component

class InfoCommand(mac: String) : ToyCommand(CommandRegistry.infoQuery(), mac) {
    companion object {
        fun query(mac: String) = InfoCommand(mac).send()
    }
}
