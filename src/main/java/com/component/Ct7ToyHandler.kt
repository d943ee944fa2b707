/*
 * Builds vibrate-mode commands for ct7 toys with retry and the ct7 match tag. canWrite claims
 * values that endsWithTag matches for that tag, and execute returns whether the value isOk.
 */
package com.component

internal object Ct7ToyHandler: ReplyHandler<Boolean> {
    /**
     * 设置震动模式
     * @param mac 玩具mac
     * @param value 震动模式，为 -1 时不发送
     */
    fun setVibrateMode(mac: String, value: Int) {
        if(value == -1) {
            return
        }
        createVibrateCommand(mac, value).send()
    }

    /**
     * 创建震动命令
     * @param mac 玩具mac
     * @param value 震动模式
     * 立即发送可调用接口 [send]
     */
    fun createVibrateCommand(mac: String, value: Int): ContactModeCommand {
        // Returns the command without sending it, so callers decide when to send. setVibrateMode
        // builds the command and sends it at once.
        return ContactModeCommand(mac, ContactCommand.CONTACT_SET_VIBRATE_MODE.code, value).apply {
            addSendType(RetrySendType())
            addSendType(MatchSendType(tag = "ct7"))
        }
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return value.endsWithTag("ct7")
    }

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Boolean {
        return value.isOk()
    }
}
