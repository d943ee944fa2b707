package com.component

class LogFormatter(
    val name: String,
    val shortName: String = "",
    val format: String = "%s",
    val level: CommandMode = CommandMode.NORMAL
) {
    val formatted: String by lazy {
        if (format == "%s") name.removeSuffix(";") else format.split("%s")[0]
    }
    
    companion object {
        val default: LogFormatter by lazy {
            LogFormatter("", "", "%s", CommandMode.UNKNOWN)
        }
    }
}
