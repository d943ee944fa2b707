/*
 * Looks up a ToyInfo by a mac string, returning null when none is found, and also declares
 * clearSecondaryToys.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

// 通用接口：findToy(String mac) -> ToyInfo?
interface SearchedToyStore {
    fun findToy(mac: String): ToyInfo?
    fun clearSecondaryToys()
}
