/*
 * Clears a toy's pending commands in the command queue (ToyEngineFacade.stopToy) and sets its
 * motors to 0 (ZeroPowerCommands); a null mac clears the queues of all toys.
 */
package com.component

object DeviceClearer {
    fun clearDevice(mac: String?) {
        if (mac == null) {
            ToyEngineHolder.ToyEngineFacade.stopAll()
            return
        }
        ToyEngineHolder.ToyEngineFacade.stopToy(mac)
        ZeroPowerCommands.turnOffDevice(mac)
    }
}
