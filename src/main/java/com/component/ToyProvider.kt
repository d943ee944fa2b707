/*
 * Describes a toy source: connection and readiness checks, the current toy, and a factory for
 * coded errors.
 */
package com.component

import com.component.toymodule.toy.bean.BaseError
import com.component.toymodule.toy.bean.BaseToy

interface ToyProvider {
    fun isConnected(): Boolean

    fun isReady(): Boolean

    fun getToy(): BaseToy

    fun createError(
        code: Int,
        msg: String? = null
    ): BaseError
}
