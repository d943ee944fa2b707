/*
 * Sends the sp2 status query to Solace Pro devices and parses replies tagged sp2 into a list of
 * integers. It also records on the toy whether a point reply arrived. The object registers itself
 * on the event bus when it is first initialized, so connect events reach it only after the object
 * has been touched. On a successful connection, if the feature switch is on and the toy has the Ba
 * or Be code, the flag is reset and sp2 is sent.
 */
package com.component

import com.component.dxtoy.utils.EventUtils
import org.greenrobot.eventbus.Subscribe

/**
 * 封装 Solace Pro 设备命令（sp2）。
 */
object SolaceProCommandHandler : ReplyHandler<List<Int>> {
    init {
        EventUtils.register(this)
    }

    /**
     * 发送 sp2 指令，用于查询 Solace Pro 设备的点位。
     */
    fun requestSp2(mac: String) {
        val command = QueryStatusCommand(mac).apply {
            addSendType(SendOption.ResendLimitOption())
            addSendType(SendOption.SendTagOption(tag = "sp2"))
        }
        command.send()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        // Only replies that end with the sp2 tag are routed to execute.
        return ResponseParser.endsWithTag(value, "sp2")
    }

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): List<Int>? {
        val toyInfo = ToyLookup.find(mac)
        if (toyInfo != null) {
            val pointPrefix = "point:"
            // The prefix check ignores case. Any other reply marks the toy as not reporting
            // points, and execute returns null.
            if (ResponseParser.startsWithIgnoreCase(value, pointPrefix)) {
                toyInfo.solaceProPos2 = true
                // 从 point: 后提取整数列表，忽略 sp2 标记
                return ResponseParser.extractIntList(value, pointPrefix, "sp2", ":")
            } else {
                toyInfo.solaceProPos2 = false
            }
        }
        // Null is also returned when the MAC does not match a known toy.
        return null
    }

    @Subscribe
    fun onMessageEvent(event: ConnectEvent) {
        when (event.state) {
            ConnectState.CONNECT_SUC -> {
                //检查功能开关
                if (!AppSettings.isEnabled()) {
                    return
                }

                //仅处理带 Ba 或 Be 标识的设备
                val toyInfo = ToyRegistry.toyMap()[event.mac]
                if (toyInfo == null) {
                    return
                }
                if (!hasToyCode(toyInfo, ProductCode.CodeBa) && !hasToyCode(toyInfo, ProductCode.CodeBe)) {
                    return
                }

                //重置solaceProPos2标志位
                toyInfo.solaceProPos2 = false

                //发送sp2命令
                requestSp2(event.mac)
            }

            else -> {
                //其他事件不作处理
            }
        }
    }
}
