/*
 * Looks up the listeners registered for a listener interface; BleReceiver builds it over its map
 * keyed by simple class name, and the receiver handlers read it. Null means none are registered.
 */
package com.component

fun interface ListenerRegistry {
    fun findListeners(clazz: Class<*>): List<Named>?
}
