/*
 * Claims the speed move reply a toy streams after START_MOVE: "S<speed>;", e.g. "S12;". The result
 * is the reply itself; ToyEventManager reads the speed with SignalParser.parseSpeed and reports it
 * as moveWaggle.
 */
package com.component

object SpeedMoveRegistry : ReplyHandler<String> {
    private val SPEED = Regex("^S\\d+")

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        SPEED.containsMatchIn(value)

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): String = value
}
