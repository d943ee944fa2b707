/*
 * Connection listener that also receives an rssi value together with an integer status.
 */
package com.component

interface RssiStatusListener : ConnectionListener {
    fun onRssiStatus(rssi: Int, status: Int)
}
