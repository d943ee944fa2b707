/*
 * Bound service whose binder only hands the running BleService instance back to clients in the
 * same process.
 */
package com.component.dxbluetooth.lib.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

open class BleService : Service() {

    override fun onBind(intent: Intent): IBinder {
        return LocalBinder()
    }

    inner class LocalBinder : Binder() {
        fun getService(): BleService {
            return this@BleService
        }
    }
}
