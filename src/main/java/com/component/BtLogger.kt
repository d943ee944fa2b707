/*
 * Tagged log lines of the Bluetooth side, written through Logger.
 */
package com.component

object BtLogger {
    fun info(tag: String, msg: String) {
        Logger.info("$tag: $msg")
    }
}
