/*
 * Parses device text messages into a level from 0 to 4 derived from three hex axis values, and
 * into a speed read after S.
 */
package com.component

import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

object SignalParser {

    /**
     * Reads two hex digits as a signed byte: FF gives 255, then -1; 7F stays 127.
     */
    private fun parseSignedHex(num: String): Int {
        var value = num.toInt(16)
        if (value > 127) {
            value -= 256
        }
        return value
    }

    fun parseSignalLevel(message: String): Int {
        // Reads characters 1-2, 5-6 and 9-10, each scaled by 0.0625.
        val x = parseSignedHex(message.substring(1, 3)).toFloat() * 0.0625f
        val y = parseSignedHex(message.substring(5, 7)).toFloat() * 0.0625f
        val z = parseSignedHex(message.substring(9, 11)).toFloat() * 0.0625f
        val vectorLength = sqrt(x * x + y * y + z * z)
        // Example: axes 00, 00, 40 give z 4.0, length 4, so the level is 0.
        return abs(vectorLength - 4).roundToInt().coerceIn(0, 4)
    }

    fun parseSpeed(message: String): Int {
        val cleanMessage = message.replace(";", "")
        val parts = cleanMessage.split(",")
        var speed = 0
        if (parts.isNotEmpty()) {
            try {
                // If there is no S, substringAfter returns the whole field; text that is not a
                // number leaves speed at 0.
                speed = parts[0].substringAfter("S").toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        println("rsi: $message speed: $speed")
        return speed
    }
}
