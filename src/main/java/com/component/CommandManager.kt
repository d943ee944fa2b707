/*
 * Funnels toy commands through one coroutine channel, then, under a shared lock, records them,
 * tags them, orders and sorts the device's pending queue and asks a limiter whether to send.
 * Pending queues, sent-command history and per-device senders live in three maps keyed by MAC and
 * created on first use. sendCommand feeds the channel, enqueueCommand adds to the sent history,
 * and onCommandComplete removes a finished command and re-orders the queue before waking the
 * device's sender.
 */
package com.component

import android.bluetooth.BluetoothDevice
import com.component.ToyCommandLimiter.ToyCommandLimiterCompanion
import com.component.dxtoy.core.commandcore.bean.ToyCommandBean
import com.component.dxtoy.utils.EventUtils
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class CommandManager {

    companion object {

        /**
         * Cap on each device's sent history; enqueueCommand drops the oldest entry first, so a
         * list at 100 entries stays at 100 after an add.
         */
        private const val MAX_SENT_QUEUE_SIZE = 100
    }

    /**
     * A single consumer coroutine passes each received command to processCommand, so commands are
     * handled one at a time.
     */
    class CommandChannel(processCommand: (ToyCommandBean) -> Unit) {

        private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

        /**
         * With DROP_OLDEST, sending never suspends; once 100 commands wait unconsumed, the oldest
         * is discarded.
         */
        private val channel = Channel<ToyCommandBean>(BUFFER_SIZE, BufferOverflow.DROP_OLDEST)

        init {
            scope.launch {
                for (command in channel) {
                    processCommand(command)
                }
            }
        }

        fun send(commandBean: ToyCommandBean) {
            channel.trySend(commandBean)
        }

        companion object {
            private const val BUFFER_SIZE = 100
        }
    }

    /**
     * Every change to queue contents in this class holds this lock, since the LinkedList values
     * are not thread-safe.
     */
    val lock = Any()
    val syncLock get() = lock

    private val commandChannel = CommandChannel { dispatchCommand(it) }

    /**
     * Runs on the channel consumer. Tagging comes before ordering and sorting, so the limiter sees
     * the final queue; when tryAcquireSend returns false, the device's sender is asked to send
     * pending work.
     */
    private fun dispatchCommand(commandBean: ToyCommandBean) {
        synchronized(lock) {

            CommandRecorder.record(commandBean)
            CommandFlagsUpdater.updateFlags(commandBean)

            //生成标签
            ToyTagManager.assignTag(commandBean)

            //排队
            val list1 = getCommandQueue(commandBean.mac)
            QueueOrderer.order(commandBean, list1)

            //排序
            CommandSorter.sort(commandBean, list1)

            //队列限制
            if (!ToyCommandLimiterCompanion.tryAcquireSend(commandBean, list1)) {
                notifyDeviceState(commandBean)
            }
        }
    }

    private fun notifyDeviceState(commandBean: ToyCommandBean) {
        val deviceState = getDeviceState(commandBean.mac)
        deviceState.sendPending()
    }

    val commandQueues by lazy {
        ConcurrentHashMap<String, LinkedList<ToyCommandBean>>()
    }

    val sentCommandQueues by lazy {
        ConcurrentHashMap<String, LinkedList<ToyCommandBean>>()
    }
    val commandsByMac get() = sentCommandQueues

    val deviceStates by lazy {
        ConcurrentHashMap<String, ToyCommandSender>()
    }

    init {
        EventUtils.register(this)
    }

    fun getCommandQueue(mac: String): LinkedList<ToyCommandBean> {
        return commandQueues.getOrPut(mac) { LinkedList() }
    }
    fun commandsFor(mac: String) = getCommandQueue(mac)

    fun getSentCommandQueue(mac: String): LinkedList<ToyCommandBean> {
        return sentCommandQueues.getOrPut(mac) { LinkedList() }
    }
    fun recentCommandsFor(mac: String) = getSentCommandQueue(mac)

    fun getDeviceState(mac: String): ToyCommandSender {
        return deviceStates.getOrPut(mac) { ToyCommandSender(mac) }
    }
    fun senderFor(mac: String) = getDeviceState(mac)

    /**
     * Reads the map directly, so an unknown MAC creates no list; unlike dispatchCommand, the
     * sender is always notified.
     */
    fun onCommandComplete(commandBean: ToyCommandBean) {
        synchronized(lock) {
            val sentQueue = sentCommandQueues[commandBean.mac]
            sentQueue?.remove(commandBean)

            //生成标签
            ToyTagManager.assignTag(commandBean)

            //排队
            val list1 = getCommandQueue(commandBean.mac)
            QueueOrderer.order(commandBean, list1)

            //排序
            CommandSorter.sort(commandBean, list1)

            notifyDeviceState(commandBean)
        }
    }

    fun enqueueCommand(commandBean: ToyCommandBean) {
        synchronized(lock) {
            commandBean.setSendTime()
            val sentCommandQueue = getSentCommandQueue(commandBean.mac)

            // New entries are appended at the end, so index 0 is the oldest.
            if (sentCommandQueue.size >= MAX_SENT_QUEUE_SIZE) {
                sentCommandQueue.removeAt(0)
            }

            sentCommandQueue.add(commandBean)
        }
    }
    fun enqueue(commandBean: ToyCommandBean) = enqueueCommand(commandBean)

    fun sendCommand(commandBean: ToyCommandBean) {
        commandChannel.send(commandBean)
    }
    fun queue(commandBean: ToyCommandBean) = sendCommand(commandBean)
    fun addCommand(commandBean: ToyCommandBean) = sendCommand(commandBean)

    /**
     * Lists are emptied in place, and the device's sender in deviceStates is kept.
     */
    fun clearDevice(mac: String) {
        synchronized(lock) {
            val queue = getCommandQueue(mac)
            queue.clear()
            val sentQueue = getSentCommandQueue(mac)
            sentQueue.clear()
            BleFacade.setPreferredPhy(mac, BluetoothDevice.PHY_LE_2M_MASK)

        }
    }

    /**
     * Only MACs with a pending queue get setPreferredPhy; the entries are removed, so later getters
     * create fresh lists.
     */
    fun clearAll() {
        synchronized(lock) {
            for ((key, _) in commandQueues) {
                BleFacade.setPreferredPhy(key, BluetoothDevice.PHY_LE_2M_MASK)
            }
            commandQueues.clear()
            sentCommandQueues.clear()
        }
    }

    @Subscribe
    fun onMessageEvent(event: ConnectEvent) {
        // Other connection states leave the queues untouched.
        if (event.state == ConnectState.NOT_CONNECT) {
            clearDevice(event.mac)
        }
    }
}
