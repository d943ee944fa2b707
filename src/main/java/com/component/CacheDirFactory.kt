/*
 * Each call returns a new random-UUID subdirectory path under the storage root, without creating
 * it.
 */
package com.component

import java.io.File
import java.util.UUID

internal object CacheDirFactory : () -> File {
    override fun invoke(): File = File(AppStorage.rootDir(), "wear/wifiable/${UUID.randomUUID()}")
}
