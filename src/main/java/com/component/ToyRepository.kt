/*
 * Exposes toys from two maps held by ToyLookup. Listing and reload use the primary map, while
 * lookup by address and clearing use the secondary map.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import java.util.concurrent.ConcurrentHashMap

class ToyRepository : ToyListStore {
    /**
     * Each map is fetched on first access, and every later call reuses that same instance.
     */
    private val primaryToys by lazy { ToyLookup.primaryToyMap() }
    private val secondaryToys by lazy { ToyLookup.secondaryToyMap() }

    private fun primaryMap(): ConcurrentHashMap<String, ToyInfo> = primaryToys

    private fun secondaryMap(): ConcurrentHashMap<String, ToyInfo> = secondaryToys

    override fun getToys(): ConcurrentHashMap<String, ToyInfo> {
        return primaryMap()
    }

    fun getToyList(): ArrayList<ToyInfo> {
        // A snapshot copy, so reload iterates a fixed list even while ToyLookup.updateToy changes
        // the map.
        return ArrayList(primaryMap().values)
    }

    /**
     * Clears selection, list membership and connection state on every primary toy, then writes
     * each toy back by MAC.
     */
    override fun reload() {
        for (toy in getToyList()) {
            toy.select = false
            toy.UIInMyToyList = false
            toy.connectState = ConnectState.NOT_CONNECT
            ToyLookup.updateToy(toy.mac, toy)
        }
    }

    override fun findToy(address: String): ToyInfo? = secondaryMap()[address]

    override fun clearSecondaryToys() {
        secondaryMap().clear()
    }
}
