/*
 * Closed set of events for the Wi-Fi feature, each wrapping one value or bean. Because the class
 * is sealed, a when over AAWifiEvent can cover every case without an else branch. Data classes
 * give each event equality by value.
 */
package com.component

import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiChallenge
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiMqttStatus
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiSlot
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiStatus
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiSwitchState
import com.component.dxtoy.business.longc.aawifi.bean.ToyAAWifiTransport

sealed class AAWifiEvent {
    data class Status(val value: ToyAAWifiStatus) : AAWifiEvent()
    data class Slots(val value: List<ToyAAWifiSlot>) : AAWifiEvent()
    data class Transport(val value: ToyAAWifiTransport) : AAWifiEvent()
    data class DeviceId(val value: String) : AAWifiEvent()
    data class MqttStatus(val value: ToyAAWifiMqttStatus) : AAWifiEvent()
    /**
     * Carries the enabled flag and persistPending as two separate booleans.
     */
    data class WifiEnabled(val enabled: Boolean, val persistPending: Boolean) : AAWifiEvent()
    data class WifiSwitchState(val value: ToyAAWifiSwitchState) : AAWifiEvent()
    data class Challenge(val value: ToyAAWifiChallenge) : AAWifiEvent()
    /**
     * Pairs an Operation with the index of the slot it applies to.
     */
    data class SlotAction(
        val operation: Operation,
        val slotIndex: Int
    ) : AAWifiEvent()
}
