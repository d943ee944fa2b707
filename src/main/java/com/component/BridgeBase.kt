/*
 * Base of the bridge loggers: the shared switch that silences them and the writers they log
 * through. A line goes to Logger under its tag, with a time stamp when its level asks for one.
 */
package com.component

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class BridgeBase {
    companion object {
        @JvmStatic
        var isDisabled: Boolean = false

        fun log(tag: String, msg: String, level: ToyCmdBridgeLogger.LogLevel) {
            val time = if (level.isWithTime) SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date()) + " " else ""
            Logger.log("$tag: $time$msg")
        }

        fun logRaw(msg: String) {
            Logger.log(msg)
        }
    }
}
