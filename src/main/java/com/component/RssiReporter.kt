/*
 * Holds a callback that, on a successful reading, stores the signal strength on the matching toy
 * and passes it on to the status poller and the event bus.
 */
package com.component

import com.component.dxtoy.utils.EventUtils

internal class RssiReporter(val mac: String) {

    val listener = object : RssiCallback {
        override fun onSuccess(code: ResultCode, data: Int?) {
            if (code == ResultCode.REQUEST_SUCCESS) {
                val toy = ToyLookup.findToy(mac)
                if (toy != null) {
                    // A null reading is stored as 0, and the poller and event get that same stored
                    // value.
                    toy.rssi = data ?: 0
                    DeviceStatusPoller.recordRssi(mac, toy.rssi)
                    EventUtils.post(DeviceEvent(mac, toy.rssi))
                }
            }
        }
    }
}
