/*
 * Describes a command by name, short code, format string and mode; default is an empty spec in
 * UNKNOWN mode.
 */
package com.component

enum class CommandMode { NORMAL, UNKNOWN, CTRL_SINGLE }

class CommandSpec(
    val name: String,
    val shortName: String = "",
    val format: String = "%s",
    val level: CommandMode = CommandMode.NORMAL
) {
    val mode = level
    val shortCode = shortName
    val formatted: String by lazy {
        // A format of "Vibrate:%s;" gives "Vibrate:", and a plain "%s" gives the name without its
        // trailing ';'.
        if (format == "%s") name.removeSuffix(";") else format.split("%s")[0]
    }
    
    companion object {
        val default: CommandSpec by lazy {
            CommandSpec("", "", "%s", CommandMode.UNKNOWN)
        }
    }
}
