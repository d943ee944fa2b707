/*
 * Storage directories of the app: the app's external cache dir (null while external storage is
 * not available) and the root of the shared external storage.
 */
package com.component

import android.os.Environment

object PathProvider {
    fun cacheDir(): String? = AppContext.getContext().externalCacheDir?.absolutePath

    fun externalDir(): String = Environment.getExternalStorageDirectory().absolutePath
}
