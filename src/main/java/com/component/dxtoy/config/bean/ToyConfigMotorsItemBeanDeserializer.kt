/*
 * Gson deserializer that builds ToyConfigMotorsItemBean from a motor-config JSON object. Each
 * element of "motors" is split in two: its "key" array goes to motorKeys, and every other field
 * becomes a name-to-list-of-string-lists entry in a map in motorValues. Both are appended in the
 * same loop pass, so index i in one list always matches index i in the other. When "fversionDiff"
 * is present, each of its entries gets the same split along with its "fversion" ranges. Missing
 * required fields end in a NullPointerException.
 */
package com.component.dxtoy.config.bean

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ToyConfigMotorsItemBeanDeserializer : JsonDeserializer<ToyConfigMotorsItemBean> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ToyConfigMotorsItemBean {
        val obj = json!!.asJsonObject
        // Nested fields, RangeBean included, are parsed with a fresh default Gson rather than the
        // context, so adapters registered elsewhere do not apply to them.
        val gson = Gson()

        val symbol: List<String>? = gson.fromJson(obj.get("symbol"), object : TypeToken<List<String>>() {}.type)
        // A missing "type" field throws here, because .asString is called on null.
        val type: String? = obj.get("type").asString

        // Parse motors array
        val motorsArray = obj.getAsJsonArray("motors")
        val motorKeys = ArrayList<List<String>>()
        val motorValues = ArrayList<Map<String, List<List<String>>>>()

        // A missing "motors" array fails the !! check, so every entry must have one.
        for (motorElem in motorsArray!!) {
            val motorObj = motorElem.asJsonObject
            val key: List<String>? = gson.fromJson(motorObj.get("key"), object : TypeToken<List<String>>() {}.type)
            // The key is appended in the same pass as its value map below, which keeps the two
            // lists index-aligned.
            motorKeys.add(key!!)

            // Create value map, skipping "key" field during iteration
            val valueMap = LinkedHashMap<String, List<List<String>>>()
            // For example, {"key":["a","b"],"v1":[["1","2"]]} gives the key ["a","b"] and the map
            // {"v1":[["1","2"]]}. The LinkedHashMap keeps JSON field order.
            for ((k, v) in motorObj.entrySet()) {
                if (k != "key") {
                    val valueListType = object : TypeToken<List<List<String>>>() {}.type
                    // Every non-key field must be an array of string arrays, or Gson fails here.
                    val valList: List<List<String>> = gson.fromJson(v, valueListType)
                    valueMap[k] = valList
                }
            }
            motorValues.add(valueMap)
        }

        // Parse fversionDiff array if exists
        val fversionDiff: ArrayList<ToyConfigMotorsItemBean.FversionDiffItemBean>? = if (obj.has("fversionDiff")) {
            val diffArray = obj.getAsJsonArray("fversionDiff")
            val diffList = ArrayList<ToyConfigMotorsItemBean.FversionDiffItemBean>()
            // An empty fversionDiff array gives an empty list, not null, so the fallback in
            // toToyConfigMotorsToyItemBeanByFversion still applies.
            for (diffElem in diffArray!!) {
                val diffObj = diffElem.asJsonObject
                val fversion: List<RangeBean>? =
                    gson.fromJson(diffObj.get("fversion"), object : TypeToken<List<RangeBean>>() {}.type)
                val diffMotors = diffObj.getAsJsonArray("motors")
                val diffMotorKeys = ArrayList<List<String>>()
                val diffMotorValues = ArrayList<Map<String, List<List<String>>>>()
                for (diffMotorElem in diffMotors!!) {
                    val diffMotorObj = diffMotorElem.asJsonObject
                    val diffKey: List<String>? =
                        gson.fromJson(diffMotorObj.get("key"), object : TypeToken<List<String>>() {}.type)
                    diffMotorKeys.add(diffKey!!)
                    val diffValueMap = LinkedHashMap<String, List<List<String>>>()
                    for ((k, v) in diffMotorObj.entrySet()) {
                        if (k != "key") {
                            val valueListType = object : TypeToken<List<List<String>>>() {}.type
                            val valList: List<List<String>> = gson.fromJson(v, valueListType)
                            diffValueMap[k] = valList
                        }
                    }
                    diffMotorValues.add(diffValueMap)
                }
                // "fversion" is required for every diff entry. If it is absent, the !! throws.
                diffList.add(ToyConfigMotorsItemBean.FversionDiffItemBean(fversion!!, diffMotorKeys, diffMotorValues))
            }
            diffList
        } else {
            null
        }

        // symbol and type must both be present and non-null; fversionDiff stays null only when the
        // field is absent.
        return ToyConfigMotorsItemBean(
            symbol = symbol!!,
            type = type!!,
            motorKeys = motorKeys,
            motorValues = motorValues,
            fversionDiff = fversionDiff
        )
    }
}
