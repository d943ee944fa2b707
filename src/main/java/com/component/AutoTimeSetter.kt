/*
 * On each successful connection event from the event bus, sends an AutoTime query that waits for a
 * matching reply. Replies whose text starts with the auto-time command prefix are accepted by
 * canWrite. execute then parses an int from them and marks the toy as supporting auto time when
 * parsing succeeds.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.utils.EventUtils
import org.greenrobot.eventbus.Subscribe

/**
 * 自动时间设置器
 */
object AutoTimeSetter : ReplyHandler<Int> {
    /**
     * 初始化自动时间设置监听器
     */
    init {
        // Registration runs once, on first access to this object, so onMessageEvent receives
        // nothing before then.
        EventUtils.register(this)
    }

    @Subscribe
    fun onMessageEvent(event: ConnectEvent) {
        when (event.state) {
            ConnectState.CONNECT_SUC -> {
                sendTimeSync(event.mac)
            }
            else -> {
            }
        }
    }

    fun sendTimeSync(mac: String) {
        AutoTimeQueryCommand(mac).apply {
            addSendType(SendOption.MatchSendType(false))
            send()
        }
    }

    /**
     * 判断是否可以处理给定的命令响应。
     *
     * @param mac 设备的 MAC 地址
     * @param value 接收到的响应值
     * @param bytes 响应的字节数组
     * @return 是否可以处理该命令
     */
    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return value.startsWithIgnoreCase(CommandFactory.CommandSet.autoTimeCommand().formatted)
    }

    /**
     * 解析响应并返回结果。
     * 解析成功时标记设备支持自动时间。
     *
     * @param mac 设备的 MAC 地址
     * @param value 接收到的响应值
     * @param bytes 响应的字节数组
     * @param sendCommand 发送的命令
     * @return 命令执行的结果
     */
    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Int {
        return value.extractInt(CommandFactory.CommandSet.autoTimeCommand().formatted)
            .also {
                // A result of -1 means the parse failed, and only other values set
                // supportAutoTime. A mac with no known toy is skipped by the safe call.
                if (it != -1) {
                    ToyLookup.findToy(mac)?.supportAutoTime = true
                }
            }
    }

    /**
     * 获取结果的回调方法。
     *
     * @return 返回结果的回调
     */
    override fun getCallback(): CommandResultCallback<Int>? = super.getCallback()
}
