/*
 * Starts the toy's action with one value; no range is set.
 */
package com.component

class ToyValueController(mac: String, value: Int) : ToyCommand(CommandCatalog.value(), mac, intArrayOf(value)) {
    companion object {
        fun send(mac: String, value: Int) = ToyValueController(mac, value).send()
    }
}
