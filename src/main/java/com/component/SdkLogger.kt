/*
 * Gates debug output to Logcat behind a runtime flag, which also switches Logger. resetSettings
 * separately turns off the file logger and the BLE client logger.
 */
package com.component

import android.util.Log

internal object SdkLogger {
    fun resetSettings() {
        Logger.config().setEnabled(false).setFileEnabled(false)
        BleClient.setLogEnable(false)
    }

    private var enabled: Boolean = false

    fun setEnabled(enable: Boolean) {
        enabled = enable
        Logger.config().setEnabled(enable)
    }

    /**
     * Writes under the tag "SDKLog" only after setEnabled(true) has been called.
     */
    fun log(msg: String) {
        if (enabled) {
            Log.d("SDKLog", msg)
        }
    }
}
