/*
 * Two-case result: Success carries a T, Failure only a message; Nothing lets Failure fit any
 * ResultWrapper<T>.
 */
package com.component

sealed class ResultWrapper<out T> {
    data class Success<T>(val response: T) : ResultWrapper<T>()
    data class Failure(val message: String) : ResultWrapper<Nothing>()
}
