/*
 * The SDK's general log: every call writes one line under the tag "Logger" through android.util.Log,
 * only while enabled. config() gives the chainable switches that SdkLogger flips. ToyLogger is the
 * same log under the name one caller uses.
 */
package com.component

import android.util.Log

typealias ToyLogger = Logger
typealias BtLogger = Logger

object Logger {

    private const val TAG = "Logger"

    /** Off until SdkLogger.setEnabled(true) turns it on. **/
    private var enabled = false

    class Config {
        fun setEnabled(enable: Boolean): Config = apply { enabled = enable }

        /** There is no log file in this SDK; the switch is accepted so callers can chain it. */
        fun setFileEnabled(enable: Boolean): Config = this
    }

    fun config() = Config()

    /**
     * Joins the parts with spaces; a ByteArray part is written as its contents.
     */
    private fun line(parts: Array<out Any?>) =
        parts.joinToString(" ") { if (it is ByteArray) it.contentToString() else it.toString() }

    fun log(vararg parts: Any?) { if (enabled) Log.i(TAG, line(parts)) }

    fun logLine(vararg parts: Any?) = log(*parts)

    fun info(vararg parts: Any?) { if (enabled) Log.i(TAG, line(parts)) }

    fun debug(vararg parts: Any?) { if (enabled) Log.d(TAG, line(parts)) }

    fun d(vararg parts: Any?) = debug(*parts)

    fun warn(vararg parts: Any?) { if (enabled) Log.w(TAG, line(parts)) }

    fun error(vararg parts: Any?) { if (enabled) Log.e(TAG, line(parts)) }
}
