/*
 * Declares one callback for a GATT close result; status defaults to null when the caller has no
 * status code.
 */
package com.component

interface GattCloseCallback {
    fun closeGatt(result: ResultCode, status: Int? = null)
}
