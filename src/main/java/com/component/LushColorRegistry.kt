/*
 * Reads the light colour reply "LightColor:<x>:<r>:<g>:<b>;" (the answer to GET_LIGHT_COLOR,
 * LushLightController.getLightColor) into [x, r, g, b]; ToyEventManager reports each LushColorSpec
 * with that RGB as getLushLightColor.
 */
package com.component

object LushColorRegistry : ReplyHandler<List<Int>> {
    private const val HEAD = "LightColor:"

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        value.startsWithIgnoreCase(HEAD)

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): List<Int> =
        value.extractIntList(HEAD, split = ":")
}
