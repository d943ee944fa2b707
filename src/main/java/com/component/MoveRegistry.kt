/*
 * Claims the accelerometer move reply a toy streams after START_MOVE: "G" followed by three
 * 4-digit hex words x, y and z, of which the first byte of each is the reading, e.g.
 * "G000000004000;". The result is the reply itself; ToyEventManager turns it into a level with
 * SignalParser.parseSignalLevel and reports it as moveWaggle.
 */
package com.component

object MoveRegistry : ReplyHandler<String> {
    private val MOVE = Regex("^G[0-9A-Fa-f]{10}")

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        MOVE.containsMatchIn(value)

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): String = value
}
