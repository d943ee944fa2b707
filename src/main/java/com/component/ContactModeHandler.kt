/*
 * Builds and sends the ct1 contact-mode set command, and turns replies tagged ct1 into a success
 * flag.
 */
package com.component

/**
 * 封装 Contact Mode 相关指令（ct1），负责将响应文本映射为成功标记
 */
internal object ContactModeHandler : ReplyHandler<Boolean> {

    /**
     * 立即发送接触模式
     */
    fun sendContactSetMode(mac: String, value: Int) {
        buildContactSetMode(mac, value).send()
    }

    /**
     * 获取接触模式 set 命令
     */
    fun buildContactSetMode(mac: String, value: Int): ContactModeCommand {
        // The resend limit and the ct1 tag are attached so that canWrite can match the reply to
        // this command.
        return ContactModeCommand(mac, ContactCommand.CONTACT_SET_MODE.code, value).apply {
            addSendType(SendOption.ResendLimitOption())
            addSendType(SendOption.SendTagOption(tag = "ct1"))
        }
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return ResponseParser.endsWithTag(value, "ct1")
    }

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Boolean {
        // The result is true only when ResponseParser judges the reply to be OK.
        return ResponseParser.isOk(value)
    }
}
