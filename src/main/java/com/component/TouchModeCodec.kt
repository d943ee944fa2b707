/*
 * Sends a touch-mode status read and parses the reply into an Int. canWrite claims replies
 * starting with TouchMode:, ignoring case, and execute reads the number after that prefix.
 */
package com.component

object TouchModeCodec : ReplyHandler<Int> {

    /**
     * 查询touch模式
     */
    fun queryTouchMode(mac: String) {
        ReadStatusCommand(mac)
            .apply {
                // The read gets a resend limit and a SendTagOption built with false.
                addSendType(ResendLimitOption())
                addSendType(SendTagOption(false))
            }
            .send()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return value.startsWithIgnoreCase("TouchMode:")
    }

    override fun execute(
        mac: String,
        value: String,
        bytes: ByteArray,
        sendCommand: String
    ): Int? {
        // Returns null when no toy is known at this address, whatever the reply says.
        return ToyLookup.findToy(mac)?.let { value.extractInt("TouchMode:") }
    }
}
