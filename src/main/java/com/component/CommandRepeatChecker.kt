/*
 * Decides whether a command repeats one sent shortly before to the same MAC. isRepeatedCommand
 * needs a SendTimeoutOption on the new command. It then finds the newest queued command with the
 * same commandConstant and counts a repeat only when their head values are equal and the time
 * since that send falls within the timeout.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

/**
 * 命令重复判断
 */
class CommandRepeatChecker {
    companion object {
        /**
         * 上一次发送的命令
         *
         * @param commandBean 当前命令
         */
        private fun findLastSentCommand(commandBean: ToyCommandBean): ToyCommandBean? {
            // The per-MAC commands come from the shared connection manager, and a MAC with no
            // entry has no earlier command.
            val commandList = CommandQueueHub.commandManager.commandsByMac[commandBean.mac]
            if (commandList == null) {
                return null
            }
            // Reading from the tail means the newest matching command is returned first.
            val iterator = commandList.descendingIterator()

            while (iterator.hasNext()) {
                val command = iterator.next()
                if (command.commandConstant == commandBean.commandConstant) {
                    return command
                }
            }
            return null
        }

        /**
         * 获取指定发送选项的超时时间
         */
        private fun findRepeatInterval(command: ToyCommandBean): Pair<Boolean, Long> {
            for (sendOption in command.sendTypeList) {
                if (sendOption is SendOption.SendTimeoutOption) {
                    // Only the first timeout option in the list is used.
                    return Pair(true, sendOption.timeMs)
                }
            }
            return Pair(false, 0L)
        }

        /**
         * 连续命令是否在 指定超时时间内
         */
        fun isRepeatedCommand(commandBean: ToyCommandBean): Boolean {
            val pair: Pair<Boolean, Long> = findRepeatInterval(commandBean)
            val hasTimeout: Boolean = pair.first
            val repeatInterval: Long = pair.second

            if (!hasTimeout) {
                return false
            }
            val matchCommand = findLastSentCommand(commandBean)
            if (matchCommand == null) {
                return false
            }
            //命令内容相同
            if (commandBean.commandByHeadValues == matchCommand.commandByHeadValues) {
                val value = System.currentTimeMillis() - matchCommand.sendTime
                // The inclusive range also rejects a negative gap. For example, with a 500 ms
                // timeout a gap of 300 is a repeat, while a gap of 600 or -10 is not.
                return value in 0..repeatInterval
            }
            return false
        }
    }
}
