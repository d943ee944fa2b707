/*
 * Disconnects the toy with the given MAC.
 */
package com.component

object DisconnectHandler {
    fun request(mac: String) {
        ConnectionFacade.disconnect(mac)
    }
}
