/*
 * Sends the contact-sensitivity command with -1 as its value, a resend limit and a false send tag.
 * canWrite claims replies that start with "Contact:6:" in any case, and execute returns the
 * integer after that prefix.
 */
package com.component

internal object ContactSensitivityCommand : ReplyHandler<Int> {

    fun sendContactSensitivity(mac: String) {
        buildContactSensitivityCommand(mac).send()
    }

    fun buildContactSensitivityCommand(mac: String): ContactModeCommand {
        val command = ContactModeCommand(mac, ContactCommand.CONTACT_SET_SENSITIVITY.code, -1)
        command.addSendType(SendOption.ResendLimitOption())
        command.addSendType(SendOption.SendTagOption(false))
        return command
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return ResponseParser.startsWithIgnoreCase(value, "Contact:6:")
    }

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Int {
        return ResponseParser.extractInt(value, "Contact:6:")
    }
}
