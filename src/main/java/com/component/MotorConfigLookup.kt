/*
 * Holds the motor configuration list parsed from the text stored under LocalConfig, and finds a
 * toy entry by symbol and fversion.
 */
package com.component

import com.component.dxtoy.config.bean.ToyConfigMotorsItemBean
import com.component.dxtoy.config.bean.ToyConfigMotorsItemBeanDeserializer
import com.component.dxtoy.config.bean.ToyConfigMotorsToyItemBean
import com.component.dxdtxutils.lib.JsonTextDecoder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object MotorConfigLookup {

    /**
     * Parsed once, on first access: the stored text goes through JsonTextDecoder, then Gson with
     * the custom item deserializer; a null parse becomes an empty list.
     */
    private val items by lazy {
        val json = ConfigSource.getString("LocalConfig")
        val gson = GsonBuilder()
            .registerTypeAdapter(ToyConfigMotorsItemBean::class.java, ToyConfigMotorsItemBeanDeserializer())
            .create()
        val typeToken = object : TypeToken<List<ToyConfigMotorsItemBean>>() {}
        gson.fromJson<List<ToyConfigMotorsItemBean>>(JsonTextDecoder.decode(json), typeToken.type) ?: emptyList()
    }

    fun findToyItem(symbol: String?, fversion: Int): ToyConfigMotorsToyItemBean? {
        items.forEach {
            // Only the first item whose symbol contains the argument is converted and returned;
            // later matches are ignored.
            if (it.symbol.contains(symbol)) return it.toToyConfigMotorsToyItemBeanByFversion(fversion)
        }
        return null
    }
}
