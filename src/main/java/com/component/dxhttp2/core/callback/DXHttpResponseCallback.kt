/*
 * Receives the result of a DXHttp2Api request: Success with the reply parsed as T, or Failure with
 * a message. The reply type T is read from the subclass's type argument.
 */
package com.component.dxhttp2.core.callback

import com.component.ResultWrapper
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class DXHttpResponseCallback<T> {
    /**
     * T as declared by the subclass, e.g. BaseResponse<String> for
     * `DXHttpResponseCallback<BaseResponse<String>>()`.
     */
    internal val responseType: Type =
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    abstract fun handleResult(result: ResultWrapper<T>?)
}
