/*
 * Receiver for numbered log content and for errors with an optional message.
 */
package com.component

interface LogSink {
    fun logContent(logNo: String, content: Any)
    fun logError(e:Throwable, msg: String?)
}
