/*
 * Accepts replies that start with the ModeSupport command's response prefix, ignoring case, and turns
 * them into an Int. queryModeSupport sends a ModeSupportCommand with a tag option of false.
 */
package com.component

object ModeSupportHandler : ReplyHandler<Int> {
    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        value.startsWithIgnoreCase(CommandFactory.modeSupportCommand().formatted)

    override fun execute(
        mac: String,
        value: String,
        bytes: ByteArray,
        sendCommand: String
    ): Int {
        return value.extractInt(CommandFactory.modeSupportCommand().formatted)
    }

    fun queryModeSupport(mac: String) {
        ModeSupportCommand(mac).apply { addSendType(SendOption.SendTagOption(false)) }.execute()
    }
}
