/*
 * Checks the preconditions for Bluetooth use: location providers, runtime permissions by API
 * level, and whether Bluetooth is on. Each check that fails calls the listener with a numeric code
 * and returns false, so callers get both a Boolean and a reason code.
 */
package com.component

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat

object PermissionChecker {

    fun isLocationEnabled(): Boolean {
        val locationManager = AppContext.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider alone is enough; both must be off for this to return false.
        return gpsEnabled || networkEnabled
    }

    fun checkBluetoothPermissions(listener: (Int) -> Unit): Boolean {
        // From API 31 both scan and connect permissions are needed; the first one missing sends 98
        // and returns at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT).forEach { perm ->
                if (ActivityCompat.checkSelfPermission(AppContext.getContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                    listener(98)
                    return false
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 to 30 both permissions must be granted and location must be on; any
            // failure sends the single code 100.
            val granted = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH).all { perm ->
                ActivityCompat.checkSelfPermission(AppContext.getContext(), perm) == PackageManager.PERMISSION_GRANTED
            }
            if (!granted || !isLocationEnabled()) {
                listener(100)
                return false
            }
        }
        // Below API 23 no permission check runs and this is always reached.
        return true
    }

    fun isBluetoothEnabled(listener: (Int) -> Unit): Boolean {
        if (BluetoothHelper.isBluetoothEnabled) {
            return true
        }
        // Code 8 is sent only when Bluetooth is disabled.
        listener(8)
        return false
    }
}
