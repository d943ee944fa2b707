/*
 * SDK object whose deprecated init takes an Application and does nothing, so calling it is not
 * needed.
 */
package com.component

import android.app.Application
import kotlin.jvm.JvmStatic

object BleToySdk {

    @JvmStatic
    @Deprecated("From version of v1.3.2, no need to init")
    fun init(app: Application) {
    }

    private val defaultConfig by lazy { MmkvStore("", 1) }
}
