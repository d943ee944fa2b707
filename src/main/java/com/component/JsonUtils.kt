/*
 * One shared Gson for turning objects into JSON text and back.
 */
package com.component

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonUtils {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    fun <T> fromJson(json: String?, type: Type): T? = gson.fromJson<T>(json, type)
}
