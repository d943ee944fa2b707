/*
 * The outcome of a bind attempt: it succeeded, it failed, or it was ignored.
 */
package com.component

/**
 * 绑定结果的
 */
enum class BindResult {

    BIND_SUCCESS,

    BIND_FAIL,

    BIND_IGNORE
}
