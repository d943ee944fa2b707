/*
 * The toy store: maps from mac to ToyInfo for the saved toys (primary; ToyInfoCache loads and
 * persists it), the toys found by the current search (secondary), the toys waiting to connect,
 * connecting and connected, plus the BLE write channel found for each connected mac. Callers
 * reach the same maps under several names, and also as ToyLookup and ToyStore.
 */
package com.component

import com.component.dxtoy.base.bluetooth.bean.ToyBtDeviceBean
import com.component.dxtoy.base.data.bean.ToyInfo
import java.util.concurrent.ConcurrentHashMap

typealias ToyLookup = ToyRegistry
typealias ToyStore = ToyRegistry

object ToyRegistry {
    /** Java-style access (ToyRegistry.INSTANCE.x) used by some callers. */
    val INSTANCE: ToyRegistry get() = this

    /** Saved toys (primary). */
    val toys = ConcurrentHashMap<String, ToyInfo>()
    val toyInfos get() = toys
    val devices get() = toys
    fun getToyMap() = toys
    @JvmName("getToysMap") fun getToys() = toys
    fun toyMap() = toys
    fun primaryToyMap() = toys
    fun allToys() = toys
    fun savedToys() = toys
    fun getToyInfoMap() = toys

    /** Toys found by the search (secondary). */
    val cached = ConcurrentHashMap<String, ToyInfo>()
    val cachedToys get() = cached
    fun secondaryToyMap() = cached
    fun searchedToys() = cached

    /** Toys waiting for their scan hit to connect, toys connecting, toys connected. */
    val pending = ConcurrentHashMap<String, ToyInfo>()
    val connecting = ConcurrentHashMap<String, ToyInfo>()
    val connectedToys = ConcurrentHashMap<String, ToyInfo>()
    val connectedDeviceMap get() = connectedToys
    fun connectedToys() = connectedToys

    /** Virtual toys, which have no BLE device behind them. */
    val virtualToyInfos = ConcurrentHashMap<String, ToyInfo>()

    /** Write channel per mac, filled by BleManager after service discovery. */
    val btDevices = ConcurrentHashMap<String, ToyBtDeviceBean>()
    val btDeviceMap get() = btDevices
    val gattToys get() = btDevices

    fun find(mac: String): ToyInfo? = toys[mac]
    fun findToy(mac: String): ToyInfo? = toys[mac]
    fun getToy(mac: String): ToyInfo? = toys[mac]
    fun getToyInfo(mac: String): ToyInfo? = toys[mac]

    fun updateToy(mac: String, toy: ToyInfo) {
        if (mac.isEmpty()) return
        ToyInfoCache.putToy(mac, toy)
    }
}
