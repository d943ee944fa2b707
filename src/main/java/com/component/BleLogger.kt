/*
 * Writes Bluetooth log lines under the tag ble_log at four levels, but only while enabled; null
 * messages are always dropped.
 */
package com.component

import android.util.Log

/**
 * 提供蓝牙的日志
 */
object BleLogger {

    /** Java-style access (BleLogger.instance.logDebug) used by the receivers and the service binder. */
    val instance get() = this

    /** debug时打开日志 **/
    private var enabled = AppConfig.isDebug()

    /**
     * Replaces the debug-build default at runtime and affects every later call.
     */
    fun setEnabled(isEnable: Boolean) {
        this.enabled = isEnable
    }

    fun logError(msg: String?) {
        if (enabled && msg != null) Log.e("ble_log", msg)
    }

    fun logVerbose(msg: String?) {
        if (enabled && msg != null) Log.v("ble_log", msg)
    }

    fun logDebug(msg: String?) {
        if (enabled && msg != null) Log.d("ble_log", msg)
    }

    fun logWarn(msg: String?) {
        if (enabled && msg != null) Log.w("ble_log", msg)
    }
}
