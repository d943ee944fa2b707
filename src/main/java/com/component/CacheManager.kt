/*
 * Clears the queued and sent commands of the toy with the given MAC (stopToy).
 */
package com.component

object CacheManager {
    fun send(mac: String) {
        ToyEngineHolder.ToyEngineFacade.stopToy(mac)
    }
}
