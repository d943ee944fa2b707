/*
 * Listener for characteristic value changes on a device, with a helper that returns the
 * interface's simple class name as a default name.
 */
package com.component

import java.util.UUID

internal interface CharacteristicListener : ToyEventListener {
    fun onCharacteristicChanged(mac: String?, service: UUID?, character: UUID?, value: ByteArray?)

    object Defaults {
        @JvmStatic
        fun defaultName(listener: CharacteristicListener): String = CharacteristicListener::class.java.simpleName
    }
}
