/*
 * Gives one shared access point to a command manager, sender, notifier, settings store and slot
 * manager. Each is built by lazy on first access, which synchronizes by default. Sending goes
 * through commandSender, handler registration through slotManager, and clearDevice and shutdown
 * delegate to commandManager.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

object CommandQueueHub {
    val commandManager
        get() = commandsLazy.value
    private val commandsLazy = lazy { CommandManager() }

    @get:JvmName("commandSenderValue")
    val commandSender
        get() = senderLazy.value
    fun getCommandSender() = commandSender
    private val senderLazy = lazy { CommandSender() }

    val notifier
        get() = notifierLazy.value
    private val notifierLazy = lazy { Notifier() }

    val settings
        get() = settingsLazy.value
    private val settingsLazy = lazy { SettingsStore() }

    val slotManager
        get() = slotsLazy.value

    private val slotsLazy = lazy { SlotManager() }

    /**
     * 发送新命令
     */
    fun sendCommand(commandBean: ToyCommandBean) {
        commandSender.dispatchCommand(commandBean)
    }

    fun sendValue(
        mac: String,
        value: String,
        response: IntegerListener?,
        isWaitCallback: Boolean
    ) {
        // The listener may be null, and it is forwarded unchanged together with isWaitCallback.
        commandSender.sendCommand(
            mac,
            value,
            response,
            isWaitCallback
        )
    }

    fun clearDevice(mac: String) {
        commandManager.clearDevice(mac)
    }

    fun shutdown() {
        commandManager.clearAll()
    }


    /**
     * 注册自定义命令处理器
     */
    fun <T> registerHandler(handler: ReplyHandler<T>) {
        // Handlers of any result type are all registered with the one slotManager.
        slotManager.register(handler)
    }


}
