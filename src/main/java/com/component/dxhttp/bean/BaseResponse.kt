/*
 * Generic response envelope; every field is nullable with a default.
 */
package com.component.dxhttp.bean

data class BaseResponse<T>(
    val result: Boolean? = false,
    val message: String? = "",
    val code: Int? = 0,
    val data: T? = null
)
