/*
 * Sets the toy's second value; no range is set.
 */
package com.component

class SecondValueSender(mac: String, value: Int) : ToyCommand(CommandCatalog.value(), mac, intArrayOf(value)) {
    companion object {
        fun send(mac: String, value: Int) = SecondValueSender(mac, value).send()
    }
}
