/*
 * Sends either a stop command, or a level and duration command, to the device at the given
 * address.
 */
package com.component

class ToyController {

    companion object {
        fun stopDevice(mac: String) {
            StopDeviceSender.send(mac)
        }

        fun setLevel(mac: String, level: Int, dura: Int) {
            SpeedTimeCommand(mac, level, dura).send()
        }
    }
}
