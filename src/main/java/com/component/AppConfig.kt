/*
 * The host app's identity as the SDK reports it: name, version and debug flag, all read from the
 * Application that AppContext holds.
 */
package com.component

import android.content.pm.ApplicationInfo

object AppConfig {
    /** Skips the block checks at start when true; nothing in the SDK turns it on. */
    val isDisabled: Boolean = false

    fun isDebug(): Boolean = AppContext.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun getAppName(): String = AppContext.getContext().packageName

    fun getAppType(): String = getAppName()

    fun folderName(): String = getAppName()

    fun getAppVersionName(): String = AppContext.getContext().run {
        packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
    }
}
