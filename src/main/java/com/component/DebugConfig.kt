/*
 * Whether the host app is a debug build, which turns on request logging.
 */
package com.component

object DebugConfig {
    fun isDebug(): Boolean = AppConfig.isDebug()
}
