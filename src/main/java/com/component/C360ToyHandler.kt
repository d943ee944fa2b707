/*
 * Handles c360 toys. sendInitCommands sends a version query with retry and the c360 match tag, and
 * canWrite claims values that endsWithTag matches for that same tag. execute logs the reply and
 * returns value.isOk().
 */
package com.component

object C360ToyHandler: ReplyHandler<Boolean> {
    fun sendInitCommands(mac: String) {
        VersionQueryCommand2(mac).apply {
            addSendType(RetrySendType())
            addSendType(MatchSendType(tag = "c360"))
        }.send()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return value.endsWithTag("c360")
    }

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Boolean {
        Logger.log("ble_log__ToyCmdCRtlHandler $mac $value $bytes ${value.isOk()}")
        return value.isOk()
    }
}
