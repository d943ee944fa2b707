/*
 * Makes a device id from the context: the Android id of the device, or empty when there is none.
 */
package com.component

import android.content.Context
import android.provider.Settings

object DeviceIdGenerator {
    fun fromContext(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
