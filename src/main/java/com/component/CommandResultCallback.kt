/*
 * Single-method callback that delivers an optional result together with its mac, value, raw bytes
 * and sent command.
 */
package com.component

fun interface CommandResultCallback<T> {
    fun onResult(result: T?, mac: String, value: String, bytes: ByteArray, sendCommand: String)
}
