/*
 * Reports whether BLUETOOTH_SCAN is granted, treating it as granted below API 31, where that
 * runtime permission does not exist.
 */
package com.component

import android.Manifest
import android.content.pm.PackageManager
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
                    Manifest.permission.BLUETOOTH_SCAN, AppContext.getContext().packageName
                ) == PackageManager.PERMISSION_GRANTED
            }
            return has
        }
    }
}
