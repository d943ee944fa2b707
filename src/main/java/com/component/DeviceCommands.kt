/*
 * Static shortcuts that each send one device request, keyed by MAC. Stop and reset pass only the
 * MAC to a static send, while value commands build a request instance with one or two integers and
 * then send it.
 */
package com.component

class DeviceCommands {
    companion object {
        fun sendStop(mac: String) {
            StopRequest.send(mac)
        }

        fun sendReset(mac: String) {
            ResetRequest.send(mac)
        }

        fun sendValue(mac: String, value: Int) {
            PressureLevelRequest(mac, value).send()
        }

        fun sendSingleValue(mac: String, value: Int) {
            SingleValueRequest(mac, value).send()
        }

        fun sendDualValue(mac: String, value1: Int, value2: Int) {
            SetRangeCommand(mac, value1, value2).send()
        }

        fun sendDualValueAlt(mac: String, value1: Int, value2: Int) {
            ThresholdRangeCommand(mac, value1, value2).send()
        }
    }
}
