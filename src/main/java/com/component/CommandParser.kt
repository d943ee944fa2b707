/*
 * Recognises a QCode reply, "QCode:<command>;", in which the toy hands back a command for the SDK
 * to send to it, and gives that command. The command is passed through as received, without any
 * decoding.
 */
package com.component

object CommandParser {
    private const val QCODE_HEAD = "QCode:"

    fun isQCode(value: String): Boolean = value.startsWithIgnoreCase(QCODE_HEAD)

    /** "QCode:Vibrate:5;" gives "Vibrate:5;". */
    fun extractCommand(value: String): String = value.substring(QCODE_HEAD.length)
}
