/*
 * Sends a clear-count command in contact mode to a device and handles its reply. canWrite accepts
 * only replies ending with the "ct3" tag, and execute reports whether that reply parses as OK.
 */
package com.component

internal object ContactClearSender : ReplyHandler<Boolean> {
    fun clearContactCount(mac: String) {
        buildClearCommand(mac).send()
    }

    fun buildClearCommand(mac: String): ContactModeCommand =
        ContactModeCommand(mac, ContactCommand.CONTACT_CLEAR_COUNT.code, -1).apply {
            // The resend limit and the reply tag are attached before sending, so that canWrite can
            // later pick out this command's reply.
            addSendType(ResendLimitOption())
            addSendType(SendTagOption(RESPONSE_TAG))
        }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        ResponseParser.endsWithTag(value, RESPONSE_TAG)

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Boolean =
        ResponseParser.isOk(value)
    private const val RESPONSE_TAG = "ct3"
}
