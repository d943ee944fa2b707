/*
 * Keeps at most one callback per ReplyHandler in a HashMap; passing null removes the entry, and
 * a lookup casts the value back to the sender's type parameter, giving null when nothing is
 * stored.
 */
package com.component

import java.util.HashMap

/**
 * Maps each request instance to its result callback.
 */
object CallbackRegistry {

    private val callbacks = HashMap<ReplyHandler<*>, CommandResultCallback<*>>()

    fun <T> getCallback(handler: ReplyHandler<T>): CommandResultCallback<T>? {
        @Suppress("UNCHECKED_CAST") return callbacks[handler] as? CommandResultCallback<T>
    }

    fun <T> setCallback(handler: ReplyHandler<T>, callback: CommandResultCallback<T>?) {
        if (callback == null) {
            callbacks.remove(handler)
        } else {
            callbacks[handler] = callback
        }
    }
}
