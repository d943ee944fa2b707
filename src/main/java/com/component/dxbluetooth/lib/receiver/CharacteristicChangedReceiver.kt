/*
 * Turns the characteristic value broadcast that the GATT callback sends for each notification
 * (BundleKeys.ACTION_CHARACTER_CHANGED: mac, service and characteristic UUIDs, value) into
 * CharacteristicListener2 calls. Listeners are called at once, in broadcast order, so the values
 * of one characteristic keep their order.
 */
package com.component.dxbluetooth.lib.receiver

import android.content.Context
import android.content.Intent
import com.component.BundleKeys
import com.component.CharacteristicListener2
import com.component.ListenerRegistry
import java.util.UUID

class CharacteristicChangedReceiver(dispatcher: ListenerRegistry) : ReceiverHandler(dispatcher) {

    override val actions: List<String> by lazy {
        listOf(BundleKeys.ACTION_CHARACTER_CHANGED)
    }

    override fun handle(context: Context, intent: Intent): Boolean {
        val mac = intent.getStringExtra(BundleKeys.EXTRA_MAC)
        val service = intent.getStringExtra(BundleKeys.EXTRA_SERVICE_UUID)?.let { UUID.fromString(it) }
        val character = intent.getStringExtra(BundleKeys.EXTRA_CHARACTER_UUID)?.let { UUID.fromString(it) }
        val value = intent.getByteArrayExtra(BundleKeys.EXTRA_BYTE_VALUE)
        @Suppress("UNCHECKED_CAST")
        (listenersFor(CharacteristicListener2::class.java) as List<CharacteristicListener2>).forEach { listener ->
            listener.onCharacteristicChanged(mac, service, character, value)
        }
        return true
    }

    companion object Factory {
        fun create(dispatcher: ListenerRegistry) = CharacteristicChangedReceiver(dispatcher)
    }
}
