/*
 * Callback invoked with a single Boolean whenever the connection state changes.
 */
package com.component

interface ConnectionListener {
    fun onConnectionChanged(connectedOrDisconnected: Boolean)
}
