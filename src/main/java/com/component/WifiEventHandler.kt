/*
 * Turns Wi-Fi response packets received on EventBus into typed events and posts them back onto the
 * bus. The object registers itself on first use, so no packet is handled before something
 * references it, and onAAEvent runs on EventBus's async threads. Only type -109 is handled: a
 * failed packet becomes a DeviceStatus, a body that AaWifiResponseParser rejects becomes a
 * MacWifiError, and a parsed body is mapped by dispatchWifiResponse to one event per response
 * kind.
 */
package com.component

import com.component.AAWifiEvent.Operation
import com.component.dxtoy.utils.EventUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object WifiEventHandler {

    init {
        EventUtils.register(this)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onAAEvent(packet: ToyPacket) {
        // Every other packet type is left to other subscribers.
        if (packet.type.toInt() != -109) return

        if (!packet.isSuccess) {
            // The status is logged as two upper-case hex digits, so 5 becomes 05, and only the
            // last five characters of the mac are logged.
            val hex = "%02X".format(packet.status)
            Logger.error("AAWifi - command failed - mac: ${packet.mac.takeLast(5)} - status: $hex")
            EventUtils.post(DeviceStatus(packet.mac, packet.status))
            return
        }

        try {
            val response = AaWifiResponseParser.parse(packet.bytes)
            dispatchWifiResponse(packet.mac, response)
        } catch (e: ProtocolException) {
            Logger.error("AAWifi - invalid response - mac: ${packet.mac.takeLast(5)} - reason: ${e.reason}")
            // The failure reason is posted by its enum name rather than as the exception.
            EventUtils.post(MacWifiError(packet.mac, e.reason.name))
        }
    }

    /**
     * 按响应类型分发 Wi-Fi 事件。
     */
    private fun dispatchWifiResponse(mac: String, response: AAWifiEvent) {
        // The when has no else branch, so it must cover every AAWifiEvent subtype, and a new
        // subtype needs its own branch here before this compiles.
        val event: Any = when (response) {
            is AAWifiEvent.WifiStatusEvent -> {
                val status = response.value
                val flagsHex = "%02X".format(status.flags)
                // A null rssi is logged as nil.
                val rssi = status.rssi?.toString() ?: "nil"
                Logger.log(
                    "AAWifi - status - mac: ${mac.takeLast(5)} - state: ${status.state} - flags: $flagsHex - retry: ${status.retryCount} - rssi: $rssi"
                )
                MacAAWifiStatus(mac, status)
            }
            is AAWifiEvent.WifiChallengeEvent    -> MacWifiChallenge(mac, response.value)
            is AAWifiEvent.WifiSlotsEvent -> AaWifiSlotsConfig(mac, response.value)
            is AAWifiEvent.WifiSlotActionEvent  -> MacWifiSlotAction(
                mac, when (response.operation) { Operation.SWITCH -> ToyOperation.SWITCH; Operation.DELETE -> ToyOperation.DELETE }, response.slotIndex
            )
            is AAWifiEvent.WifiDeviceIdEvent -> MacWifiDeviceId(mac, response.value)
            is AAWifiEvent.WifiEnabledEvent -> DeviceToggleState(mac, response.enabled, response.persistPending)
            is AAWifiEvent.WifiSwitchStateEvent -> MacSwitchState(mac, response.value)
            is AAWifiEvent.WifiMqttStatusEvent -> {
                val status = response.value
                Logger.log(
                    "AAWifi - mqtt status - mac: ${mac.takeLast(5)} - enabled: ${status.enabled} - state: ${status.state}"
                )
                MacWifiMqttStatus(mac, status)
            }
            is AAWifiEvent.WifiTransportEvent -> {
                Logger.log(
                    "AAWifi - transport - mac: ${mac.takeLast(5)} - transport: ${response.value}"
                )
                WifiTransportHolder(mac, response.value)
            }
        }
        // Exactly one event is posted for each parsed response.
        EventUtils.post(event)
    }
}
