/*
 * Reads the light status reply "Light:<0|1>;" (the answer to GET_LIGHT_STATUS, LightStatusQueryCommand)
 * into whether the light is on; ToyEventManager reports it as lightStatus. ToyManager4 registers
 * it for every reply.
 */
package com.component

object LightRegistry : ReplyHandler<Boolean> {
    private const val HEAD = "Light:"

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        value.startsWithIgnoreCase(HEAD)

    /** Only "1" counts as on. */
    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Boolean =
        value.extractBool(HEAD)
}
