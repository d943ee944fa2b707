/*
 * Storage directories of the SDK as path strings: the root directory (the app's private files
 * directory, as AppStorage) and the app's standard databases directory.
 */
package com.component

import java.io.File

object StoragePaths {
    fun getRootDir(): String = AppStorage.rootDir().absolutePath

    fun getDatabaseDir(): String = File(AppContext.getContext().applicationInfo.dataDir, "databases").absolutePath
}
