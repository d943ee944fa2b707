/*
 * Handles one kind of toy reply: canWrite tells whether a reply is this handler's, execute reads
 * it, and the result is reported. Callbacks for each instance live in CallbackRegistry. The companion holds one global
 * callback through a weak reference, so that callback can disappear once it is garbage-collected.
 */
package com.component

import java.lang.ref.WeakReference

interface ReplyHandler<out T> {

    // Process-wide callback notified after every executed command
    companion object CallbackHolder {
        private var callbackRef: WeakReference<CommandResultCallback<Any?>>? = null
        fun getCallback(): CommandResultCallback<Any?>? = callbackRef?.get()
    }

    fun getCallback(): CommandResultCallback<@UnsafeVariance T>? = CallbackRegistry.getCallback(this)

    fun setCallback(callback: CommandResultCallback<@UnsafeVariance T>?) {
        CallbackRegistry.setCallback(this, callback)
    }

    fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean

    fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): T?

    fun tryCommand(mac: String, value: String, bytes: ByteArray, sendCommand: String): Boolean {
        // When canWrite returns false, execute is skipped and no callback fires.
        val canWrite = canWrite(mac, value, bytes)

        if (canWrite) {
            val result = execute(mac, value, bytes, sendCommand)
            // The instance callback runs before the global one, and a null result is still
            // delivered to both.
            this.getCallback()?.onResult(result, mac, value, bytes, sendCommand)
            CallbackHolder.getCallback()?.onResult(result, mac, value, bytes, sendCommand)
        }
        return canWrite

    }


}
