/*
 * Stops the toy with the given MAC: clears its queued and sent commands (stopToy).
 */
package com.component

object StopDeviceSender {
    fun send(mac: String) {
        ToyEngineHolder.ToyEngineFacade.stopToy(mac)
    }
}
