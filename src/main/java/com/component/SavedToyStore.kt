/*
 * A contract for a concurrent map of ToyInfo keyed by String, which reload refreshes.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import java.util.concurrent.ConcurrentHashMap

interface SavedToyStore {
    fun getToys(): ConcurrentHashMap<String, ToyInfo>
    fun reload()
}
