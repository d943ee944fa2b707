/*
 * Sets the toy's value; no range is set.
 */
package com.component

class SetValueSender(mac: String, value: Int) : ToyCommand(CommandCatalog.value(), mac, intArrayOf(value)) {
    companion object {
        fun send(mac: String, value: Int) = SetValueSender(mac, value).send()
    }
}
