/*
 * Builds and sends the contact auto-save calibration command with retry and a ct4 match tag. As a
 * ReplyHandler, it accepts replies ending in that tag and reports whether they read as OK.
 */
package com.component

/**
 * 接触式校准器
 */
internal object ContactCalibrator : ReplyHandler<Boolean> {
    fun buildCalibrationCommand(mac: String): ContactModeCommand {
        val builder = ContactModeCommand(
            mac,
            ContactCommand.CONTACT_START_CALIBRATE_AUTO_SAVE.code,
            -1
        )
        builder.addSendType(
            SendOption.RetrySendType()
        )
        // This tag must equal the one checked in canWrite, or replies will not reach execute.
        builder.addSendType(
            SendOption.MatchSendType(
                tag = "ct4"
            )
        )
        return builder
    }

    fun startCalibration(mac: String) {
        val builder = buildCalibrationCommand(mac)
        builder.send()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return value.endsWithTag("ct4")
    }

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Boolean {
        return value.isOk()
    }

    override fun getCallback(): CommandResultCallback<Boolean>? = super.getCallback()
}
