/*
 * Pairs each error with a code string; the code property is private and the companion object has
 * no members.
 */
package com.component

/**
 * 三方模块的错误码。
 * @param code 错误码
 */
enum class ErrorCode(private val code: String) {
    NOT_IN_DATABASE("401"),
    SERVICE_DISABLE("402"),
    BIND_EMAIL_LIMIT("403"),
    OTHER("other");

    companion object
}
