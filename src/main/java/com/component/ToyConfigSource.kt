/*
 * Supplies a toy configuration's symbol list and type, and converts it into a toy item bean for a
 * given fversion.
 */
package com.component

import com.component.dxtoy.config.bean.ToyConfigToyItemBean

interface ToyConfigSource {
    fun getSymbolList(): List<String>?
    fun getConfigType(): String?
    fun toToyItemBeanByFversion(fversion: Int): ToyConfigToyItemBean
}
