/*
 * Single-method listener that receives an error typed as a subtype of BaseError.
 */
package com.component

import com.component.toymodule.toy.bean.BaseError

fun interface ErrorCallback<in E : BaseError> {

    fun onError(error: E)
}
