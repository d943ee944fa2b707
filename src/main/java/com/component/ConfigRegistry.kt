/*
 * Holds the toy configuration list loaded at start from the bundled config text (see
 * ToyConfigKeys.configFileName and ConfigSource.read) and finds a toy's config item by symbol and
 * fversion. The bundled file is in the V3 format, so isV3 is true.
 */
package com.component

import com.component.dxtoy.config.bean.ToyConfigRespBean
import com.component.dxtoy.config.bean.ToyConfigToyItemBean

object ConfigRegistry {

    @Volatile
    private var configList: List<ToyConfigSource> = emptyList()

    fun isV3(): Boolean = true

    /** Parses the config JSON array and replaces the held list; a null parse gives an empty list. */
    fun load(text: String) {
        configList = ToyConfigRespBean.getToyConfigList(isV3(), text) ?: emptyList()
    }

    fun getConfigList(): List<ToyConfigSource> = configList

    /**
     * The first item whose symbol list holds [symbol], converted for [fversion]; null when none
     * does. This is the value for ToyInfo.toyConfig.
     */
    fun findToyItem(symbol: String?, fversion: Int): ToyConfigToyItemBean? =
        configList.firstOrNull { it.getSymbolList()?.contains(symbol) == true }?.toToyItemBeanByFversion(fversion)
}
