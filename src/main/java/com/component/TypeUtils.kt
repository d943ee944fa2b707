/*
 * Reads the type argument that an anonymous subclass gives its generic superclass, e.g. the T of
 * `object : ResponseCallback<T>()`.
 */
package com.component

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object TypeUtils {
    fun getGenericType(clazz: Class<*>): Type? =
        (clazz.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
}
