/*
 * Builds and sends a schedule command for the LED light with the given action, play count,
 * interval and three start light numbers. It then recognizes replies that end with the "ll" tag.
 */
package com.component

internal object LedLightSender : ReplyHandler<Boolean> {
    fun sendLedLight(
        mac: String,
        action: Int, playCount: Int,
        interval: Int, startLightNum1: Int, startLightNum2: Int, startLightNum3: Int
    ) {

        val command = SetScheduleCommand(mac, action, playCount, interval, startLightNum1, startLightNum2, startLightNum3)
        // The resend limit and the tag option must be added before send() so that they apply to
        // this transmission.
        command.addSendType(ResendLimitOption())
        command.addSendType(SendTagOption(RESPONSE_TAG))
        command.send()
    }

    override fun canWrite(mac: String, field: String, value: ByteArray): Boolean =
        ResponseParser.endsWithTag(field, RESPONSE_TAG)

    /**
     * Returns null when no toy is found for the address; otherwise it returns whether the field
     * parses as OK.
     */
    override fun execute(mac: String, field: String, value: ByteArray, command: String): Boolean? =
        ToyLookup.findToy(mac)?.let { ResponseParser.isOk(field) }
    private const val RESPONSE_TAG = "ll";
}
