/*
 * Receives each value a toy notifies. The reply text is matched to the sent command by its tag
 * (ToyTagManager, which records the reply on that command), handed with the sent command to the
 * registered handlers (SlotManager), and posted as a CommandEvent for the success and error
 * listeners. An untagged reply is taken as the answer to the last command sent to that mac.
 */
package com.component

import com.component.dxtoy.utils.EventUtils

class Notifier {

    fun onNotify(mac: String, value: ByteArray) {
        val (reply, bytes, matchedCommand) =
            ToyTagManager.maybeTagReceiveHandle(mac, ByteUtils.bytes2String(value), value)
        val sendCommand = matchedCommand.ifEmpty { lastSentCommand(mac) }
        CommandQueueHub.slotManager.dispatch(mac, reply, bytes, sendCommand)
        EventUtils.post(CommandEvent(mac, sendCommand, reply))
    }

    private fun lastSentCommand(mac: String): String {
        val manager = CommandQueueHub.commandManager
        return synchronized(manager.lock) {
            manager.sentCommandQueues[mac]?.lastOrNull()?.command ?: ""
        }
    }
}
