/*
 * Extends ConnectionListener with an MTU change report that carries the new size and a status
 * value.
 */
package com.component

interface MtuChangeListener : ConnectionListener {
    fun onMtuChanged(mtu: Int, status: Int)
}
