/*
 * Keeps at most one callback per CommandSender2 in a HashMap; passing null removes the entry, and
 * a lookup casts the value back to the sender's type parameter, giving null when nothing is
 * stored.
 */
package com.component

import java.util.HashMap

/**
 * Maps each request instance to its result callback.
 */
object CallbackRegistry {

    private val callbacks = HashMap<CommandSender2<*>, ResultCallback2<*>>()

    fun <T> getCallback(handler: CommandSender2<T>): ResultCallback2<T>? {
        @Suppress("UNCHECKED_CAST") return callbacks[handler] as? ResultCallback2<T>
    }

    fun <T> setCallback(handler: CommandSender2<T>, callback: ResultCallback2<T>?) {
        if (callback == null) {
            callbacks.remove(handler)
        } else {
            callbacks[handler] = callback
        }
    }
}
