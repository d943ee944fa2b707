/*
 * Forwards disconnect and value commands for a device MAC to their request objects.
 */
package com.component

class CommandFacade2 {
    companion object {
        fun disconnectDevice(mac: String) {
            DisconnectRequest.send(mac)
        }

        fun sendCommand(mac: String, value: Int) {
            CommandValueRequest.send(mac, value)
        }
    }
}
