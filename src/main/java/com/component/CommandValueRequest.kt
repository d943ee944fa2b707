/*
 * Sends the toy one value; no range is set.
 */
package com.component

class CommandValueRequest(mac: String, value: Int) : ToyCommand(CommandCatalog.value(), mac, intArrayOf(value)) {
    companion object {
        fun send(mac: String, value: Int) = CommandValueRequest(mac, value).send()
    }
}
