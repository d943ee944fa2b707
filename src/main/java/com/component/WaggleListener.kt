/*
 * Listener for a toy's move/waggle report, given as text.
 */
package com.component

interface WaggleListener : ConnectionMarker {
    fun moveWaggle(data: String)
}
