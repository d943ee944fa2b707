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
    data class WifiStatusEvent(val value: ToyAAWifiStatus) : AAWifiEvent()
    data class WifiSlotsEvent(val value: List<ToyAAWifiSlot>) : AAWifiEvent()
    data class WifiTransportEvent(val value: ToyAAWifiTransport) : AAWifiEvent()
    data class WifiDeviceIdEvent(val value: String) : AAWifiEvent()
    data class WifiMqttStatusEvent(val value: ToyAAWifiMqttStatus) : AAWifiEvent()
    /**
     * Carries the enabled flag and persistPending as two separate booleans.
     */
    data class WifiEnabledEvent(val enabled: Boolean, val persistPending: Boolean) : AAWifiEvent()
    data class WifiSwitchStateEvent(val value: ToyAAWifiSwitchState) : AAWifiEvent()
    data class WifiChallengeEvent(val value: ToyAAWifiChallenge) : AAWifiEvent()
    /**
     * Pairs an Operation with the index of the slot it applies to.
     */
    data class WifiSlotActionEvent(
        val operation: Operation,
        val slotIndex: Int
    ) : AAWifiEvent()

    /** The slot operation a WifiSlotActionEvent response confirms. */
    enum class Operation { SWITCH, DELETE }
}
