/*
 * Reports whether BLUETOOTH_SCAN is granted, treating it as granted below API 31, where that
 * runtime permission does not exist.
 */
package com.component

import android.os.Build

class BluetoothScanPermission {
    companion object {
        val hasScanPermission: Boolean
        get() {
            return checkScanPermission()

        }

        fun checkScanPermission(): Boolean {
            var has = true
            if (Build.VERSION.SDK_INT >= 31) {
                has = AppContext.getContext().packageManager.checkPermission(
                    "android.permission.BLUETOOTH_SCAN", AppContext.getContext().packageName
                ) == 0
            }
            return has
        }
    }
}
