/*
 * Gives implementers a default registerHandler that forwards any ResponseParser to the shared
 * CommandQueueHub.
 */
package com.component

interface HandlerHolder {
    fun <T> registerHandler(handler: ResponseParser<T>) {
        CommandQueueHub.registerHandler(handler)
    }
}
