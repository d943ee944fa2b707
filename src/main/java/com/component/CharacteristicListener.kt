/*
 * A listener that receives a characteristic value with its service and characteristic UUIDs.
 */
package com.component

import java.util.UUID

interface CharacteristicListener : ResultCallback<ByteArray> {

    fun onCharacteristicValue(service: UUID?, character: UUID?, value: ByteArray?)
}
