/*
 * Holds the reply handlers registered through CommandQueueHub.registerHandler and offers every toy
 * reply to each of them; a handler whose canWrite accepts the reply parses it and fires its
 * callbacks (ReplyHandler.tryCommand).
 */
package com.component

import java.util.concurrent.CopyOnWriteArraySet

class SlotManager {

    private val handlers = CopyOnWriteArraySet<ReplyHandler<*>>()

    fun register(handler: ReplyHandler<*>) {
        handlers.add(handler)
    }

    fun dispatch(mac: String, value: String, bytes: ByteArray, sendCommand: String) {
        for (handler in handlers) {
            handler.tryCommand(mac, value, bytes, sendCommand)
        }
    }
}
