/*
 * Reads the device info reply "DeviceInfo:<a>:<b>:<version>;" (the answer to GET_DEVICE_INFO,
 * ToyStatusCommand) into its fields; ToyEventManager reports the third one, the version, as
 * deviceInfo.
 */
package com.component

object DeviceInfoReplyHandler : ReplyHandler<List<String>> {
    private const val HEAD = "DeviceInfo:"

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        value.startsWithIgnoreCase(HEAD)

    /** "DeviceInfo:s:1:A12;" gives ["s", "1", "A12"]. */
    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): List<String> =
        value.splitValues(HEAD, split = ":")
}
