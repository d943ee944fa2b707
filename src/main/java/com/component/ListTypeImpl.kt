/*
 * Describes List<clazz> as a ParameterizedType whose raw type is java.util.List, with clazz as the
 * only type argument and no owner type.
 */
package com.component

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * ListTypeImpl，元素类型为clazz的List参数化类型
 */

class ListTypeImpl(private val clazz: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = arrayOf(clazz)

    override fun getRawType(): Type = MutableList::class.java

    override fun getOwnerType(): Type? = null
}
