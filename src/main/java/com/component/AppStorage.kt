/*
 * The root directory for files the SDK keeps for itself: the app's private files directory.
 */
package com.component

import java.io.File

internal object AppStorage {
    fun rootDir(): File = AppContext.getContext().filesDir
}
