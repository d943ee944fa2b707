/*
 * Sends queued commands for each device on a periodic task. enqueue adds a command to the queue
 * for its mac and starts the task. Each tick sends at most one ready command per queue, and a tick
 * that sends nothing stops the task. The flushing flag keeps start from being called again until a
 * stop resets it.
 */
package com.component

import com.component.ToyEngineHolder.ToyEngineFacade
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class BleCommandFlusher: PeriodicTask(CoroutineScope(Dispatchers.IO)) {
    private val flushing = AtomicBoolean(false)

    override fun getIntervalMillis(): Long {
        return 10
    }

    override fun runTask() {
        var flush = false
        for ((_, queue) in CommandQueueStore.commandQueues) {
            val command = pollReadyCommand(queue)
            if (command != null) {
                ToyEngineFacade.sendCommand(command)
                flush = true
            }
        }
        if (!flush) {
            stopFlush()
        }
    }

    private fun pollReadyCommand(queue: ConcurrentLinkedQueue<BleCommand>): BleCommand? {
        // Commands that are polled but not ready are removed and dropped, not put back. An empty
        // queue, or one with no ready command, yields null.
        while (queue.isNotEmpty()) {
            val command = queue.poll()
            if (command != null && command.isReady()) {
                return command
            }
        }
        return null
    }

    private fun startFlush() {
        // Only the caller that flips the flag from false to true starts the task.
        if (flushing.compareAndSet(false, true)) {
            start()
        }
    }

    private fun stopFlush() {
        stop()
        flushing.set(false)
        // A command enqueued while the flag was still set did not start the task, so start it here.
        if (CommandQueueStore.commandQueues.values.any { it.isNotEmpty() }) startFlush()
    }

    fun enqueue(command: BleCommand) {
        if (CommandQueueStore.commandQueues[command.mac] == null) {
            CommandQueueStore.commandQueues.putIfAbsent(command.mac, ConcurrentLinkedQueue())
        }
        CommandQueueStore.commandQueues[command.mac]?.offer(command)
        startFlush()
    }
}
