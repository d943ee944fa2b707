/*
 * Listener told that a command to a toy was answered OK, with the reply message.
 */
package com.component

interface CommandSuccessListener : ConnectionMarker {
    fun commandSuccess(message: String?)
}
