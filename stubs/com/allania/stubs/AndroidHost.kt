/*
 * Stand-in for the parts of a host app that Robolectric does not give the SDK by itself: the
 * library's BleService, which an app's merged manifest declares, is bound as Android would bind it.
 */
package com.allania.stubs

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.component.dxbluetooth.lib.service.BleService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object AndroidHost {
    fun install(app: Application) {
        val service = Robolectric.setupService(BleService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BleService::class.java), service.onBind(Intent())
        )
    }
}
