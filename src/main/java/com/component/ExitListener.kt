/*
 * A listener told of an exit, with its code, message and type, and of finishing.
 */
package com.component

interface ExitListener {
    fun onExit(code: String, msg: String, exitType: String)

    fun onFinish()

    fun getTag(): String
}
