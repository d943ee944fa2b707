/*
 * Formats a connection failure into one line, then sends it to the debug log and to analytics as
 * event B0030.
 */
package com.component

object ConnectErrorReporter {

    fun reportError(mac: String?, code: ResultCode, errorReason: StatusReason?, message: String? = "") {
        try {

            // A null reason or message becomes empty text.
            val logMessage = "Bt Connect Error:$mac -> ${code.value}, ${code.description}," +
                    "reason:${errorReason?.reason ?: ""},msg:${message ?: ""}"

            Logger.d(logMessage)

            AnalyticsHub.instance.logEvent("B0030", logMessage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
