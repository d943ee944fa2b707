/*
 * Gives implementers a default registerHandler that forwards any ReplyHandler to the shared
 * CommandQueueHub.
 */
package com.component

interface HandlerHolder {
    fun <T> registerHandler(handler: ReplyHandler<T>) {
        CommandQueueHub.registerHandler(handler)
    }
}
