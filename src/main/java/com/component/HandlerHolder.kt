/*
 * Gives implementers a default registerHandler that forwards any CommandSender2 to the shared
 * CommandQueueHub.
 */
package com.component

interface HandlerHolder {
    fun <T> registerHandler(handler: CommandSender2<T>) {
        CommandQueueHub.registerHandler(handler)
    }
}
