/*
 * Drains the queued commands for one mac, one command per pass, as a PeriodicTask built with an
 * IO-dispatcher scope. Each runTask() pass holds the command manager lock while it picks and
 * merges the next command and skips repeats. It then enqueues the command, lets CommandResender
 * replay it where that applies, and otherwise dispatches it over the transport its flags select.
 * Sleep time is taken from ToyCommandLimiter for this mac, and the task stops itself after too
 * many empty passes.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * 发送命令
 */
class ToyCommandSender(private val mac: String) : PeriodicTask(CoroutineScope(Dispatchers.IO)) {

    /**
     * Number of consecutive passes that found nothing to send; any sent or skipped command resets
     * it.
     */
    private var emptyPassCount = 0
    var interval: Long = 100

    override fun getIntervalMillis(): Long {
        return ToyCommandLimiter.consumeSendDelay(mac)
    }

    fun sendPending() = start()

    companion object {
        /**
         * 发送下一条待发送的命令；队列为空时返回 false
         */
        fun sendNext(mac: String): Boolean {
            // A non-empty queue goes through the same pick, merge and dispatch as a runTask() pass.
            val list = CommandQueueHub.commandManager.commandsFor(mac)

            if (trySendNext(mac, list)) return true
            return false
        }

        private fun trySendNext(deviceId: String, linkedList: LinkedList<ToyCommandBean>): Boolean {
            if (linkedList.size > 0) {
                val commandBean = ToyCommandPicker.pickCommand(deviceId, linkedList)
                val merge = CommandMerger.merge(commandBean, linkedList)

                //忽略重复发送的命令
                if (CommandRepeatChecker.isRepeatedCommand(merge)) return true
                // Reaching this point means the merged command is not a repeat; it is enqueued
                // before the resend or dispatch decision.
                CommandQueueHub.commandManager.enqueue(merge)

                //  再次发送上一个指令
                if (CommandResender.tryResend(merge)) return true
                dispatchCommand(merge, object : IntegerListener {
                    // Responses and errors from the transport are forwarded to the merged command.
                    override fun onSuccess(code: ResultCode, data: Int?) {
                        merge.onResponse(code, data)
                    }

                    override fun onFailure(code: ResultCode, errMsg: String?) {
                        merge.onError(code, errMsg)
                    }
                })
                return true
            }
            return false
        }


        fun sendCommand(command: ToyCommandBean, response: IntegerListener?) = dispatchCommand(command, response)

        fun dispatchCommand(command: ToyCommandBean, response: IntegerListener?) {
            val commandString = command.command
            // Long AA commands and LVS, FLVS and HLVS commands go out as bytes decoded from the
            // hex string. Other long commands are sent asynchronously as text, and everything else
            // goes through plain sendCommand.
            if (command.isLongCommand) {
                if (command.isAA) {
                    CommandQueueHub.getCommandSender().sendBytes(
                        command.mac,
                        ByteUtils.hexString2Bytes(commandString),
                        response,
                        command.isWaitCallback
                    )
                } else {
                    CommandQueueHub.getCommandSender().sendCommandAsync(
                        command.mac,
                        commandString,
                        response,
                        command.isWaitCallback
                    )
                }
            } else if (command.isLVS || command.isFLVS || command.isHLVS) {
                CommandQueueHub.getCommandSender().sendBytes(
                    command.mac,
                    ByteUtils.hexString2Bytes(commandString),
                    response,
                    command.isWaitCallback
                )
            } else {
                CommandQueueHub.getCommandSender()
                    .sendCommand(command.mac, commandString, response, command.isWaitCallback)
            }
        }

    }

    override fun runTask() {
        synchronized(CommandQueueHub.commandManager.lock) {
            val list = CommandQueueHub.commandManager.commandsFor(mac)
            val sent = trySendNext(mac, list)
            if (!sent) {
                // With a threshold of 10, ten empty passes in a row keep the task running and the
                // eleventh stops it.
                emptyPassCount++
                if (emptyPassCount > 10) stop()
            } else {
                emptyPassCount = 0
            }
        }
    }
}
