/*
 * Keeps an in-memory map from mac to ToyInfo, filled from ToyDaoBridge when the object first
 * initializes and written through by putToy. Loading deletes stored rows whose mac is empty and
 * replaces the whole map with the rest.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.base.data.datacenter.db.ToyDaoBridge
import java.util.concurrent.ConcurrentHashMap

object ToyInfoCache {
    
    val toyCache = ToyRegistry.toys

    init {
        loadToysFromLocal()
    }

    private fun loadToysFromLocal() {
        val storedToys: List<ToyInfo>? =
            ToyDaoBridge.findAll()
        // If findAll returns null, the map is left as is and only its size is logged.
        storedToys?.let {
            val itemsToDelete = mutableListOf<ToyInfo>()

            val validToys = mutableListOf<ToyInfo>()

            it.forEach { toy ->
                if (toy.mac.isEmpty()) {
                    itemsToDelete.add(toy)
                } else {
                    validToys.add(toy)
                }
            }

            if (itemsToDelete.isNotEmpty()) {
                ToyDaoBridge.delete(itemsToDelete)
                Logger.log("loadToyDataFromLocal delete size: ${itemsToDelete.size}")
            }
            toyCache.clear()
            toyCache.putAll(validToys.map { toy -> Pair<String, ToyInfo>(toy.mac, toy)})
        }
        Logger.log("loadToyDataFromLocal cacheToyMap size: ${toyCache.size}")
    }

    fun putToy(mac : String,toy : ToyInfo) {
        if (mac.isEmpty()) return
        toyCache.put(mac, toy)
        // An empty mac is ignored entirely, and virtual toys are cached but never written to
        // storage.
        if (toy.isVirtualToy()) return
        ToyDaoBridge.updateOrAdd(toy)
    }
}
