/*
 * Reads the aid-light status reply "ALight:<0|1>;" (the answer to GET_ALIGHT_STATUS,
 * AidLightStatusCommand) into the toy's isLedOpen; ToyEventManager then reports that flag as
 * aidLightStatus.
 */
package com.component

object AidLightRegistry : ReplyHandler<Unit> {
    private const val HEAD = "ALight:"

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        value.startsWithIgnoreCase(HEAD)

    /** A mac with no known toy is skipped; the result is always null. */
    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Unit? {
        ToyLookup.findToy(mac)?.isLedOpen = value.extractBool(HEAD)
        return null
    }
}
