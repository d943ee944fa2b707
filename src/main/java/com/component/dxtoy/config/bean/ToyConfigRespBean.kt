/*
 * Wraps a toy configuration response: a data version and a payload whose info field is a JSON
 * array string. Each read of toyConfigList parses that string, so nothing is cached. It picks the
 * V3 or the older item shape from ConfigRegistry.isV3() at the moment of reading.
 */
package com.component.dxtoy.config.bean

import com.component.ConfigRegistry
import com.component.JsonUtils
import com.component.ToyConfigItemV3Adapter
import com.component.ToyConfigSource
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

data class ToyConfigRespBean(
    val dv: Int? = 1,
    val data: ToyConfigBean? = null,
) {

    data class ToyConfigBean(
        val info: String? = null,
        val order: String? = null,
    ) {
        val toyConfigList: List<ToyConfigSource>?
            get() {
                // If isV3() changes between reads, the same info text is parsed into a
                // different item type.
                return getToyConfigList(ConfigRegistry.isV3(), info)
            }
    }

    companion object {
        /**将ToyConfig的json串转为ToyConfigSource
         * @param isV3 == true，说明版本号是v3，ToyConfigV3数据结构
         * @param data 配置的json串
         */
        fun getToyConfigList(isV3: Boolean, data: String?): List<ToyConfigSource>? {
            return if (isV3) {
                // The V3 path needs a custom deserializer for FversionDiffItemBean, so it builds a
                // dedicated Gson on every call instead of using JsonUtils.
                val builder = GsonBuilder()
                builder.registerTypeAdapter(
                    ToyConfigItemV3Bean.FversionDiffItemBean::class.java,
                    ToyConfigItemV3Adapter.FversionDiffDeserializer()
                ).create().fromJson(data, object : TypeToken<List<ToyConfigItemV3Bean>>() {}.type)
            } else {
                // Older-format items are parsed straight into ToyConfigToyItemBean with no custom
                // adapters.
                JsonUtils.fromJson(data, object : TypeToken<List<ToyConfigToyItemBean>>() {}.type)
            }
        }
    }

}
