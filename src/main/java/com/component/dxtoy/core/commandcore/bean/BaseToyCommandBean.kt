/*
 * The queue-facing part of a toy command: target mac, command constant, the values and the wire
 * text built from them, the tag the queue assigns, the send options and the send bookkeeping.
 * command is commandByHeadValues with ",<tag>" inserted before the final ';' once a tag is set.
 */
package com.component.dxtoy.core.commandcore.bean

import com.component.CommandSpec
import com.component.SendOption

open class BaseToyCommandBean(val commandConstant: CommandSpec, val mac: String) {

    /** Values to send, as strings (or a ByteArray in slot 0 for the byte-value commands). */
    val valueList: MutableList<Any> = mutableListOf()

    /** The wire text without the tag. */
    var commandByHeadValues: String = ""

    /** The wire text as written to the toy, tag included. */
    open val command: String
        get() = if (tagStr.isEmpty()) commandByHeadValues
        else commandByHeadValues.removeSuffix(";") + "," + tagStr + ";"

    var tagNumber: Int = 0
    var tagStr: String = ""
    var tagByte: ByteArray = byteArrayOf()

    /** The reply matched to this command by its tag. */
    var receiveCommand: String = ""
        private set

    val sendTypeList: MutableList<SendOption> = mutableListOf()

    var sendTime: Long = 0L
        private set
    var sendCount: Int = 0
        private set

    /** Minimum gap in ms after the previous send to the same mac. */
    @set:JvmName("assignSendIntervalTime")
    var sendIntervalTime: Long = 100L

    var isWaitCallback: Boolean = true

    fun addSendType(option: SendOption) {
        sendTypeList.add(option)
    }

    /** Stamps the send time; every send counts towards the resend limit. */
    fun setSendTime() {
        sendTime = System.currentTimeMillis()
        sendCount++
    }

    fun setSendIntervalTime(time: Long) {
        sendIntervalTime = time
    }

    fun setReceiveCommand(command: String, tagNumber: Int) {
        receiveCommand = command
        this.tagNumber = tagNumber
    }

    companion object {
        val defaultResend: SendOption = SendOption.ResendLimitOption()
    }
}
