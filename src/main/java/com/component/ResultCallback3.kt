/*
 * Receives one outcome as a success flag plus an optional message.
 */
package com.component

fun interface ResultCallback3 {
    fun onResult(result: Boolean, msg: String?)
}
