/*
 * Throttles sends for each device. Timing comes from the connection manager's command lists, and
 * the result is written into the per-device sender interval.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

internal class ToyCommandLimiter {
    companion object ToyCommandLimiterCompanion {
        private fun findSendInterval(mac: String): Long? {
            // Long.MAX_VALUE stands for "no queued command", and this method maps it to null.
            val interval = CommandQueueHub.commandManager.commandsFor(mac).getOrNull(0)?.sendIntervalTime ?: Long.MAX_VALUE
            return if (interval == Long.MAX_VALUE) null else interval
        }

        fun tryAcquireSend(bean: ToyCommandBean, beanList: List<ToyCommandBean>): Boolean {
            // A send is allowed only when the batch holds exactly one command.
            if (beanList.size != 1) return false
            val lastCommand = CommandQueueHub.commandManager.recentCommandsFor(bean.mac).lastOrNull()
            // When no command was recent, the elapsed time is measured from 0, so it is
            // effectively the current epoch millis.
            val lastSendTime = lastCommand?.sendTime ?: 0L
            val elapsed = System.currentTimeMillis() - lastSendTime
            // Example: the last send was 1000 ms ago and sendIntervalTime is 300, so the send
            // proceeds and the sender interval becomes 300.
            if (elapsed > bean.sendIntervalTime) {
                ToyCommandSender.sendNext(bean.mac)
                CommandQueueHub.commandManager.senderFor(bean.mac).interval = bean.sendIntervalTime
                return true
            }

            return false
        }

        fun consumeSendDelay(mac: String): Long {
            // Holds the shared lock so the interval is read and written together.
            synchronized(CommandQueueHub.commandManager.syncLock) {
                val interval = findSendInterval(mac)
                if (interval != null)
                    CommandQueueHub.commandManager.senderFor(mac).interval = interval
                return CommandQueueHub.commandManager.senderFor(mac).interval
            }
        }
    }
}
