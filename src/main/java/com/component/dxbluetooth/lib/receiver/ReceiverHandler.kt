/*
 * Base for broadcast handlers: each declares the actions it accepts, and BleReceiver checks
 * handlesAction before calling handle, whose true result stops later handlers.
 */
package com.component.dxbluetooth.lib.receiver

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.component.ListenerRegistry
import com.component.Named

import java.util.Collections

abstract class ReceiverHandler protected constructor(private val dispatcher: ListenerRegistry) {

    abstract val actions: List<String>

    fun handlesAction(action: String): Boolean {
        return actions.isNotEmpty() && !TextUtils.isEmpty(action) && actions.contains(action)
    }

    abstract fun handle(context: Context, intent: Intent): Boolean

    /**
     * Returns an empty list when the registry has no entry, so callers iterate without null
     * checks.
     */
    protected fun listenersFor(clazz: Class<*>): List<Named> {
        return dispatcher.findListeners(clazz) ?: Collections.emptyList()
    }
}
