/*
 * Disconnects the toy with the given MAC.
 */
package com.component

object DisconnectRequest {
    fun send(mac: String) {
        ConnectionFacade.disconnect(mac)
    }
}
