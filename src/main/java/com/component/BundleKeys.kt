/*
 * The handle BleServiceManager hands out once BleService is bound (attach keeps the service), and
 * the action and extra names of the BLE broadcasts and result bundles.
 */
package com.component

import com.component.dxbluetooth.lib.service.BleService

object BundleKeys : MarkerInterface {

    @Volatile
    var service: BleService? = null
        private set

    fun attach(service: BleService) {
        this.service = service
    }

    /** Result value in a request's Bundle. */
    const val EXTRA_RESPONSE = "extra_response"

    /** Connect status broadcast, read by ConnectStatusHandler. */
    const val ACTION_CONNECT_STATUS_CHANGED = "dx_action_connect_status_changed"
    const val EXTRA_MAC = "extra_mac"
    const val EXTRA_STATUS = "extra_status"
    const val EXTRA_RESULT = "extra_result"

    /** Characteristic value broadcast (notifications), read by CharacteristicChangedReceiver. */
    const val ACTION_CHARACTER_CHANGED = "dx_action_character_changed"
    const val EXTRA_SERVICE_UUID = "extra_service_uuid"
    const val EXTRA_CHARACTER_UUID = "extra_character_uuid"
    const val EXTRA_BYTE_VALUE = "extra_byte_value"
}
