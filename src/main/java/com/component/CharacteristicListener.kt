/*
 * A listener that receives a characteristic value with its service and characteristic UUIDs.
 * Below it, CharacteristicListener2 (from CharacteristicListener.2.kt): the listener for
 * characteristic value changes on a device, with a helper that returns the interface's simple
 * class name as a default name.
 */
package com.component

import java.util.UUID

typealias GattResponseListener = CharacteristicListener

interface CharacteristicListener : ResultCallback<ByteArray> {

    fun onCharacteristicValue(service: UUID?, character: UUID?, value: ByteArray?)
}

internal interface CharacteristicListener2 : Named {
    fun onCharacteristicChanged(mac: String?, service: UUID?, character: UUID?, value: ByteArray?)

    override val name: String get() = Defaults.defaultName(this)

    object Defaults {
        @JvmStatic
        fun defaultName(listener: CharacteristicListener2): String = CharacteristicListener2::class.java.simpleName
    }
}
