/*
 * Posted on the event bus when a toy's connection state changes: the toy's mac and its new
 * ConnectState (also read as connectState).
 */
package com.component

class ConnectEvent(val mac: String, val state: ConnectState) {
    val connectState: ConnectState get() = state
}
